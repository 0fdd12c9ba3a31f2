/*
 * Shows a sharing dialog with four choices and sends the stored title, text, image and link to the
 * chosen ShareSDK platform. showDialgo must run first, because it keeps the share data in fields,
 * initializes ShareSDK and wires the buttons to onClick. onClick builds the share parameters,
 * starts the share and then dismisses the dialog. The listener callbacks are registered only for
 * the two WeChat targets, and all three are empty.
 */
package com.zenlano.shanghai.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenlano.shanghai.R;

import java.util.HashMap;

public class ShareDilog implements View.OnClickListener, PlatformActionListener {
	Dialog dialog = null;
	private String imgurl;
	private String title;
	private String content;
	private String contentUrl;
	private Context mContext;

	/**
	 * Each call builds a new Dialog and replaces the stored fields, so a later click shares the
	 * data from the most recent call.
	 */
	public void showDialgo(Context cntext, String imgurl, String title,
			String content, String contentUrl) {

		this.imgurl = imgurl;
		this.title = title;
		this.content = content;
		this.contentUrl = contentUrl;

		mContext = cntext;
		ShareSDK.initSDK(cntext);
		dialog = new Dialog(mContext, R.style.Loading_dialog2);
		View v = LayoutInflater.from(mContext).inflate(R.layout.shaireview,
				null);
		v.findViewById(R.id.wxFirend).setOnClickListener(this);
		v.findViewById(R.id.wxkonjie).setOnClickListener(this);
		v.findViewById(R.id.duanxin).setOnClickListener(this);
		v.findViewById(R.id.email).setOnClickListener(this);

		dialog.setContentView(v,

		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wxFirend:
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.setTitle(title);
			sp.setText(content);
			sp.setImageUrl(imgurl);
			sp.setUrl(contentUrl);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform weixin = ShareSDK.getPlatform(mContext, Wechat.NAME);
			weixin.setPlatformActionListener(this);

			// 执行图文分享
			weixin.share(sp);
			// The dialog is dismissed right after share is called, without waiting for the share
			// result.
			closeDialog();
			break;
		case R.id.wxkonjie:

			Wechat.ShareParams spFuends = new Wechat.ShareParams();
			spFuends.setTitle(title);
			spFuends.setText(content);
			spFuends.setImageUrl(imgurl);
			spFuends.setUrl(contentUrl);
			spFuends.setShareType(Platform.SHARE_WEBPAGE);
			// Friends and Moments get identical web-page parameters, and only the platform name
			// differs.
			Platform weixin1 = ShareSDK
					.getPlatform(mContext, WechatMoments.NAME);
			weixin1.setPlatformActionListener(this);
			weixin1.share(spFuends);
			closeDialog();

			break;
		case R.id.duanxin:
			Platform snsShort = ShareSDK.getPlatform(mContext,
					ShortMessage.NAME);
			// SMS and email get only the content text, with no title, image or link, and no action
			// listener is set for them.
			Wechat.ShareParams spShort = new Wechat.ShareParams();
			spShort.setText(content);
			snsShort.share(spShort);
			closeDialog();

			break;
		case R.id.email:
			Platform snsEmail = ShareSDK.getPlatform(mContext, Email.NAME);
			Wechat.ShareParams spEmail = new Wechat.ShareParams();
			spEmail.setText(content);
			snsEmail.share(spEmail);
			closeDialog();

			break;

		default:
			break;
		}
	}

	// 取消分享监听
	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	// 执行成功，调用
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
	}

	// 执行失败的监听
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

	/**
	 * dialog stays null until showDialgo has run.
	 */
	private void closeDialog() {
		if (dialog != null)
			dialog.dismiss();

	}

}
