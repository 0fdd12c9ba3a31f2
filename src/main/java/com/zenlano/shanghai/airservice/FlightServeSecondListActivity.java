/*
 * Shows a second-level list screen whose content depends on the integer pagePosition extra.
 * Position 0 requests important notices, 3 requests airport services with serviceType "0", and 5
 * requests boarding instructions with serviceType "1"; any other value sends no request and leaves
 * the list empty. Each request's listener parses the response body through SHServeApi, keeps the
 * parsed list in a field, binds it to the ListView through an adapter and opens WebActivity with
 * the tapped item's title and URL.
 */
package com.zenlano.shanghai.airservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airservice.model.AirportServiceMode;
import com.zenlano.jct.message.model.SHImportanceNoticeMode;
import com.zenlano.shanghai.airservice.model.SHServeApi;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class FlightServeSecondListActivity extends BaseActivity {
	
	/**
	 * Keeps the activity as a Context so the anonymous listeners can build adapters and intents
	 * from it.
	 */
	Context mContext = this;
	private int position;
	private String titleStr;
	private ListView second_page_list;
	/**
	 * Filled only when the notice response arrives; the click listener reads rows from it by
	 * index, so it must be the same list the adapter shows.
	 */
	ArrayList<SHImportanceNoticeMode.NoticeListBean> noticeAirportList;
	ArrayList<AirportServiceMode.InstructionBean> instructionList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_serve_second_page_activity);
		
		//获取页面数据
		titleStr = getIntent().getExtras().getString("secondPageTitle");
		// Decides which request runs below; for example, 3 loads airport services with serviceType
		// "0".
		position = getIntent().getExtras().getInt("pagePosition");
		
		second_page_list = (ListView) findViewById(R.id.second_page_list);
		
		//设置标题头
		mTitleBar.setTitle(titleStr);
		
		//重要通知
		if (position == 0) {
			
			importancenotice();
			
		}
		
		//航站楼内机场服务
		if (position == 3) {
			airportService("0");
		}
		
		//登机指令
		if (position == 5) {
			
			airportService("1");
		}
		
	}
	
	void importancenotice() {
		
		ServerControl sc = new ServerControl("importancenotice");
		sc.serverListener = new ServerControl.ServerListener() {
			
			public void serverFinish(ServerResult sr) {
				// When isContinue is false nothing is bound, so the list stays empty.
				if (sr.isContinue) {
					SHImportanceNoticeMode mode = SHServeApi.importancenotice(sr.bodyData);
					noticeAirportList = mode.noticeAirportList;
					SecondPageImportanceNoticeAdapter adapter = new SecondPageImportanceNoticeAdapter(mContext, noticeAirportList, 0);
					second_page_list.setAdapter(adapter);
					second_page_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							// The row index maps directly into noticeAirportList because the
							// adapter was built over that same list.
							SHImportanceNoticeMode.NoticeListBean bean = noticeAirportList.get(position);
							
							Intent intent = new Intent(mContext,WebActivity.class);
							intent.putExtra("webTitle", bean.noticeName);
							intent.putExtra("url", bean.noticeUrl);
							mContext.startActivity(intent);
						}
					});
				}
			}
		};
		
		// The request starts only here, after serverListener is set, so the callback is in place
		// before any result arrives.
		new ProgressDialog(mContext).startControl(sc, "...");
	}
	
	/**
	 * 航站楼内机场服务和登机指令
	 * @param serviceType  0 航站楼内机场服务; 1 登机指令 
	 * */
	void airportService(final String serviceType) {
		
		ServerControl sc = new ServerControl("airportService","serviceType",serviceType);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					AirportServiceMode mode = SHServeApi.airportService(sr.bodyData);
					instructionList = mode.instructionList;
					SecondPageAirportServiceAdapter adapter = new SecondPageAirportServiceAdapter(mContext, instructionList, 0);
					second_page_list.setAdapter(adapter);
					second_page_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							// Same index mapping as the notice list: row n opens instructionList
							// item n with its name and url.
							AirportServiceMode.InstructionBean bean = instructionList.get(position);
							
							Intent intent = new Intent(mContext,WebActivity.class);
							intent.putExtra("webTitle", bean.name);
							intent.putExtra("url", bean.url);
							mContext.startActivity(intent);
						}
					});
				}
			}
		};
		
		new ProgressDialog(mContext).startControl(sc, "...");
	}
	
}
