/*
 * Activity showing the paged airport message list, grouped under one header row per day. onCreate
 * wires up the list and loads page 1. Each non-empty page is appended under day headers, advances
 * pageNum and switches pull-up loading on. After the last page pageNum is -1, and onLoadMore then
 * only shows the no-more hint. Pull-down refresh restarts from page 1, clears the rows and the
 * header tracking, and keeps pull-up loading off until that page returns.
 */
package com.zenlano.shanghai.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.xListView.XListView;
import com.zenlano.jct.message.model.SHBaseFuctionApi;
import com.zenlano.jct.message.model.SHFMessageMode;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;
import zenlano.sdk.ui.MsgAlert;

public class AiportMessageListActivity extends BaseActivity {
	private XListView listView;
	private ProgressView progressView;
	private Context mContext=this;
	private AirportlMessageListViewAdapter listViewAdapter;
	private String previousAddTime="";
	/**
	 * Static, so it is shared across instances. It is set true on pull-down refresh and false on
	 * load-more.
	 */
	public static boolean isRefreshing;
	/**
	 * The next page to request, starting at 1; it is -1 after the last page.
	 */
	private int pageNum=1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_activity);
		initWidget();
		bindListener();
		// Runs after initWidget because the server listener uses progressView and listView.
		messageList();
	}

	private void initWidget() {
		progressView = (ProgressView) findViewById(R.id.progress);
		listView = (XListView) findViewById(R.id.listView);
		listViewAdapter = new AirportlMessageListViewAdapter(mContext,
				new ArrayList<SHFMessageMode.MsgBean>());
		listView.setAdapter(listViewAdapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new MyIXListViewListener());
	}

	private void onLoad() {
		listView.stopRefresh();// 停止刷新
		listView.stopLoadMore();// 停止加载
		listView.setRefreshTime(DateUtil.Date2String(new Date(),
				"yyyy-MM-dd HH:mm:ss"));// 时间
	}

	private void bindListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int positon,
					long arg3) {
			}
		});
	}

	/**
	 * Adds a header bean carrying only sortTime whenever a message's day differs from the previous
	 * one. Days A, A, B give header A, msg, msg, header B, msg. previousAddTime carries over
	 * between pages, so a page that continues the last page's day adds no header.
	 */
	private void initListViewAdapter(List<SHFMessageMode.MsgBean> msgBeans) {
		if (msgBeans != null) {
			for (SHFMessageMode.MsgBean jsonObject : msgBeans) {
				String currentAddTime = DateUtil.string2DateString(
						jsonObject.addTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
				// A message whose addTime conversion returns null is skipped.
				if (currentAddTime != null) {
					if (!previousAddTime.equals(currentAddTime)) {
						SHFMessageMode.MsgBean addTimeJsonObject = new SHFMessageMode().new MsgBean();
						addTimeJsonObject.sortTime = currentAddTime;
						listViewAdapter.add(addTimeJsonObject);
						previousAddTime = currentAddTime;
					}
					listViewAdapter.add(jsonObject);
				}
			}
			listViewAdapter.notifyDataSetChanged();
		}
	}
	

	// 列表显示
	public void messageList() {
		ServerControl sc = new ServerControl("messageList", "pageNumber", pageNum, "isMain","0");
		sc.serverListener = new ServerControl.ServerListener() {
			public void serverFinish(ServerResult sr) {
				// pageNum is left as is, so the next request asks for the same page again.
				if (sr.exception != null) {//异常
					progressView.showError();
					onLoad();
				} else if (sr.isContinue) {
					SHFMessageMode mode = SHBaseFuctionApi.messageListParse(sr.bodyData);
					// With no messages, the list is hidden and onLoad is not called.
					if (mode.messagList.size() == 0) {
						new MsgAlert().show("目前没有任何消息");
						listView.setVisibility(View.GONE);
					} else {
						// 初始化数据
						if (mode.messagList != null) {
							initListViewAdapter(mode.messagList);
							// With totalPage 3, finishing page 2 sets pageNum to 3, and finishing
							// page 3 sets it to -1.
							pageNum = getNextPage(mode.totalPage, pageNum);
							// 打开上拉加载；最后一页之后由 onLoadMore 提示没有更多
							listView.setPullLoadEnable(true);
						}
						// 停下刷新
						onLoad();
					}
				} else {
					onLoad();
				}
			}
		};
		progressView.startControl(sc,"正在加载...");
	}
	
	/**
	 * Returns pageNum + 1 while pages remain, otherwise -1; a totalPages of 0 also yields -1.
	 */
	public int getNextPage(int totalPages, int pageNum) {
		int nextPageNum = -1;
		if (totalPages > 0 && totalPages > pageNum) {
			nextPageNum = pageNum + 1;
		}
		return nextPageNum;
	}

	class MyIXListViewListener implements XListView.IXListViewListener {
		// 下拉刷新
		@Override
		public void onRefresh() {
			pageNum = 1;
			listViewAdapter.clear();
			previousAddTime = "";
			// Pull-up stays off until page 1 comes back, so a load-more cannot start during the
			// refresh.
			listView.setPullLoadEnable(false);
			isRefreshing = true;
			messageList();
		}

		// 上拉加载
		@Override
		public void onLoadMore() {
			// pageNum is -1 after the last page, so only the no-more hint is shown.
			if (pageNum < 1) {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setFooterHintView(getString(R.string.xlistview_footer_hint_no_more));
			} else {
				isRefreshing = false;
				messageList();
				// Called right after the request starts, so the footer stops before the response
				// arrives.
				onLoad();
			}
		}
	}
	
}
