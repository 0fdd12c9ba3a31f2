/*
 * Shows a paged strip of advertisement images fetched from the server, with a progress view
 * layered over it. The constructor reads the ad placement from the first attribute of the ad
 * styleable and requests it at once. loadData can be called again later, and each successful
 * response replaces the strip's pages. Tapping an image whose action is non-empty opens that
 * action in WebActivity.
 */
package com.zenlano.jct.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zenlano.jct.food_shop.model.AdvertiseBean;
import com.zenlano.shanghai.R;
import com.zenlano.shanghai.home.PageScrollView;

import java.util.ArrayList;

import zenlano.kit.progress.ProgressView;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class ADScrollView extends FrameLayout {


	private Context context;

	private PageScrollView scroll;

	private ProgressView progressView;
	private String adType;

	public ADScrollView(Context context) {
		this(context, null);
	}


	public ADScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Index 0 is the first attribute of the ad styleable; if the layout omits it, adType is
		// null and loadData is called with null.
		TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.ad);
		adType = attr.getString(0);
		attr.recycle();
		
		scroll = new PageScrollView(context);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		progressView = new ProgressView(context);
		// Added after the pager, so the FrameLayout draws it on top of the ads.
		addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadData(adType);
	}

	public void loadData(String boardPlace){

		ServerControl sc = new ServerControl("http://203.0.113.10:18090/JCTApi/AdvertiseGet","boardPlace",boardPlace);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {

				// A failed request shows the error state and keeps the current pages. A response
				// that neither failed nor is marked to continue changes nothing.
				if(sr.exception != null) {
					progressView.showError();
				} else if(sr.isContinue) {
					if(scroll != null){
						// Clearing first makes a reload replace the earlier ads rather than add to
						// them.
						scroll.pageView.removeAllViews();
					}
					ArrayList<AdvertiseBean> adMode = (ArrayList<AdvertiseBean>) JSON.parseArray(sr.bodyData.optJSONArray("boardList").toString(), AdvertiseBean.class);
					for (final AdvertiseBean mode : adMode) {
						ImageView adView = new ImageView(context);
						adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						scroll.addView(adView);
						// Each listener captures its own final mode entry. A null or empty
						// boardAction makes the tap do nothing.
						adView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (!TextUtils.isEmpty(mode.boardAction)) {
									Intent intent = new Intent(context,WebActivity.class);
									intent.putExtra("url",mode.boardAction );
									context.startActivity(intent);
								}
							}
						});
						ImgCache.cache(mode.boardUrl, adView).joinCacheList();
					}
					// Looping starts only after every page of this response has been added.
					scroll.startAutoLoop();    	
				}
			}

		};

		progressView.startControl(sc, null);		
	}


}
