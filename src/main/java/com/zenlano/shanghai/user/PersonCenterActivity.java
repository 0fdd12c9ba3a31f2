/*
 * Shows the personal center screen as an activity and switches it between a logged-in and a
 * logged-out layout, depending on whether GlobalConfig holds a user ID. Each time the screen
 * resumes, a logged-in user gets a userInfo server request whose callback fills in the name line
 * and the avatar, while a logged-out user sees the login/register view. Clicks on the rows go
 * through one onClick switch to other screens, and the air-ticket and card-voucher rows are held
 * behind a login prompt. Logging out asks for confirmation, then closes this activity and clears
 * the user ID and phone kept in GlobalConfig.
 */
package com.zenlano.shanghai.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlano.cardVoucher.CardVoucherCenterActivity;
import com.zenlano.shanghai.R;
import com.zenlano.shanghai.user.model.UserApi;
import com.zenlano.shanghai.user.model.UserMode;
import com.zenlano.shanghai.user.myorder.MyAirTicketOrderListActivity;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.shanghai.utils.LogUtil;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 个人中心主界面
 **/
public class PersonCenterActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView perceter_name,tv_mobile;
	private ImageView icon;
	private Context mContext = this;
	private LinearLayout userlogin_view;
	private ImageView img_personal_center_head_point;
	private Button user_outlog;
	private TextView tv_title, tv_login;
	private RelativeLayout user_click_layout1;
	/**
	 * Copied from GlobalConfig once in onCreate, so it does not follow later logins or logouts;
	 * here it is only written to the log.
	 */
	String userMobile;// 用户电话

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_percenter);
		// initWidget must run before onResume, because onResume reads the views that it looks up.
		initWidget();
		
		getSharedPreferences("user_info", 0);
		// 获得用户电话
		userMobile = GlobalConfig.getInstance().userPhone;
	}

	/**
	 * Runs on every return to this screen, so the layout and the user info follow any login or
	 * logout made in other screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A non-null userID counts as logged in: the profile row and the logout button are shown
		// and the login/register view is hidden; otherwise the opposite holds.
		if (GlobalConfig.getInstance().userID != null) {
			LogUtil.e("test", "userMobile=" + userMobile);
			userInfo(GlobalConfig.getInstance().userID);
			user_click_layout1.setVisibility(View.VISIBLE);
			user_outlog.setVisibility(View.VISIBLE);
			userlogin_view.setVisibility(View.GONE);
		} else {
			userlogin_view.setVisibility(View.VISIBLE);
			user_click_layout1.setVisibility(View.GONE);
			user_outlog.setVisibility(View.GONE);

			
		}

	}

	private void initWidget() {
		// Sets the image of the right-hand title bar button, whose taps arrive in
		// clickRightAction.
		mTitleBar.setImageButton(R.drawable.user_set_icon);
		perceter_name = (TextView) findViewById(R.id.perceter_name);
		icon = (ImageView) findViewById(R.id.info_icon_img);
		
		userlogin_view = (LinearLayout) findViewById(R.id.userlogin_view);
		img_personal_center_head_point = (ImageView) findViewById(R.id.img_personal_center_head_point);
		user_click_layout1 = (RelativeLayout) findViewById(R.id.user_click_layout1);
		user_outlog = (Button) findViewById(R.id.user_outlog);
		findViewById(R.id.user_outlog).setOnClickListener(this);
		user_click_layout1.setOnClickListener(this);
		findViewById(R.id.rl_payment_order).setOnClickListener(this);
		findViewById(R.id.rl_myorder).setOnClickListener(this);
		findViewById(R.id.to_pick_up_goods).setOnClickListener(this);
		findViewById(R.id.shop_cart).setOnClickListener(this);

		user_outlog.setOnClickListener(this);
		findViewById(R.id.user_log).setOnClickListener(this);
		findViewById(R.id.user_regist).setOnClickListener(this);

	}



	/**
	 * One handler serves every registered row, and the branch is chosen by the clicked view's ID.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both IDs open the same web page, which is selected by the webID extra.
		case R.id.rl_payment_order:
		case R.id.tv_baby_description: {
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("webID", "mySpecialCarWebId");
			mContext.startActivity(intent);
			break;
		}
		case R.id.user_log: {
			// 登陆
			
			this.startActivity(LoginActivity.class);
			break;
		}
		case R.id.user_regist: {
			// 注册
			this.startActivity(RegisterActivity.class);
			break;
		}
		case R.id.user_click_layout1: {
			// 个人信息
			this.startActivity(User_Info_Activity.class);
			break;
		}
		case R.id.shop_cart: {
			// 商品订单
			this.startActivity(User_Myshopcart_Activity.class);
			break;
		}
		case R.id.to_pick_up_goods: {

			// 我的机票
			if (GlobalConfig.getInstance().userID == null) {
				DialogUtils
						.showAlertMsg(this, "提示", "请登录后查看我的机票", "我知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
			} else {
				this.startActivity(MyAirTicketOrderListActivity.class);
			}
			break;
		}
		case R.id.rl_myorder: {
			// 卡券

			if (GlobalConfig.getInstance().userID == null) {
				DialogUtils
						.showAlertMsg(this, "提示", "请登录后查看我的卡券", "我知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
			} else {
				this.startActivity(CardVoucherCenterActivity.class);
			}

			break;
		}

		// Only the confirm button logs out: it finishes this activity and sets userID and
		// userPhone in GlobalConfig to null, so the next screen that checks them sees a logged-out
		// user. The cancel listener does nothing.
		case R.id.user_outlog: {
			// 确认退出当前帐号？
			DialogUtils.showAlertMsg(mContext,
					getString(R.string.common_prompt_title),
					getString(R.string.common_confirm_quitLogin),
					getString(R.string.common_confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((Activity) mContext).finish();
							GlobalConfig.getInstance().userID = null;
							GlobalConfig.getInstance().userPhone = null;
						}
					}, getString(R.string.common_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			break;
		}
		}
	}

	/**
	 * Requests the profile for the given ID through ServerControl, behind a progress dialog. The
	 * callback runs when the request finishes and changes views only if the result says to
	 * continue.
	 */
	private void userInfo(final String userID) {
		ServerControl sc = new ServerControl("userInfo", "userID", userID);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					UserMode m = UserApi.userInfoParse(sr.bodyData);
					// The nickname takes priority. Without one, the phone number is shown masked,
					// keeping the first three characters and everything from the eighth on, so
					// 13812345678 becomes 138****5678.
					if (!TextUtils.isEmpty(m.nickName)) {
						perceter_name.setVisibility(View.VISIBLE);
						perceter_name.setText(m.nickName);
					} else {
						if(!TextUtils.isEmpty(m.phone)){
                               
                            String userMobileHead = m.phone.substring(0, 3);
                            String userMobileEnd = m.phone.substring(7, m.phone.length());
                            perceter_name.setText(userMobileHead + "****" + userMobileEnd);
						}
					}
					// The avatar URL goes to ImgCache with user_defalt_icon as the fallback
					// drawable, and it targets the head image view, not the icon field.
					if (!TextUtils.isEmpty(m.icon)) {
						Log.d("hwr", "PCA_icon:" + m.icon);
						ImgCache.cache(m.icon,
								img_personal_center_head_point,
								R.drawable.user_defalt_icon).joinCacheList();
					}

				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "正在加载...");
	}

	/**
	 * Handles the right title bar button set in initWidget by opening User_set_Activity.
	 */
	@Override
	public void clickRightAction() {
		this.startActivity(User_set_Activity.class);
	}

}
