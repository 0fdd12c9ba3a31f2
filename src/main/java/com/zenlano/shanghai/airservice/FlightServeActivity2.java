/*
 * Shows a fixed layout of fourteen airport-service buttons and routes each tap to its screen.
 * onCreate registers the activity as click listener on every view listed in idArry, and onClick
 * picks the destination by view id: feedback, message list and map open their own activities, and
 * the rest open WebActivity with a fixed page id. As in FlightServeActivity, the title bar's right
 * button shows the FlightServeSearchView overlay and onResume hides it.
 */
package com.zenlano.shanghai.airservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.title.TitleBarLayout;
import com.zenlano.shanghai.map.MapActivity;
import com.zenlano.jct.message.MessageImportListActivity;
import com.zenlano.shanghai.user.MenuFeedbackActivity;

import zenlano.kit.BaseActivity;
import zenlano.kit.web.WebActivity;

/**
 * 机场服务主界面
 */
public class FlightServeActivity2 extends BaseActivity implements
		TitleBarLayout.TopBackCall, View.OnClickListener {

	public Context mContext = this;
	private FlightServeSearchView searchView;
	private GridView serve_Grid;

	/**
	 * Indexed like idArry, so service_idN is labelled secondTitle[N]; onClick reads titles by that
	 * same index.
	 */
	public String[] secondTitle = new String[] { "机场重要公告", "失物招领", "行李服务",
			"现场问询","电源插座","临时身份证办理","医疗服务","旅客须知", "电瓶车",
			"机场地图", "常用电话", "贵宾服务", "服务建议", "其他服务"
	};
	
	/**
	 * Lists every button that gets a click listener; a view whose id is not here never reaches
	 * onClick.
	 */
	public int[] idArry = new int[]{R.id.service_id0,  R.id.service_id1,  R.id.service_id2,  R.id.service_id3,  
			R.id.service_id4,  R.id.service_id5,  R.id.service_id6,  R.id.service_id7, 
			R.id.service_id8,  R.id.service_id9,  R.id.service_id10,  R.id.service_id11,
			R.id.service_id12,  R.id.service_id13,  };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_serve_activity);
		mTitleBar.setRightbuttonVisiable(View.VISIBLE);
		mTitleBar.setrightTitleImage(R.drawable.flight_serve_icon_search2);
		searchView = (FlightServeSearchView) findViewById(R.id.flight_serve_search_view);

		//初始化监听
		for (int i : idArry) {
			// Every id in idArry must exist in flight_serve_activity, since findViewById returns
			// null for an absent id and the call on it would throw.
			this.findViewById(i).setOnClickListener(this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		searchView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// service_id0, service_id9 and service_id12 open dedicated activities; each other id opens
		// WebActivity with its page id, e.g. service_id7 sends lkxz_1.
		switch (v.getId()) {
		case R.id.service_id12:
			//服务建议界面
			mContext.startActivity(new Intent(mContext, MenuFeedbackActivity.class));
			break;
		case R.id.service_id0:
			mContext.startActivity(new Intent(mContext, MessageImportListActivity.class));
			break;

		case R.id.service_id1:
			intentToWebView(secondTitle[1], "swzl_1");
			break;
		case R.id.service_id2:
			intentToWebView(secondTitle[2], "xlfw_1");
			break;
		case R.id.service_id3:
			intentToWebView(secondTitle[3], "xcwx_1");
			break;
		case R.id.service_id4:
			intentToWebView(secondTitle[4], "dycz_1");
			break;
		case R.id.service_id5:
			intentToWebView(secondTitle[5], "lssfz_1");
			break;
		case R.id.service_id6:
			intentToWebView(secondTitle[6], "ylfw_1");
			break;
		case R.id.service_id7:
			intentToWebView(secondTitle[7], "lkxz_1");
			break;
		case R.id.service_id8:
			intentToWebView(secondTitle[8], "dpc_1");
			break;
		case R.id.service_id9:
			//地图
			mContext.startActivity(new Intent(mContext, MapActivity.class));
			break;
		case R.id.service_id10:
			intentToWebView(secondTitle[10], "cydh_1");
			break;
		case R.id.service_id11:
			intentToWebView(secondTitle[11], "gbfw_1");
			break;
		case R.id.service_id13:
			intentToWebView(secondTitle[13], "qtfw_1");
			break;
		default:
			break;
		}
		
	}

	/**
	 * Starts FlightServeSecondListActivity with a title and list position as extras.
	 */
	void intentTo(String title, int position) {
		Intent intent = new Intent(mContext, FlightServeSecondListActivity.class);
		intent.putExtra("secondPageTitle", title);
		intent.putExtra("pagePosition", position);
		mContext.startActivity(intent);
	}

	void intentToWebView(String webTitle, String webID) {
		// WebActivity receives the page id under the key webID.
		Intent intent = new Intent(mContext, WebActivity.class);
		intent.putExtra("webID", webID);
		mContext.startActivity(intent);
	}

	@Override
	public void clickRightAction() {
		searchView.setVisibility(View.VISIBLE);
	}

}
