/*
 * Provides the personal center as an embeddable FrameLayout. The constructor inflates
 * user_percenter2, connects its title bar callbacks to this view and adds the inflated tree as a
 * child. The host has to call onResume or checkStat itself, because a view gets no activity
 * lifecycle. checkStat picks the logged-in or logged-out look from the user ID in GlobalConfig,
 * and when the user is logged in it sends a userInfo request that fills in the name and avatar.
 * Rows lead to other screens through one onClick switch, with the profile, tickets and vouchers
 * held behind login. Logout runs a loginOut request, and only if that succeeds is the stored user
 * cleared and the view redrawn through checkStat.
 */
package com.zenlano.shanghai.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlano.cardVoucher.CardVoucherCenterActivity;
import com.zenlano.shanghai.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.zenlano.shanghai.customview.title.TitleBarLayout;
import com.zenlano.shanghai.user.model.UserApi;
import com.zenlano.shanghai.user.model.UserMode;
import com.zenlano.shanghai.user.myorder.MyAirTicketOrderListActivity;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.shanghai.utils.LogUtil;
import com.zenlano.shanghai.web.WebActivity;

import zenlano.kit.SetData;
import zenlano.kit.progress.ProgressDialog;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 个人中心主界面
 **/
public class PersonCenterActivityView extends FrameLayout implements
		View.OnClickListener, TitleBarLayout.TopBackCall {

	private TextView perceter_name,tv_mobile;
	private ImageView icon;
	private Context mContext;
	private LinearLayout userlogin_view;
	CircleImageView img_personal_center_head_point;
    /**
     * A second view drawn behind the avatar: checkStat gives it a flat color when the user is
     * logged out, and userInfo gives it a round background once an avatar URL arrives.
     */
    View img_personal_center_head_point1;
	private Button user_outlog;
	private TextView tv_title, tv_login;
	private RelativeLayout user_click_layout1;
	/**
	 * Read once in the constructor and afterwards only logged, so it can lag behind later logins.
	 */
	String userMobile;// 用户电话
	/**
	 * Public so the host can reach the title bar; its clicks come back through the TopBackCall
	 * methods below.
	 */
	public TitleBarLayout mTitleBar ;
	public PersonCenterActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);


		mContext = context;
		// Inflated with no parent and attached by addView at the end, after all widgets are found
		// and their listeners set.
		View weatherView = View.inflate(context, R.layout.user_percenter2,
				null);
		mTitleBar = (TitleBarLayout) weatherView
				.findViewById(R.id.titlebar);
		mTitleBar.setLeftImageInVisable();
		mTitleBar.setImageButton(R.drawable.user_set_icon2);
		mTitleBar.setTopBackCall(this);
		initWidget(weatherView);
		mContext.getSharedPreferences("user_info", 0);
		// 获得用户电话
		userMobile = GlobalConfig.getInstance().userPhone;

		addView(weatherView);
	}

	/**
	 * Android does not call this for a view; the hosting screen forwards it so the login state is
	 * checked again whenever the screen comes back.
	 */
	public void onResume() {

			checkStat();

	}

	/**
	 * Also called after a successful logout, so its logged-out branch has to undo everything that
	 * a userInfo response displayed.
	 */
	public void checkStat(){
		if (GlobalConfig.getInstance().userID != null) {
			LogUtil.e("test", "userMobile=" + userMobile);
			userInfo(GlobalConfig.getInstance().userID);
			user_click_layout1.setVisibility(View.VISIBLE);
			user_outlog.setVisibility(View.VISIBLE);
			userlogin_view.setVisibility(View.GONE);
		} else {
			userlogin_view.setVisibility(View.VISIBLE);
			// Unlike the logged-out branch in PersonCenterActivity, the profile row stays visible
			// here, and tapping it shows a login prompt from onClick.
			user_click_layout1.setVisibility(View.VISIBLE);
			user_outlog.setVisibility(View.GONE);



			// Clears what an earlier userInfo response set: the default avatar comes back, the
			// backdrop gets a fixed color and the name is emptied.
			img_personal_center_head_point.setImageResource(R.drawable.user_defalt_icon_v2);

			img_personal_center_head_point1.setBackgroundColor(Color.parseColor("#50aafa"));
			perceter_name.setText("");
		}

	}
	private void initWidget(View v) {
		perceter_name = (TextView) v.findViewById(R.id.perceter_name);
		icon = (ImageView) v.findViewById(R.id.info_icon_img);

		userlogin_view = (LinearLayout) v.findViewById(R.id.userlogin_view);
		img_personal_center_head_point = (CircleImageView) v
				.findViewById(R.id.img_personal_center_head_point);
		 img_personal_center_head_point1 =  v
				.findViewById(R.id.img_personal_center_head_point1);
		user_click_layout1 = (RelativeLayout) v
				.findViewById(R.id.user_click_layout1);
		user_outlog = (Button) v.findViewById(R.id.user_outlog);
		v.findViewById(R.id.user_outlog).setOnClickListener(this);
		user_click_layout1.setOnClickListener(this);
		v.findViewById(R.id.rl_payment_order).setOnClickListener(this);
		v.findViewById(R.id.rl_myorder).setOnClickListener(this);
		v.findViewById(R.id.to_pick_up_goods).setOnClickListener(this);
		v.findViewById(R.id.shop_cart).setOnClickListener(this);

		user_outlog.setOnClickListener(this);
		v.findViewById(R.id.user_log).setOnClickListener(this);
		v.findViewById(R.id.user_regist).setOnClickListener(this);
		// Registered here but not in PersonCenterActivity; it opens a web page with the webID
		// hotel_id.
		v.findViewById(R.id.to_hotel).setOnClickListener(this);

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_payment_order:
		case R.id.tv_baby_description: {
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("webID", "mySpecialCarWebId");
			mContext.startActivity(intent);
			break;
		}
		case R.id.user_log: {
			// 登陆

			mContext.startActivity(new Intent(mContext,LoginActivity.class));
			break;
		}
		case R.id.user_regist: {
			// 注册
			mContext.startActivity(new Intent(mContext,RegisterActivity.class));
			break;
		}
		case R.id.user_click_layout1: {
			// 个人信息
			if (GlobalConfig.getInstance().userID == null) {
				DialogUtils
						.showAlertMsg(mContext, "提示", "请登录后进入", "我知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
									}
								});
			} else {

				mContext.startActivity(new Intent(mContext,User_Info_Activity.class));
			}
			break;
		}
		case R.id.shop_cart: {
			// 商品订单
			mContext.startActivity(new Intent(mContext,User_Myshopcart_Activity.class));
			break;
		}
		case R.id.to_pick_up_goods: {

			// 我的机票
			if (GlobalConfig.getInstance().userID == null) {
				DialogUtils
						.showAlertMsg(mContext, "提示", "请登录后查看我的机票", "我知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
			} else {
				mContext.startActivity(new Intent(mContext,MyAirTicketOrderListActivity.class));
			}
			break;
		}
		case R.id.rl_myorder: {
			// 卡券

			if (GlobalConfig.getInstance().userID == null) {
				DialogUtils
						.showAlertMsg(mContext, "提示", "请登录后查看我的卡券", "我知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
			} else {
				mContext.startActivity(new Intent(mContext,CardVoucherCenterActivity.class));
			}

			break;
		}

		// Confirm clears nothing directly. It starts loginOut, and the local state changes only if
		// that request succeeds.
		case R.id.user_outlog: {
			DialogUtils.showAlertMsg(mContext,
					mContext.getString(R.string.common_prompt_title),
					mContext.getString(R.string.common_confirm_quitLogin),
					mContext.getString(R.string.common_confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loginOut(GlobalConfig.getInstance().userID);
						}
					}, mContext.getString(R.string.common_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			break;
		}

		case R.id.to_hotel: {
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("webID", "hotel_id");
			mContext.startActivity(intent);
			break;
		}

		}
	}

	/**
	 * The same profile request as in PersonCenterActivity, but started directly with startControl,
	 * so no progress dialog covers the view while it loads.
	 */
	private void userInfo(final String userID) {
		ServerControl sc = new ServerControl("userInfo", "userID", userID);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					UserMode m = UserApi.userInfoParse(sr.bodyData);
					if (!TextUtils.isEmpty(m.nickName)) {
						perceter_name.setVisibility(View.VISIBLE);
						perceter_name.setText(m.nickName);
					} else {
						if(!TextUtils.isEmpty(m.phone)){
                               
                            // Masks the phone number when there is no nickname, so 13812345678
                            // becomes 138****5678.
                            String userMobileHead = m.phone.substring(0, 3);
                            String userMobileEnd = m.phone.substring(7, m.phone.length());
                            perceter_name.setText(userMobileHead + "****" + userMobileEnd);
						}
					}
					if (!TextUtils.isEmpty(m.icon)) {
						Log.d("hwr", "PCA_icon:" + m.icon);
						ImgCache.cache(m.icon,
								img_personal_center_head_point,
								R.drawable.user_defalt_icon).joinCacheList();

						// Replaces the flat backdrop set by checkStat with a round background, and
						// only when an avatar URL is present.
						img_personal_center_head_point1.setBackgroundResource(R.drawable.v2_home_round2);
					}

				}
			}
		};
		sc.startControl();
	}

	/**
	 * Tells the server the user is logging out, behind a progress dialog. On a result that says to
	 * continue, it nulls userID and userPhone both in GlobalConfig and through SetData, then calls
	 * checkStat, which now takes the logged-out branch. Any other result leaves the local state
	 * unchanged.
	 */
	private void loginOut(final String userID) {
		ServerControl sc = new ServerControl("loginOut", "userID", userID);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					GlobalConfig.getInstance().userID = null;
					GlobalConfig.getInstance().userPhone = null;
					SetData.setUserID(null);
					SetData.setUserPhone(null);
					checkStat();
				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "正在加载...");
	}



	/**
	 * Required by TitleBarLayout.TopBackCall, and does nothing here.
	 */
	@Override
	public void clickTitleBack() {

	}

	/**
	 * The right title button, given user_set_icon2 in the constructor, opens User_set_Activity.
	 */
	@Override
	public void clickRightAction() {
		mContext.startActivity(new Intent(mContext,User_set_Activity.class));
	}

	@Override
	public void clickTitleClose() {

	}
}
