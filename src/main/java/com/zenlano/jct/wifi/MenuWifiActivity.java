/*
 * Runs a three-step Wi-Fi check each time the screen resumes or the retry button is tapped: local
 * network connection, a server query on whether this is the airport network, then authentication.
 * Each step shows its check flag, and a failure swaps the in-progress panel for the fail panel and
 * marks the flag with the invalid icon. Steps chain through callbacks: IsAirportWifi calls
 * accessWifi, whose HttpClient_Helper reports back to this activity. moveUrl passes the redirect
 * address to airWifi, which fetches login parameters and posts them in autologinWifi. All views
 * are looked up in onCreate, before onResume calls startCheck.
 */
package com.zenlano.jct.wifi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.jct.utils.ConfigUtil;
import com.zenlano.shanghai.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import zenlano.kit.BaseActivity;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * Implementing the callback lets the request made in accessWifi report success, failure or a
 * redirect straight to this activity.
 */
public class MenuWifiActivity extends BaseActivity implements HttpClient_Helper.Callback {

	private TextView tv_getWifiCode;
	private ImageView wifi_menu_checkflag1;
	private ImageView wifi_menu_checkflag2;
	private ImageView wifi_menu_checkflag3;

	private Button btn_connect_again;
	private ImageView iv_wifi_connecting;
	private LinearLayout ll_connectSucceed, ll_wifi_connect_result, ll_wifi_connecting, ll_wifi_connect_ing, ll_wifi_connect_fail;

	private Context mContext = this;
	private TextView tv_get_count_user;
	private LinearLayout tv_liearlayout_usercount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_wifi);
		
		// Views must be found before listeners can be attached to them.
		initWidget();
		bindListener();

		wifi_menu_checkflag1 = (ImageView) findViewById(R.id.wifi_menu_checkflag1);
		wifi_menu_checkflag2 = (ImageView) findViewById(R.id.wifi_menu_checkflag2);
		wifi_menu_checkflag3 = (ImageView) findViewById(R.id.wifi_menu_checkflag3);

		tv_get_count_user = (TextView) findViewById(R.id.tv_get_count_user);
		tv_liearlayout_usercount = (LinearLayout) findViewById(R.id.tv_liearlayout_usercount);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The whole check reruns every time the screen comes to the foreground.
		startCheck();
	}

	private void initWidget() {
		tv_getWifiCode = (TextView) findViewById(R.id.tv_getWifiCode);
		btn_connect_again = (Button)findViewById(R.id.btn_connect_again);
		iv_wifi_connecting = (ImageView)findViewById(R.id.iv_wifi_connecting);
		ll_connectSucceed = (LinearLayout)findViewById(R.id.ll_connectSucceed);
		ll_wifi_connect_result = (LinearLayout)findViewById(R.id.ll_wifi_connect_result);
		ll_wifi_connecting = (LinearLayout)findViewById(R.id.ll_wifi_connecting);
		ll_wifi_connect_ing = (LinearLayout)findViewById(R.id.ll_wifi_connect_ing);
		ll_wifi_connect_fail = (LinearLayout)findViewById(R.id.ll_wifi_connect_fail);
	}

	private void bindListener() {
		MyOnClickListener mol = new MyOnClickListener();
		tv_getWifiCode.setOnClickListener(mol);
		btn_connect_again.setOnClickListener(mol);
	}

	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_getWifiCode:
				final String[] ss = { "T1,T2", "T3" };
				new AlertDialog.Builder(mContext).setTitle("选择").setItems(ss, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							break;
						case 1:
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).show();
				break;

			case R.id.btn_connect_again:
				// Retry resets the panels and restarts from the first step.
				startCheck();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 开始检测
	 */
	private void startCheck() {
		// The first flag is shown as passed and replaced with the invalid icon if the connection
		// test fails.
		wifi_menu_checkflag1.setVisibility(View.VISIBLE);
		wifi_menu_checkflag1.setImageResource(R.drawable.img_wifi_open_succeed);
		
		// Panels from any earlier run are reset to the in-progress state.
		ll_wifi_connecting.setVisibility(View.VISIBLE);			//连接中
		ll_wifi_connect_ing.setVisibility(View.VISIBLE);
		ll_wifi_connect_result.setVisibility(View.GONE);		// 连接结果
		ll_wifi_connect_fail.setVisibility(View.GONE);
		
		startAnim();
		//1.手机是否连接上wifi  2.是否是机场wifi  3.准备认证
		boolean isWifiConnect = ConfigUtil.isNetworkConnected(mContext);
		if(!isWifiConnect){
			//手机没连接上wifi
			wifi_menu_checkflag1.setImageResource(R.drawable.icon_order_invalid);
			ll_wifi_connect_ing.setVisibility(View.GONE);
			ll_wifi_connect_fail.setVisibility(View.VISIBLE);
		}else{
			wifi_menu_checkflag2.setVisibility(View.VISIBLE);
			// The second step runs only when a connection was found.
			IsAirportWifi();
		}
	}
	
	/**
	 * 是否是机场 wifi
	 */
	public void IsAirportWifi(){
		ServerControl sc = new ServerControl("http://203.0.113.14:18090/JCTApi/CheckAirportWifi");
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// A request error fails the second step.
				if (sr.exception != null) {
					wifi_menu_checkflag2.setVisibility(View.VISIBLE);
					wifi_menu_checkflag2.setImageResource(R.drawable.icon_order_invalid);
					ll_wifi_connect_ing.setVisibility(View.GONE);
					ll_wifi_connect_fail.setVisibility(View.VISIBLE);
				} else {
					// When isContinue is false no panel changes, so the screen stays in its
					// in-progress state.
					if (sr.isContinue) {
						// Only the value "1" moves on to the third step; anything else, including
						// a missing field, fails it.
						if (sr.bodyData.optString("isAirportWifi").equals("1")) {
							wifi_menu_checkflag3.setVisibility(View.VISIBLE);
							accessWifi();
						} else {
							wifi_menu_checkflag2.setVisibility(View.VISIBLE);
							wifi_menu_checkflag2.setImageResource(R.drawable.icon_order_invalid);
							ll_wifi_connect_ing.setVisibility(View.GONE);
							ll_wifi_connect_fail.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		};
		sc.startHttpControl();
	}
	
	/**
	 * 请求 当前接入人数
	 */
	private void requestPersonCount(){
		
	}
	
	/**
	 * 访问wifi地址，获取跳转地址
	 */
	private void accessWifi(){
		HttpClient_Helper client = new HttpClient_Helper(this);
		// The URL comes from a string resource; its outcome arrives in succss, failed or moveUrl
		// below.
		client.get(getString(R.string.http_test_access_url));
	}
	
	/**
	 * wifi登录 通用
	 */
	private void autologinWifi(String url,HashMap<String,String> inmap){
		// This callback's success and failure match the activity's own handlers; moveUrl is empty,
		// so a redirect here does not start another airWifi round.
		HttpClient_Helper client = new HttpClient_Helper(new HttpClient_Helper.Callback() {
			
			@Override
			public void succss(String rusult) {
				ll_wifi_connecting.setVisibility(View.GONE);
				ll_wifi_connect_result.setVisibility(View.VISIBLE);
				ll_connectSucceed.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void moveUrl(String url) {
				
			}
			
			@Override
			public void failed() {
				ll_wifi_connect_ing.setVisibility(View.GONE);
				ll_wifi_connect_fail.setVisibility(View.VISIBLE);
				wifi_menu_checkflag3.setImageResource(R.drawable.icon_order_invalid);
			}
		});
		client.post(url, inmap);
	}
	
	/**
	 * 机场接口
	 * 
	 * @param redirectionURL 手机访问wifi获取的跳转地址
	 * @param userPhone 手机号码
	 */
	private void airWifi(String redirectionURL,String userPhone){
		// The server receives the redirect address and phone number and replies with paramArray
		// entries of paramKey and paramValue, plus requestURL.
		ServerControl sc = new ServerControl("http://203.0.113.14:18090/JCTApi/RequestWifiAuth",
				"redirectionURL",redirectionURL,
				"userPhone",userPhone);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.exception != null) {
					ll_wifi_connect_ing.setVisibility(View.GONE);
					stopAnim();
					ll_wifi_connect_fail.setVisibility(View.VISIBLE);
					wifi_menu_checkflag3.setImageResource(R.drawable.icon_order_invalid);
				} else {
					if (sr.isContinue) {
						JSONObject jsonObject = sr.bodyData;
						JSONArray jsonArray = sr.bodyData.optJSONArray("paramArray");
						HashMap<String,String> inmap = new HashMap<String, String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject js = jsonArray.optJSONObject(i);
							String key = js.optString("paramKey");
							String value = js.optString("paramValue");
							// With repeated keys the later value replaces the earlier one.
							inmap.put(key, value);
						}
						// jsonObject is the same body, so the fallback reads the same key; a
						// missing key yields an empty string.
						String url = jsonObject.optString("requestURL", sr.bodyData.optString("requestURL"));
						autologinWifi(url,inmap);
					}
				}
			}
		};
		sc.startHttpControl();
	}
	
	private void startAnim(){
		// Spins the connecting icon a full turn around its own centre.
		RotateAnimation rotateAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setFillEnabled(true);
		rotateAnimation.setFillAfter(true);
		LinearInterpolator linearPolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(linearPolator);
		rotateAnimation.setDuration(2000);
		// 100 repeats means 101 runs of 2 s each, about 202 s in total, unless stopAnim clears it
		// first.
		rotateAnimation.setRepeatCount(100);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		iv_wifi_connecting.startAnimation(rotateAnimation);
	}
	
	private void stopAnim(){
		iv_wifi_connecting.clearAnimation();
	}

	@Override
	public void succss(String rusult) {
		// Hides the in-progress panel and shows the success result.
		ll_wifi_connecting.setVisibility(View.GONE);
		ll_wifi_connect_result.setVisibility(View.VISIBLE);
		ll_connectSucceed.setVisibility(View.VISIBLE);
	}

	@Override
	public void failed() {
		ll_wifi_connect_ing.setVisibility(View.GONE);
		ll_wifi_connect_fail.setVisibility(View.VISIBLE);
		wifi_menu_checkflag3.setImageResource(R.drawable.icon_order_invalid);
	}

	@Override
	public void moveUrl(String url) {
		// A null redirect leaves the screen in its in-progress state.
		if (url != null) {
			airWifi(url,GlobalConfig.getInstance().userPhone);
		}
	}
}
