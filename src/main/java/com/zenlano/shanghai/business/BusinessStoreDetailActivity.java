/*
 * Shows one store's details, looked up by the storeID and storeName extras. onCreate binds the
 * views in initWiget and then calls storeDetail, whose server listener either shows an error on
 * shProgressView or parses the reply into mode and hands it to fillData. fillData fills the text
 * views, shows or hides the optional sections, installs MyAdapter for the promotion images and
 * calls addView to build the hot-goods row. The click handlers attached in fillData read mode and
 * storeID to open a call dialog, the environment screen or the full goods list.
 */
package com.zenlano.shanghai.business;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.goods.GoodsDetailsActivity;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.business.model.SHStoreDetailMode;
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

/**
 * 店铺详情Activity
 */
public class BusinessStoreDetailActivity extends BaseActivity implements View.OnClickListener
{
	
	/**
	 * Store key sent with the request and passed on to the environment and goods-list screens.
	 */
	String storeID;
	/**
	 * Stays null until a successful storeDetail reply is parsed; onClick checks it before using
	 * the phone number.
	 */
	SHStoreDetailMode mode;
	/**
	 * Shared by the onClick cases; each case builds a new Intent before starting it.
	 */
	private Intent intent;
	Context mContext = this;
	String storeName;
    /**
     * Hosts the inflated inner layout, so every detail view is looked up through it rather than
     * through the activity.
     */
    ElasticScrollView elasticScrollView;
    /**
     * Row into which addView appends one image per hot goods item.
     */
    LinearLayout ll_hot_gallery;
    private ProgressView proView;
    /**
     * Runs the storeDetail request and shows the error state when the request fails.
     */
    private ProgressView shProgressView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_store_detail_activity);
		// getExtras() is dereferenced directly, so the activity has to be started with an extras
		// bundle that carries these keys.
		storeID = getIntent().getExtras().getString("storeID");
		storeName = getIntent().getExtras().getString("storeName");
		
		// Must run before storeDetail, because storeDetail uses shProgressView, which is only
		// assigned in initWiget.
		initWiget();
		storeDetail(storeID);
	}

    /**
     * 初始化控件
     */
    void initWiget(){
        mTitleBar.setTitle(storeName);
        elasticScrollView = (ElasticScrollView) findViewById(R.id.business_store_detail_scrollview);
        // Inflated without a parent and handed to the scroll view, which attaches it; the lookups
        // below find its children through elasticScrollView.
        FrameLayout innerScrollLayout =  (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.business_store_detail_inner_scrol_layout, null);
        elasticScrollView.setInnerScrollLayout(mContext, innerScrollLayout);
        icon = (ImageView) elasticScrollView.findViewById(R.id.store_icon);
        store_isRecommend = (ImageView) elasticScrollView.findViewById(R.id.store_isRecommend);
        store_name = (TextView) elasticScrollView.findViewById(R.id.store_name);
        store_kind_name = (TextView) elasticScrollView.findViewById(R.id.store_kind_name);
        store_hours = (TextView) elasticScrollView.findViewById(R.id.store_hours);
        store_place_detail = (TextView) elasticScrollView.findViewById(R.id.store_place_detail);
        store_phone = (TextView) elasticScrollView.findViewById(R.id.store_phone);
        store_enviroment = (TextView) elasticScrollView.findViewById(R.id.store_enviroment);
        store_all_goods = (TextView) elasticScrollView.findViewById(R.id.store_all_goods);
        store_detail_text = (TextView) elasticScrollView.findViewById(R.id.store_detail_text);
        ll_hot_gallery = (LinearLayout) elasticScrollView.findViewById(R.id.ll_hot_gallery);
        ll_promotions_list = elasticScrollView.findViewById(R.id.ll_promotions_list);
        rl_hot_goods_layout = elasticScrollView.findViewById(R.id.rl_hot_goods_layout);
        tv_detail = elasticScrollView.findViewById(R.id.tv_detail);
        promotionsList = (ViewPager) elasticScrollView.findViewById(R.id.store_promotions_list);
        shProgressView=(ProgressView) findViewById(R.id.sh_progress_view); // 请求失败时的提示控件

    }
    
	/**
	 * View references assigned in initWiget and filled in fillData once the reply arrives.
	 */
	private ImageView icon;
	private ImageView store_isRecommend;
	private TextView store_name;
	private TextView store_kind_name;
	private TextView store_hours;
	private TextView store_place_detail;
	private TextView store_phone;
	private TextView store_enviroment;
	private TextView store_all_goods;
	private TextView store_detail_text;
	private ViewPager promotionsList;
	/**
	 * Container of the promotions pager; it is hidden when there are no promotions.
	 */
	private View ll_promotions_list;
	/**
	 * Section around ll_hot_gallery; it is hidden when the goods list is empty.
	 */
	private View rl_hot_goods_layout;
	 private View tv_detail;

    /**
     * 填充数据
     */
    private void fillData(){
        // Queues the store icon with the image cache, which loads it into the view.
        ImgCache.cache(mode.icon, icon).joinCacheList();
        store_name.setText(mode.storeName);
        store_kind_name.setText(mode.kindName);
        store_hours.setText(mode.hours);
        store_place_detail.setText(mode.placeDetail);
        store_phone.setText(mode.phone+" ");
        // The description and its heading tv_detail are shown together only when storeDetail is
        // non-empty, and the text gets two leading spaces as an indent.
        if(!TextUtils.isEmpty(mode.storeDetail)){
            store_detail_text.setText("  "+mode.storeDetail);
          tv_detail.setVisibility(View.VISIBLE);
            store_detail_text.setVisibility(View.VISIBLE);
        }else {
            tv_detail.setVisibility(View.GONE);
            store_detail_text.setVisibility(View.GONE);
        }
        // Listeners are attached only after mode is set, so the clicks on these views always find
        // loaded data.
        store_phone.setOnClickListener(this);
        store_all_goods.setOnClickListener(this);
        store_enviroment.setOnClickListener(this);
        // The recommendation badge appears only for the exact string "1"; any other value,
        // including null, hides it.
        if("1".equals(mode.isRecommend)){
            store_isRecommend.setVisibility(View.VISIBLE);
        }else{
            store_isRecommend.setVisibility(View.GONE);
        }
        // A pager adapter is installed only when there is at least one promotion; otherwise the
        // whole promotions block is hidden.
        if(mode.promotionsList.size()!=0){
            MyAdapter adapter = new MyAdapter(mContext,mode.promotionsList);
            promotionsList.setAdapter(adapter);
            ll_promotions_list.setVisibility(View.VISIBLE);
        }else{
            ll_promotions_list.setVisibility(View.GONE);
        }

        if(mode.goods.size()!=0){
            rl_hot_goods_layout.setVisibility(View.VISIBLE);
        }else{
            rl_hot_goods_layout.setVisibility(View.GONE);
        }
        // Also called for an empty list, in which case nothing is added.
        addView(mode.goods);
    }

    /**
	 * 店铺详情请求.
	 * @param storeID 店铺id
	 */
	void storeDetail(String storeID)
	{	
		//上行参数
	     ServerControl sc = new ServerControl("storeDetail",
					"storeID",storeID);
		//控制请求生命周期.
		sc.serverListener = new ServerControl.ServerListener()
		{
			@Override
			public void serverFinish(ServerResult sr)
			{
                // An exception shows the error state; otherwise the body is parsed only when
                // isContinue is set, and if neither holds the callback does nothing.
                if(sr.exception!=null){
                    shProgressView.showError();
                }else if(sr.isContinue){
                    // Replaces mode with the parsed reply before fillData reads it.
                    mode = SHBusinessApi.storeDetail(sr.bodyData);
                    fillData();
                }
			}
		};
		//开启请求生命周期.
		shProgressView.startControl(sc, null);
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches on view id; only the three views registered in fillData reach this method.
		switch (v.getId()){
            case R.id.store_phone://拨打电话
                if(mode!=null){
                    showPhoneDialog(mode.phone);
                }
                break;
			case R.id.store_enviroment://店内环境
				// The environment screen opens only with a non-empty storeID, and type "0"
				// requests the in-store environment, as documented on the environment request.
				if(!TextUtils.isEmpty(storeID)){
					intent = new Intent(mContext,StoreEnviromentActivity.class);
                    intent.putExtra("storeID", storeID);
                    intent.putExtra("type", "0");
					startActivity(intent);
				}
				break;
			case R.id.store_all_goods://所有商品
				// Unlike the environment case, storeID is passed on here without an emptiness
				// check.
				intent = new Intent(mContext,BusinessGoodsListActivity.class);
                intent.putExtra("storeID", storeID);
                startActivity(intent);
                break;
            default:break;
		}
	}

    /**
     * 显示电话
     */
    public void showPhoneDialog(final String phone) {
        // Confirm dials through SmsUtils.call with the same number shown as the message; Cancel
        // only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(R.string.viewpager_traffic_bus_line_detail_prompt_call)
                .setMessage(phone)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SmsUtils.call(phone,BusinessStoreDetailActivity.this);
                    }
                })
                .setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 热门商品
     * @param goods
     */
    void addView(ArrayList<SHStoreDetailMode.GoodsBeans> goods)
    {
        // Sizes come from the screen: each tile is a square of screen width / 4.5, e.g. 240 px on
        // a 1080 px screen, with margins of 10 scaled by getRatio1080.
        float ratio = ScreenAdapterUtils.getRatio1080();
        int imgWH = (int) (ScreenAdapterUtils.getScreenWid()/ 4.5);
        int paddingSize = (int)(10 * ratio);
        // One dp of padding lets the rect_green background show as a thin frame around each
        // picture.
        int imgSpace = DisplayUtil.dip2px(mContext, 1);
        // Views are appended to ll_hot_gallery without clearing it, so each call adds to whatever
        // is already there.
        for (final SHStoreDetailMode.GoodsBeans goodsBeans : goods) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.rect_green);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWH, imgWH);
            layoutParams.setMargins(paddingSize,paddingSize,paddingSize,paddingSize);
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(imgSpace,imgSpace,imgSpace,imgSpace);
            ImgCache.cache(goodsBeans.img,imageView).joinCacheList();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tile captures its own goodsBeans, so a click opens that item's details
                    // by its goodsID.
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra("goodsID",goodsBeans.goodsID);
                    startActivity(intent);
                }
            });

            ll_hot_gallery.addView(imageView);
        }
    }

    /**
     * Pager over the promotion images: every page view is built up front in the constructor and
     * reused, so instantiateItem and destroyItem only attach and detach the stored views.
     */
    public class MyAdapter extends PagerAdapter {

        ArrayList<SHStoreDetailMode.PromotionsBean> promotionsList;
        /**
         * Index-aligned with promotionsList; getCount reads its size, so a null list gives zero
         * pages.
         */
        ArrayList<View> viewList = null;

        public MyAdapter(Context mContext,ArrayList<SHStoreDetailMode.PromotionsBean> promotionsList ) {
            this.promotionsList = promotionsList;

            viewList = new ArrayList<View>();
            if (promotionsList != null) {
                initViewList(promotionsList);
            }
        }

        public void initViewList( ArrayList<SHStoreDetailMode.PromotionsBean> promotionsList) {
            for (int i = 0; i < promotionsList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                final SHStoreDetailMode.PromotionsBean bean = promotionsList.get(i);
                ImgCache.cache(bean.promotionsImage, imageView).joinCacheList();
                // FIT_XY together with fill-parent params stretches each image across the whole
                // page.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, WebActivity.class);
                        // With a URL, the web page opens under a fixed promotions title; otherwise
                        // a fixed default address is loaded without a title.
                        if (!TextUtils.isEmpty(bean.promotionsUrl)) {
                            intent.putExtra("url", bean.promotionsUrl);
                            intent.putExtra("webTitle", "优惠信息");
                        } else {
                            intent.putExtra("url", "http://www.baidu.com/");
                        }
                        mContext.startActivity(intent);
                    }
                });
                viewList.add(imageView);

            }
        }


        /**
         * Detaches the stored view but keeps it in viewList, so the pager can add the same view
         * back later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            (container).removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            (container).addView(viewList.get(position), 0);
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
