/*
 * Shows one dining store's details, fetched from the server by the id passed in the launching
 * Intent. onCreate reads the extras, binds the views in initWiget and then sends the diningDetail
 * request. The response callback parses the reply into mode, and fillData copies it into the
 * views, so the views must be bound before the request starts. fillData also builds the hot-dish
 * thumbnails through addView and the promotion pages through MyAdapter. Taps on the phone number,
 * the environment link, a dish or a promotion open a call dialog, another activity or a web page.
 */
package com.zenlano.shanghai.dining;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.StoreEnviromentActivity;
import com.zenlano.shanghai.business.goods.GoodsDetailsActivity;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.business.model.SHDiningDetailMode;
import com.zenlano.shanghai.customview.xListView.ElasticScrollView;
import com.zenlano.shanghai.utils.DisplayUtil;
import com.zenlano.shanghai.utils.ScreenAdapterUtils;
import com.zenlano.shanghai.utils.SmsUtils;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class DiningDetailActivity extends BaseActivity implements View.OnClickListener {

	Context mContext = this;
	SHDiningDetailMode mode;
	private ImageView icon;
	private TextView store_name;
	private ImageView store_isRecommend;
	private TextView store_kind_name;
	private TextView store_hours;
	private TextView store_place_detail;
	private TextView store_phone;
	private TextView store_detail_text;
	private	View tv_detail;
	private TextView store_enviroment;
	private TextView store_all_goods;
	LinearLayout ll_hot_gallery;
	private TextView tv_perCapita;
	private View ll_promotions_list;
	ElasticScrollView elasticScrollView;
	String diningID;
	String diningName;
	private ViewPager promotionsList;
	private View rl_hot_goods_layout;
	private ProgressView shProgressView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dining_store_detail_activity);
		// getExtras() returns null when the Intent carries no extras, which would throw here, so
		// launchers must put diningID and diningName into the Intent.
		diningID = getIntent().getExtras().getString("diningID");
		diningName = getIntent().getExtras().getString("diningName");
		
		initWiget();
		// Must follow initWiget, because the response callback writes into the views it binds.
		diningDetail(diningID);
	}


	void initWiget(){
		
		mTitleBar.setTitle(diningName);
		elasticScrollView = (ElasticScrollView) findViewById(R.id.business_store_detail_scrollview);
		FrameLayout  innerScrollLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.business_store_detail_inner_scrol_layout, null);
		// The detail layout is inflated on its own and handed to the scroll view, so the lookups
		// below search through elasticScrollView to reach its children.
		elasticScrollView.setInnerScrollLayout(mContext, innerScrollLayout);
		
		icon =(ImageView) elasticScrollView.findViewById(R.id.store_icon);
		store_isRecommend =(ImageView) elasticScrollView.findViewById(R.id.store_isRecommend);
		store_name = (TextView) elasticScrollView.findViewById(R.id.store_name);
		tv_perCapita = (TextView) elasticScrollView.findViewById(R.id.tv_perCapita);
		store_kind_name = (TextView) elasticScrollView.findViewById(R.id.store_kind_name);
		store_hours = (TextView) elasticScrollView.findViewById(R.id.store_hours);
		store_place_detail = (TextView) elasticScrollView.findViewById(R.id.store_place_detail);
		store_phone = (TextView) elasticScrollView.findViewById(R.id.store_phone);
		store_enviroment = (TextView) elasticScrollView.findViewById(R.id.store_enviroment);
		store_all_goods = (TextView) elasticScrollView.findViewById(R.id.store_all_goods);
		store_detail_text = (TextView) elasticScrollView.findViewById(R.id.store_detail_text);
		// Found through the activity rather than the scroll view; addView later appends the dish
		// images to this container.
		ll_hot_gallery= (LinearLayout) findViewById(R.id.ll_hot_gallery);
		ll_promotions_list = elasticScrollView.findViewById(R.id.ll_promotions_list);
		rl_hot_goods_layout = elasticScrollView.findViewById(R.id.rl_hot_goods_layout);
		tv_detail= elasticScrollView.findViewById(R.id.tv_detail);
		
		promotionsList = (ViewPager) elasticScrollView.findViewById(R.id.store_promotions_list);

		shProgressView = (ProgressView) findViewById(R.id.sh_progress_view);
	}
	
	/**
	 * Requires mode to be set, with non-null promotionsList and dishes, because their sizes are
	 * read without null checks.
	 */
	private void fillData(){
		ImgCache.cache(mode.icon, icon).joinCacheList();
		store_name.setText(mode.diningName);
		if (!TextUtils.isEmpty(mode.perCapita)) {
			// For a perCapita of "80" the label reads 人均消费80元; when perCapita is empty, the text
			// from the layout stays.
			tv_perCapita.setText("人均消费"+mode.perCapita+"元");
		}
		store_kind_name.setText(mode.kindName);
		store_hours.setText(mode.hours);
		store_place_detail.setText(mode.placeDetail);
		store_phone.setText(mode.phone+" ");
		if (!TextUtils.isEmpty(mode.diningDetail)) {
			// The two full-width spaces indent the first line, and the detail text and its heading
			// are shown or hidden together.
			store_detail_text.setText("　　"+mode.diningDetail);
			tv_detail.setVisibility(View.VISIBLE);
			store_detail_text.setVisibility(View.VISIBLE);
		}else {
			tv_detail.setVisibility(View.GONE);
			store_detail_text.setVisibility(View.GONE);
		}
		// Listeners are attached only once data has loaded, so taps made before the response
		// arrives do nothing.
		store_phone.setOnClickListener(this);
		store_all_goods.setOnClickListener(this);
		store_enviroment.setOnClickListener(this);
		
		if ("1".equals(mode.isRecommend)) {
			store_isRecommend.setVisibility(View.VISIBLE);					//是否为推荐商店
		}else {
			store_isRecommend.setVisibility(View.GONE);
		}
		
		// The ViewPager gets an adapter only when there are promotions; otherwise the whole
		// section is hidden.
		if (mode.promotionsList.size()!=0) {
			MyAdapter adapter = new MyAdapter(mContext, mode.promotionsList);
			promotionsList.setAdapter(adapter);
			ll_promotions_list.setVisibility(View.VISIBLE);
		}else {
			ll_promotions_list.setVisibility(View.GONE);
		}

		if (mode.dishes.size()!=0) {
			rl_hot_goods_layout.setVisibility(View.VISIBLE);
		}else {
			rl_hot_goods_layout.setVisibility(View.GONE);
		}
		// Runs even for an empty list, which adds nothing; calling fillData a second time would
		// append a second set of thumbnails.
		addView(mode.dishes);
		
	}
	
	void diningDetail(String storeID){
		// Builds a diningDetail request with one parameter, diningID, set to the given id.
		ServerControl sc = new ServerControl("diningDetail", "diningID",storeID);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				// An exception switches the progress view to its error state; a result with no
				// exception whose isContinue is false leaves the screen unfilled.
				if (sr.exception!=null) {
					shProgressView.showError();
				}else if (sr.isContinue) {
					mode = SHBusinessApi.diningDetail(sr.bodyData);
					fillData();
				}
			}
		};
		// The listener is assigned before the request starts, so it is in place when the result
		// arrives.
		shProgressView.startControl(sc,null);
	}
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.store_enviroment:
			intent = new Intent(mContext, StoreEnviromentActivity.class);
			// The id travels under the key storeID, not diningID.
			intent.putExtra("storeID", diningID);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.store_phone:
			// Guards against a tap before mode is set; the raw phone value is passed, not the
			// label text with its trailing space.
			if(mode != null) {
				showPhoneDialog(mode.phone);
			}
			break;
		default:
			break;
		}
	}
	 /**
		 * 显示拨打电话的 dialog
		 * 
		 * @param phone
		 *            :电话号码
		 */
		public void showPhoneDialog(final String phone) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
					.setTitle(R.string.viewpager_traffic_bus_line_detail_prompt_call)
					.setMessage(phone)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button places the call, using the same number that
							// is shown as the message.
							SmsUtils.call(phone, DiningDetailActivity.this);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

		void addView(ArrayList<SHDiningDetailMode.DishesBean> goods){
			float ratio =ScreenAdapterUtils.getRatio1080();
			// Thumbnails are square, a side of screen width divided by 4.5: on a screen 1080 px
			// wide that is 240 px. The margin is 10 scaled by the ratio, so 10 px at a ratio of
			// 1.0. The 1 dp of padding lets the background drawable show around the image.
			int imageSize = (int) (ScreenAdapterUtils.getScreenWid()/4.5);
			int space = (int) (10*ratio);
			int imgPad = DisplayUtil.dip2px(mContext, 1);
			// The final loop variable lets each click listener open the dish its image was built
			// for.
			for (final SHDiningDetailMode.DishesBean goodsBeans : goods) {
				ImageView goodsImg = new ImageView(mContext);
				goodsImg.setBackgroundResource(R.drawable.rect_green);
				LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(imageSize, imageSize);
				margin.setMargins(space, space, space, space);
				
				goodsImg.setLayoutParams(margin);
				goodsImg.setPadding(imgPad, imgPad, imgPad, imgPad);
				
				ImgCache.cache(goodsBeans.img, goodsImg).joinCacheList();
				goodsImg.setOnClickListener(new View.OnClickListener() {//商品点击跳转
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
						// The dish id is sent under the key goodsID.
						intent.putExtra("goodsID", goodsBeans.dishesID);
						startActivity(intent);
					}
				});
				ll_hot_gallery.addView(goodsImg);
			}
		}
		
		
		/**
		 * Builds every promotion page once, in the constructor, and reuses those views, so the
		 * page count is fixed by the list it was given.
		 */
		public class MyAdapter extends PagerAdapter {
			ArrayList<View> viewList;
			ArrayList<SHDiningDetailMode.PromotionsBean> promotionsList;
			public MyAdapter(Context mContext,
					ArrayList<SHDiningDetailMode.PromotionsBean> promotionsList) {
				super();
				this.promotionsList = promotionsList;
				viewList = new ArrayList<View>();
				// A null list leaves viewList empty, which gives a pager with zero pages.
				if (promotionsList != null) {
					initViewList(promotionsList);
				}
			}
			public void initViewList(ArrayList<SHDiningDetailMode.PromotionsBean> promotionsList) {
				for (int i = 0; i < promotionsList.size(); i++) {
					// mContext here is the activity's field, because the constructor parameter is
					// not in scope in this method.
					ImageView convertView = new ImageView(mContext);
					final SHDiningDetailMode.PromotionsBean bean = promotionsList.get(i);
					String url = bean.promotionsImage;
					ImgCache.cache(url, convertView).joinCacheList();
					// FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
					convertView.setScaleType(ImageView.ScaleType.FIT_XY);
					convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mContext, WebActivity.class);
							// Each page opens its own promotionsUrl in WebActivity under the fixed
							// title 优惠信息.
							intent.putExtra("url", bean.promotionsUrl);
							intent.putExtra("webTitle", "优惠信息");
							mContext.startActivity(intent);
						}
					});
					viewList.add(convertView);
				}
			}

			/**
			 * Detaches the prebuilt view for this position; it stays in viewList so it can be
			 * added again when the page comes back.
			 */
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				((ViewPager) container).removeView(viewList.get(position));
			}

			/**
			 * Returns the view itself as the page key, which isViewFromObject then compares by
			 * identity.
			 */
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(viewList.get(position), 0);
				return viewList.get(position);
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

		}


}
