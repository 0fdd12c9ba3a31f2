/*
 * Shows an ad carousel that fills itself from the server. The constructor reads an ad type from
 * XML attributes, stacks a paging scroller under a progress view, and starts a request keyed by
 * that type. When the request succeeds, each returned ad becomes a cropped image page whose click
 * passes its message to ParseMsg, and the scroller then loops automatically. A failed request
 * shows the progress view's error state instead.
 */
package com.zenlano.shanghai.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.message.model.SHADMode;
import com.zenlano.shanghai.message.model.SHBaseFuctionApi;

import zenlano.kit.progress.ProgressView;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;
import zenlano.sdk.universal.ParseMsg;

/**
 * 广告轮播
 * 数据从服务器获取
 * */
public class ADScrollView extends FrameLayout{

	private PageScrollView scroll;
	private ProgressView progressView;
	private Context context;
	private String adType;
	
	public ADScrollView(Context context) {
		this(context, null);
	}
	
	public ADScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		// Index 0 of the ad styleable is read as the ad type; it is null when the layout does not
		// set the attribute.
		TypedArray custom = getContext().obtainStyledAttributes(attr, R.styleable.ad);
		adType = custom.getString(0);
		custom.recycle();
		
		scroll = new PageScrollView(context);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		progressView = new ProgressView(context);
		addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Loading starts inside the constructor, so the request goes out as soon as the view is
		// created or inflated.
		loadData();
	}
	
	private void loadData() {
		ServerControl sc = new ServerControl("advertisement", "adType", adType);
		sc.serverListener = new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				// An exception shows the error state; a result with no exception and isContinue
				// false leaves the carousel with no pages.
				if (sr.exception != null) {
					progressView.showError();
				} else if (sr.isContinue) {
					final SHADMode adMode = SHBaseFuctionApi.advertisement(sr.bodyData);
					for (final SHADMode mode : adMode.admodeArray) {
						ImageView adView = new ImageView(context);
						adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						scroll.addView(adView);
						adView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								new ParseMsg().parseMsg(mode.msg2);
							}
						});
						// Each picture is loaded through the image cache by the ad's URL into the
						// view just added.
						ImgCache.cache(mode.imageUrl, adView).joinCacheList();
					}
					// Looping starts only after every ad page has been added, and it starts even
					// when the ad list is empty.
					scroll.startAutoLoop();
				}
			}
		};
		// The request is handed to the progress view, which runs it and reports back through
		// serverFinish above.
		progressView.startControl(sc, null);
	}
}
