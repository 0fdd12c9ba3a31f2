/*
 * Loads a store's environment pictures for the storeID and type extras and pages through them with
 * a counter and an introduction text. onCreate binds the views and starts storeEnvironment. On a
 * successful reply, the reply is parsed into mode and initViewPager builds one PagerItem per
 * entry, wraps them in MyPagerAdapter and sets the counter to page one. A page-change listener
 * then keeps the counter and the introduction in step with the visible page. A failed request only
 * shows the error state on shProgressView.
 */
package com.zenlano.shanghai.business;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.business.model.SHStoreEnvironmentMode;
import com.zenlano.shanghai.utils.ScreenAdapterUtils;

import java.util.ArrayList;
import java.util.List;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 店铺环境Activity
 */
public class StoreEnviromentActivity extends BaseActivity
{
	
	private String storeID;
	SHStoreEnvironmentMode mode;
	Context mContext = this;
	private ViewPager my_vPager;
	/**
	 * Counter text in the form current/total, rebuilt on every page change.
	 */
	private String page_cusor;
	TextView tv_page_cusor;
	TextView tv_store_introduce;
	/**
	 * Kept from the parsed reply so the page-change listener can read each page's introduction.
	 */
	ArrayList<SHStoreEnvironmentMode.EnvironmentListBean> environmentList;
    private ProgressView shProgressView;
    /**
     * Sent as the request's type value; this file documents "0" as the in-store environment.
     */
    private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_store_enviroment_activity);
		storeID = getIntent().getExtras().getString("storeID");
        type = getIntent().getExtras().getString("type");
        // Bound before storeEnvironment so the request can report its state through it.
        shProgressView = (ProgressView) findViewById(R.id.sh_progress_view);
		tv_page_cusor = (TextView) findViewById(R.id.tv_page_cusor);
		tv_store_introduce = (TextView) findViewById(R.id.tv_store_introduce);
		storeEnvironment(storeID,type);
	}

	/**
	 * One PagerItem per environment entry, in list order, so a pager position maps to the same
	 * list index.
	 */
	ArrayList<View> listViews;
	private void initViewPager(final ArrayList<SHStoreEnvironmentMode.EnvironmentListBean> environmentList) {
		my_vPager = (ViewPager) findViewById(R.id.my_vPager);
		listViews = new ArrayList<View>();
		for (SHStoreEnvironmentMode.EnvironmentListBean environmentListBean : environmentList) {
			PagerItem pagerItem = new PagerItem(this, null,environmentListBean);
			listViews.add(pagerItem);
		}
		// Page one's introduction is read by index 0 when the list is non-empty.
		if (!environmentList.isEmpty()) {
			tv_store_introduce.setText(environmentList.get(0).storeIntroduce);
		}
		my_vPager.setAdapter(new MyPagerAdapter(listViews));
		
		 // The counter starts at page one; the span covers the first two characters, "1/", and
		 // sets them to 100 px scaled by getRatio1080, so for "1/5" the "1/" is large and the "5"
		 // keeps the normal size.
		 page_cusor = "1" + "/" + environmentList.size();
         SpannableString ss1 = new SpannableString(page_cusor);
         float ratio = ScreenAdapterUtils.getRatio1080();
		 ss1.setSpan(new AbsoluteSizeSpan((int) (100 * ratio)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 tv_page_cusor.setText(ss1);
		 
		 my_vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				
				// Positions are zero-based, so the shown page is arg0 + 1; the span runs through
				// the slash, so on page 10 of 12, "10/12", it covers "10/".
				page_cusor = (arg0+1) + "/" + environmentList.size();
		        SpannableString ss1 = new SpannableString(page_cusor);
		        float ratio = ScreenAdapterUtils.getRatio1080();
				ss1.setSpan(new AbsoluteSizeSpan((int) (100 * ratio)), 0, page_cusor.indexOf("/") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_page_cusor.setText(ss1);
				// Keeps the introduction in step with the visible page through the same index.
				tv_store_introduce.setText(environmentList.get(arg0).storeIntroduce);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * 店铺环境.
     * @param storeID 店铺id
     * @param type 类型（0：店内环境）
	 */
	void storeEnvironment(String storeID,String type)
	{	
		//上行参数
	    ServerControl sc = new ServerControl("storeEnvironment",
					"storeID",storeID,"type",type);
		//控制请求生命周期.
		sc.serverListener = new ServerControl.ServerListener()
		{
			@Override
			public void serverFinish(ServerResult sr)
			{
                // Parsing and pager setup happen only when isContinue is set; an exception only
                // shows the error state.
                if (sr.exception!=null){
                    shProgressView.showError();
                }else if(sr.isContinue){
                    mode = SHBusinessApi.storeEnvironment(sr.bodyData);
                    environmentList = mode.environmentList;
                    initViewPager(environmentList);
                }

			}
		};
		shProgressView.startControl(sc, null);
	}
	
	/**
	 * Uses the View-based PagerAdapter overloads over a list built in advance; saveState returns
	 * null, so nothing is kept across restores.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the prepared view at index 0 and returns it as its own key, matching the identity
		 * check in isViewFromObject.
		 */
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}

	}
	
	/**
	 * One environment page: inflates the item layout, loads the picture and shows the
	 * introduction.
	 */
	class PagerItem extends FrameLayout {

		/**
		 * Field initializers run after super(), so mItem already exists when the constructor body
		 * adds it.
		 */
		View mItem = View.inflate(mContext, R.layout.business_store_enviroment_pager_item, null);
		
		public PagerItem(Context context, AttributeSet attrs,SHStoreEnvironmentMode.EnvironmentListBean environmentListBean) {
			super(context, attrs);
			this.addView(mItem);
			ImageView img_storeImg = (ImageView) mItem.findViewById(R.id.img_storeImg);
			TextView tv_storeIntroduce  = (TextView) mItem.findViewById(R.id.tv_storeIntroduce);
			
			//加载图片.
			ImgCache.cache(environmentListBean.storeImg, img_storeImg).joinCacheList();
			// The introduction is shown after a fixed label prefix.
			tv_storeIntroduce.setText("店内环境" + environmentListBean.storeIntroduce);
		}

	}
}
