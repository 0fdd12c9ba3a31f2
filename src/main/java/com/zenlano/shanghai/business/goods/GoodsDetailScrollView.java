/*
 * Shows a goods item's images as pages in a PageScrollView, with a ProgressView stacked in the
 * same FrameLayout. Callers clear the pages with cleanView, then pass image URLs to loadData,
 * which builds one center-cropped ImageView per URL.
 */
package com.zenlano.shanghai.business.goods;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.home.PageScrollView;

import java.util.ArrayList;

import zenlano.kit.progress.ProgressView;
import zenlano.sdk.cache.ImgCache;

//商品详情页

public class GoodsDetailScrollView extends FrameLayout {
	private Context context;
	private String adType;
	private PageScrollView scroll;
	private ProgressView progressView;

	public GoodsDetailScrollView(Context context) {
		this(context, null);
	}

	public GoodsDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Reads the first attribute of the ad styleable into adType, then recycles the TypedArray.
		TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.ad);
		adType = attr.getString(0);
		attr.recycle();
		scroll = new PageScrollView(context);
		addView(scroll, new LayoutParams(-1, -1));
		progressView = new ProgressView(context);
		// Added second, so it is drawn over the scroll view; both children use -1 (MATCH_PARENT)
		// for width and height.
		addView(progressView, new LayoutParams(-1, -1));
	}

	public void cleanView() {
		scroll.removeAllViews();
	}

	/**
	 * Appends without clearing, so call cleanView first when reloading; an empty list adds
	 * nothing.
	 */
	public void loadData(ArrayList<String> imgUrlArray) {
		for (String imageUrl : imgUrlArray) {
			ImageView adView = new ImageView(context);
			ImgCache.cache(imageUrl, adView).joinCacheList();
			adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			scroll.addView(adView);
			adView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});
		}
	}
}
