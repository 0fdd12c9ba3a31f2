package com.zenlano.shanghai.airticket.passenger;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.utils.DialogUtils;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 添加乘机人：成人、儿童、婴儿三页（PassengerAddPagerItem，passengerType 0、1、2），
 * 确定时按当前页的内容提交 addPassenger，成功后关闭，选择页在 onResume 里重新拉取列表
 */
public class AirTicketPassengerAddActivity extends BaseActivity implements View.OnClickListener {
	Context mContext = this;
	private ViewPager vp_passenger_add;
	/** 三个页签，下标即 passengerType */
	private TextView[] tabs = new TextView[3];
	private PassengerAddPagerItem[] pages = new PassengerAddPagerItem[3];
	private String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_passenger_add_activity);
		userID = GlobalConfig.getInstance().userID;

		tabs[0] = (TextView) findViewById(R.id.tv_tab_adult);
		tabs[1] = (TextView) findViewById(R.id.tv_tab_child);
		tabs[2] = (TextView) findViewById(R.id.tv_tab_baby);
		for (int i = 0; i < pages.length; i++) {
			tabs[i].setOnClickListener(this);
			pages[i] = new PassengerAddPagerItem(mContext, null, String.valueOf(i));
		}
		findViewById(R.id.btn_ok).setOnClickListener(this);

		vp_passenger_add = (ViewPager) findViewById(R.id.vp_passenger_add);
		vp_passenger_add.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp_passenger_add.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		selectTab(0);
	}

	void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? 0xFF2D89C5 : 0xFF8D8D8D);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_adult:
			vp_passenger_add.setCurrentItem(0);
			break;
		case R.id.tv_tab_child:
			vp_passenger_add.setCurrentItem(1);
			break;
		case R.id.tv_tab_baby:
			vp_passenger_add.setCurrentItem(2);
			break;
		case R.id.btn_ok:
			PassengerAddPagerItem page = pages[vp_passenger_add.getCurrentItem()];
			String msg = checkInput(page);
			if (msg != null) {
				DialogUtils.showAlertMsg(mContext, msg);
				return;
			}
			if ("2".equals(page.passengerType)) {
				// 婴儿没有证件，按出生日期购票
				addPassenger(userID, page.passengerType, page.lastName + page.firstName, "", "", page.birthDate);
			} else {
				addPassenger(userID, page.passengerType, page.name, page.certificateType, page.certificateNum, "");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 页面参数验证，通过时返回 null，否则返回提示
	 */
	String checkInput(PassengerAddPagerItem page) {
		if ("2".equals(page.passengerType)) {
			if (TextUtils.isEmpty(page.lastName) || TextUtils.isEmpty(page.firstName)) {
				return "请输入婴儿的姓和名";
			}
			if (TextUtils.isEmpty(page.birthDate)) {
				return "请选择出生日期";
			}
			return null;
		}
		if (TextUtils.isEmpty(page.name)) {
			return "请输入乘机人姓名";
		}
		if (TextUtils.isEmpty(page.certificateNum)) {
			return "请输入证件号码";
		}
		// 身份证为18位，最后一位可以是X
		if ("0".equals(page.certificateType) && !page.certificateNum.matches("\\d{17}[\\dXx]")) {
			return "请输入正确的身份证号码";
		}
		return null;
	}

	/**
	 * 添加乘机人 addPassenger，字段与 getPassenger 返回的乘机人一致
	 */
	void addPassenger(String userID, String passengerType, String name, String certificateType,
			String certificateNum, String birthDate) {
		ServerControl sc = new ServerControl("addPassenger", "userID", userID, "passengerType", passengerType,
				"name", name, "certificateType", certificateType, "certificateNum", certificateNum,
				"birthDate", birthDate);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.exception == null) {
					if (sr.isContinue) {
						finish();
					} else {
						// 服务器拒绝时（如重复的证件号）给出它的说明
						DialogUtils.showAlertMsg(mContext, sr.bodyData.optString("msg"));
					}
				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "正在保存乘机人...");
	}
}
