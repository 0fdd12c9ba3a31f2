/*
 * A frame that stacks a ProgressView over an HBWebView and loads a page either from a URL or after
 * asking the server for the URL of a webID. The constructor wires a ParseMsg that opens a share
 * dialog or sends a payment request built from a JSON object. HBWebView reports back through
 * HBWebListener: a finished page hides the progress and pushes the user ID and phone into the
 * page, an error shows the error view, and title changes go to webListener. Tapping the error view
 * repeats the last requested load.
 */
package zenlano.kit.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlano.shanghai.share.ShareDilog;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;

import org.json.JSONObject;

import zenlano.kit.MyApplication;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;
import zenlano.sdk.ui.HBWebView;
import zenlano.sdk.universal.ParseMsg;

/*
 * 用法
 * 1. 设置界面setContentView(R.layout.my_locate);
 * 2. 设置正文要显示的区块<zenlano.kit.web.WebView
   android:layout_width="match_parent"
   android:layout_height="match_parent" />
 * 3. 调用一个加载方法：
 * loadByUrl(url)直接根据网址加载
 * loadByWebID(webID)根据webID取出网址后加载
 */
public class WebView extends FrameLayout implements HBWebView.HBWebListener,View.OnClickListener{
	/**
	 * Passed to HBWebView.loadByUrl in loadWeb, together with the userID and phone map.
	 */
	public boolean isParam = true;//是否为传参形式
	/**
	 * Sent as the tag parameter of the webUrl request, next to the webID.
	 */
	public String tag = "";//根据webID取出链接时使用，用来区分用户或者商户
	/**
	 * When false, changeTitle drops page titles instead of forwarding them.
	 */
	public boolean isShowTitle = true;//是否自动同步网页标题，默认自动使用网页标题

	public ProgressView proView;//进度显示
	public HBWebView wv;//呈现网页用
	private String webID;//网页ID
	private String url;//网址
	
	public WebView(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		wv = new HBWebView(context);//呈现网页
		wv.webListener = this;
		ParseMsg parseMsg = new ParseMsg();
        parseMsg.shareListener = new ParseMsg.ParseMsgShareListener() {//设置分享信息
            @Override
            public void share(String content, String imageUrl, String url, String title) {
                new ShareDilog().showDialgo(context,imageUrl,title,content,url);
            }
        };
        parseMsg.WXPayListener = new ParseMsg.ParseMsgWXPayListener() {
            @Override
            public void weixinPay(JSONObject param) {
                // A null param sends nothing, and optString turns missing keys into empty strings.
                if(param != null){
                    PayReq req = new PayReq();
                    req.appId = param.optString("appId");
                    req.partnerId = param.optString("partnerId");
                    req.prepayId = param.optString("prepayId");
                    req.nonceStr = param.optString("nonceStr");
                    req.timeStamp = param.optString("timeStamp");
                    req.packageValue = param.optString("packageValue");
                    req.sign = param.optString("sign");
                    MyApplication.api.sendReq(req);
                }
            }
        };
		wv.parseMsg = parseMsg;
		// -1 is MATCH_PARENT for both width and height, so the web view fills the frame.
		addView(wv,-1,-1);//将WebView加入到当前区块中
		
		proView = new ProgressView(context);//加载进度显示
        proView.setErrorClickListener(this);//点击重新加载
		addView(proView,-1,-1);//将加载进度显示也加入到当前区块中，相当于加在了WebView的上层
	}
	
	//根据网址加载
	public void loadByUrl(String url_){
		url = url_;
		proView.showProgress(null);//显示加载进度，旋转动画
		
		loadWeb(url_);
	}
	
	//根据webID加载，需要联网读取网址，然后进行处理
	public void loadByWebID(String webID){
		this.webID = webID;
		// onClick retries by url first, so url is cleared here to make a retry fetch the address
		// again by webID.
		url = null;
		proView.showProgress(null);//显示加载进度，旋转动画
		
		webUrlAsync(webID);//根据webID取出网址
	}
	
	//加载网页
	public void loadWeb(String url_){
		HashMap<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("userID", GlobalConfig.getInstance().userID);
		paramMap.put("phone", GlobalConfig.getInstance().userPhone);
		wv.loadByUrl(url_, paramMap, isParam);
	}
	
	//网页中用户登录状态
	public void toHtmlLoginStatus(){//将自己的登录状态传入html
		// The ID and phone are placed between single quotes as the two arguments of the page's
		// userInfo function.
		String tt = "javascript:userInfo('"+GlobalConfig.getInstance().userID+"','"+GlobalConfig.getInstance().userPhone+"')";
		wv.loadUrl(tt);
	}
	
	//修改标题
	@Override
	public void changeTitle(String title) {
		if(webListener != null && isShowTitle){
			webListener.changeTitle(title);
		}
	}

	//页面加载结束
	@Override
	public void pageFinished() {
		proView.progressFinish();//加载结束旋转动画
		toHtmlLoginStatus();
	}

	@Override
	public void pageError() {
		proView.showError();//显示错误
	}
	
	//根据webID取出网页地址
	private void webUrlAsync(final String webID_){
		// On a network error, shows the error view. If isContinue is set, loads the returned url.
		// Otherwise the error view is shown.
		ServerControl sc = new ServerControl("webUrl",new String[]{"webID","tag"},
				new Object[]{webID_,tag});
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.exception != null) {//有网络错误
					WebView.this.pageError();
					sr.exception.printStackTrace();
				} else {
					if(sr.isContinue){
						// loadWeb is called directly, so the progress that loadByWebID started
						// keeps showing until pageFinished or pageError.
						WebView.this.loadWeb(sr.bodyData.opt("url").toString());//取出url，加载网页
					}else{
						WebView.this.pageError();
					}
				}
			}
		};
		sc.startControl();
	}
	
	public WebListener webListener;
	
	public interface WebListener{
		public void changeTitle(String title);
	}
	
	/**
	 * Only the error view registers this listener, so this is the retry path; loadByUrl and
	 * loadByWebID both restart the progress view.
	 */
	@Override
	public void onClick(View v) {
		if(url != null){
			loadByUrl(url);
		}else if(webID != null){
			loadByWebID(webID);
		}
	}
}
