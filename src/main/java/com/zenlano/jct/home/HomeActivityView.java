/*
 * Builds the home screen panel: a title bar whose center opens an airport picker, an ad strip, the
 * user's followed flight and a grid of home entries. The current airport is held in
 * MyApplication.code and saved as JSON in preferences. It comes from the saved choice, from the
 * server's airport list when nothing is saved, from the picker, or from a nearby airport offered
 * on resume. Each change of airport sets the title and code, then requests the grid and reloads
 * the ads, in that order. HomeActivity drives onResume and onPause.
 */
package com.zenlano.jct.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseOnclikListener;
import com.base.BaseView;
import com.zenlano.jct.food_shop_shop.MyGridView;
import com.zenlano.jct.home.adapter.HomeCellAdapter;
import com.zenlano.jct.home.adapter.HomeTitleListAdapter;
import com.zenlano.jct.home.model.FlightModel;
import com.zenlano.jct.home.model.HomeViewModel;
import com.zenlano.shanghai.message.AiportMessageListActivity;
import com.zenlano.shanghai.customview.title.TitleBarLayout;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.jct.utils.SharepreferenceFile;
import com.zenlano.shanghai.R;
import com.zenlano.shanghai.home.MyFlightView2;

import java.util.ArrayList;

import zenlano.kit.MyApplication;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class HomeActivityView extends BaseView implements BaseOnclikListener, MyFlightView2.MyFlightListener {

	private TitleBarLayout title;

	ArrayList<HomeViewModel> listData = new ArrayList<>();
	Context mContext;
	private ListView listView;
	private HomeTitleListAdapter adapter;

	/**
	 * Holds the picker popup's content, built by getPopView. The constructor's local v, which
	 * shadows this field, is the main layout.
	 */
	private View v;
	private ADScrollView ad;
	private MyGridView gridview;
	private MyFlightView2 myFlight;

	public HomeActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Builds the picker list and its empty adapter before MyAirportList adds airports to it.
		getPopView();



		View v = View.inflate(context, R.layout.home_activity_view, null);
		gridview = (MyGridView) v.findViewById(R.id.gridview);

		ad = (ADScrollView) v.findViewById(R.id.ad);

		myFlight = (MyFlightView2) v.findViewById(R.id.myFlight);
		myFlight.setMyFlightListener(this);
		title = (TitleBarLayout) v.findViewById(R.id.titlebar);
		title.setLeftImageInVisable();
		title.setCentterImg(R.drawable.flt_titl_center_flag);
		title.setLeftImageInVisable();

		title.setBaseOnclikListener(this);
		title.setRightImage(R.drawable.flt_titl_right_flag);




		// Both calls run only after title and ad have been found, because either may set the title
		// and reload the ads.
		getHistorySelect();
		MyAirportList();

		addView(v);


		// Requests the grid again even if getHistorySelect already did, so a saved airport leads
		// to two HomePageList requests during construction.
		HomePageList();



	}

	private void getHistorySelect() {
		if (getHistry() != null){
			FlightModel model = getHistry();
			title.setTitle(model.airportName);
			MyApplication.code = model.airportCode;
			HomePageList();
			ad.loadData("0");
		}
	}

	/**
	 * Parses the saved airport from its JSON, or returns null when nothing is saved.
	 */
	private FlightModel getHistry() {
		String s = SharepreferenceFile.readFlightCity();
		if (!TextUtils.isEmpty(s)){
			FlightModel model = JSON.parseObject(s, FlightModel.class);
			return model;
		}
		return null;
	}

	public void getPopView(){ //producePopubWindow
		v = View.inflate(mContext, R.layout.home_activity_pop_title, null);
		listView = (ListView) v.findViewById(R.id.list_jc);
		adapter = new HomeTitleListAdapter(mContext, new ArrayList<FlightModel>());
		listView.setAdapter(adapter);
	}

	public void onResume(){
		myFlight.onResume();
		// needUpdate is cleared only through the dialog. When the nearby airport matches the saved
		// one, or either is missing, the check runs again on the next resume.
		if (MyApplication.needUpdate){
			FlightModel model = getHistry();
			if (MyApplication.data != null && model != null){
				if (!model.airportCode.equals(MyApplication.data.airportCode)){
					DialogUtils.showAlertMsg(mContext, "提示", "您当前在"+MyApplication.data.airportName+"附近,是否切换", mContext.getString(R.string.common_confirm), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming switches to the nearby airport and saves it, so
							// getHistorySelect starts there next time.
							title.setTitle(MyApplication.data.airportName);
							MyApplication.code = MyApplication.data.airportCode;
							HomePageList();
							ad.loadData("0");
							JSONObject json = (JSONObject) JSON.toJSON(MyApplication.data);
							SharepreferenceFile.saveFlightCity(json.toJSONString());
							MyApplication.needUpdate = false;
						}
					}, mContext.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							MyApplication.needUpdate = false;

						}
					});
				}
			}

		}
	}

	public void onPause(){
		myFlight.onPause();
	}


	private void MyAirportList(){
		ServerControl sc = new ServerControl("http://203.0.113.10:18090/JCTApi/MyAirportList","clientID", mContext.getPackageName());
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {

				if(sr.isContinue)
				{
					ArrayList<FlightModel> listData =new ArrayList<>();
					listData = (ArrayList<FlightModel>) JSON.parseArray(sr.bodyData.optJSONArray("resultList").toString(), FlightModel.class);
					int defaultAirportId =Integer.parseInt(GlobalConfig.getInstance().defaultAirportId) ;
					// Every airport goes into the picker. loadAirportInfo does not save its
					// choice, so the saved value stays empty for the whole loop. Every matching
					// entry is therefore loaded in turn, and the title ends on the last match.
					for (FlightModel flightModel : listData) {
						adapter.add(flightModel);
						if(defaultAirportId!=-1&&Integer.parseInt(flightModel.airportId)==defaultAirportId&&TextUtils.isEmpty(SharepreferenceFile.readFlightCity())){
							loadAirportInfo(flightModel);
						}else {
							// no saved airport yet: fall back to the one bound to this app's client id
							if(SharepreferenceFile.readFlightCity().equals("")&& flightModel.clientId.equals(mContext.getPackageName())){
								loadAirportInfo(flightModel);
							}
						}

					}
					// A single notify after the loop shows all added entries in the picker.
					adapter.notifyDataSetChanged();
				}

			}

			
		};
		sc.startHttpControl();
	}

	/**
	 * Switches the screen to the given airport without saving it to preferences.
	 */
	void loadAirportInfo(FlightModel flightModel){
		title.setTitle(flightModel.airportName);
		MyApplication.code = flightModel.airportCode;
		HomePageList();
		ad.loadData("0");
	}

	private void HomePageList(){
		ServerControl sc = new ServerControl("http://203.0.113.10:18090/JCTApi/HomePageList");
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {

				if(sr.isContinue)
				{

					// Each successful response replaces listData and gives the grid a new adapter.
					listData = (ArrayList<HomeViewModel>) JSON.parseArray(sr.bodyData.optJSONArray("resultList").toString(), HomeViewModel.class);
					gridview.setAdapter(new HomeCellAdapter(mContext, listData));
				}

			}

			
		};
		sc.startHttpControl();
	}
	
	public void BasePopwindow(View parent, View v) {

		// The WRAP_CONTENT height given here is replaced by setHeight below.
		final PopupWindow p = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The item listener is set again on every open, so it dismisses this call's popup.
		// Choosing an airport switches the screen to it and saves it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				FlightModel beanFlightModel = (FlightModel) arg0.getAdapter().getItem(arg2);
				p.dismiss();
				title.setTitle(beanFlightModel.airportName);
				MyApplication.code = beanFlightModel.airportCode;
				HomePageList();
				ad.loadData("0");
				JSONObject json = (JSONObject) JSON.toJSON(beanFlightModel);
				SharepreferenceFile.saveFlightCity(json.toJSONString());
			}
		});

		p.setHeight(800);
		// The popup is focusable, accepts outside touches and has a background, so a touch outside
		// it can close it.
		p.setFocusable(true);  
		p.setOutsideTouchable(true);  
		p.update();  
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#38b4e8"));  
		p.setBackgroundDrawable(dw);  

		if(!p.isShowing()){  
			p.showAsDropDown(parent);
		} else{
			p.dismiss();  
		}  
	}




	/** 有关注的航班时才显示我的航班 */
	@Override
	public void myFligthData(boolean haveData) {
		myFlight.setVisibility(haveData ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBaseClick(int id) {
		switch (id) {
		case R.id.title_center:
			// Passes the field v, which holds the picker content, not the main layout.
			BasePopwindow(title, v);
			break;
		case R.id.title_right:
			mContext.startActivity(new Intent(mContext,AiportMessageListActivity.class));
			break;

		default:
			break;
		}
	}
}
