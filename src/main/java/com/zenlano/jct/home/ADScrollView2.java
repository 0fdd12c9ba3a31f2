/*
 * Uses the same layered pager and progress view as ADScrollView, but fetches nothing itself. The
 * caller passes image URLs to loadData, which appends one center-cropped page per URL and loads
 * each image through ImgCache.
 */
package com.zenlano.jct.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.home.PageScrollView;

import java.util.List;

import zenlano.kit.progress.ProgressView;
import zenlano.sdk.cache.ImgCache;

public class ADScrollView2 extends FrameLayout {


	private Context context;

	private PageScrollView scroll;

	private ProgressView progressView;
	private String adType;

	public ADScrollView2(Context context) {
		this(context, null);
	}


	public ADScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.ad);
		adType = attr.getString(0);
		attr.recycle();
		
		scroll = new PageScrollView(context);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		progressView = new ProgressView(context);
		addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadData( List<String> arryDataArray){
			// Pages are only appended, so calling loadData twice shows both sets, and an empty
			// list adds nothing. No click handler is attached and no auto-loop is started here.
			for (int i = 0; i < arryDataArray.size(); i++) {
					String urlString = arryDataArray.get(i);
					ImageView adView = new ImageView(context);
					adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					scroll.addView(adView);
					ImgCache.cache(urlString, adView).joinCacheList();
				}
			}
	


}
