/*
 * Loads the notice list from the server endpoint "importancenotice" and shows it grouped by day.
 * onCreate builds an XListView with an empty adapter and then calls messageList. messageList runs
 * the request through the ProgressView, parses the body with SHBaseFuctionApi.importancenotice and
 * passes the notices to initListViewAdapter. initListViewAdapter inserts a header row each time
 * the day part of addTime changes. previousAddTime carries the last header day between calls, so a
 * refresh must clear the adapter and reset that field before it fetches again.
 */
package com.zenlano.jct.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenlano.shanghai.customview.xListView.XListView;
import com.zenlano.jct.message.model.SHBaseFuctionApi;
import com.zenlano.jct.message.model.SHImportanceNoticeMode;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.R;

import java.util.ArrayList;
import java.util.Date;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;
import zenlano.sdk.ui.MsgAlert;

public class MessageImportListActivity extends BaseActivity {

	private Context mContext = this;
	private MessageImportListViewAdapter listViewAdapter;
	private XListView listView;
	private ProgressView progressView;
	/**
	 * Day (yyyy-MM-dd) of the last header row added. It is kept across loads so a page that
	 * continues the same day adds no second header, and it is reset to "" on refresh.
	 */
	private String previousAddTime = "";
	/**
	 * Static, so it is shared by every instance of this screen; onRefresh sets it to true and
	 * onLoadMore sets it to false.
	 */
	public static boolean isRefreshing;
	/**
	 * Reset to 1 on refresh; onLoadMore treats a value below 1 as having no further pages.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_activity);

		initWidget();
		bindListener();
		messageList();
	}

	private void initWidget() {
		mTitleBar.setTitle("机场重要公告");
		progressView = (ProgressView) findViewById(R.id.progress);
		listView = (XListView) findViewById(R.id.listView);
		listViewAdapter = new MessageImportListViewAdapter(mContext,
				new ArrayList<SHImportanceNoticeMode.NoticeListBean>());
		listView.setAdapter(listViewAdapter);
		// Pull-up loading is off and the footer is hidden, so at first only pull-down refresh
		// reaches the listener.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new MyIXListViewListener());
		listView.setFooterViewGONE();
	}

	/**
	 * Ends both the refresh and the load-more animations and stamps the current time as the last
	 * refresh. Each response branch calls it except the empty-list branch.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.Date2String(new Date(),
				"yyyy-MM-dd HH:mm:ss"));
	}

	private void bindListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	/**
	 * Appends to whatever the adapter already holds. Notices whose addTime fails the "yyyy-MM-dd
	 * HH:mm:ss" conversion (null result) are dropped. Example: notices on days D1, D1, D2 give the
	 * rows: header D1, n1, n2, header D2, n3.
	 */
	private void initListViewAdapter(
			ArrayList<SHImportanceNoticeMode.NoticeListBean> notices) {
		if (notices == null) {
			return;
		}
		for (SHImportanceNoticeMode.NoticeListBean jsonObject : notices) {
			String currentAddTime = DateUtil.string2DateString(
					jsonObject.addTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
			if (currentAddTime == null) {
				continue;
			}
			if (previousAddTime.equals(currentAddTime))
				;
			else {
				// Insert a date header row when the day changes
				SHImportanceNoticeMode.NoticeListBean addTimeJsonObject = (new SHImportanceNoticeMode()).new NoticeListBean();
				addTimeJsonObject.sortTime = currentAddTime;
				listViewAdapter.add(addTimeJsonObject);
				previousAddTime = currentAddTime;
			}
			listViewAdapter.add(jsonObject);
		}
		// Notifies once, after all rows are added, rather than once per add.
		listViewAdapter.notifyDataSetChanged();
	}

	public void messageList() {
		ServerControl serverControl = new ServerControl("importancenotice");
		serverControl.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult serverResult) {
				if (serverResult.exception != null) {
					progressView.showError();
					onLoad();
				} else if (serverResult.isContinue) {
					
					SHImportanceNoticeMode mode = SHBaseFuctionApi.importancenotice(serverResult.bodyData);
					// An empty result shows an alert and hides the whole list; onLoad is not
					// called on this path.
					if(mode.noticeAirportList.size() == 0){
						new MsgAlert().show("目前没有任何消息");
						listView.setVisibility(View.GONE);
					}else{
						if (mode.noticeAirportList != null) {
							initListViewAdapter(mode.noticeAirportList);
						}
						onLoad();
					}

				} else {
					// Any other result that is neither an exception nor continuable just stops the
					// list animations.
					onLoad();
				}
			}
		};
		// The request is handed to the progress view together with a loading message.
		progressView.startControl(serverControl, "正在加载...");
	}

	/**
	 * Returns the next page number, or -1 when there is none. Example: totalPages 3 and
	 * currentPage 2 give 3; currentPage 3 gives -1; totalPages 0 always gives -1.
	 */
	public int getNextPage(int totalPages, int currentPage) {
		return totalPages > 0 && totalPages > currentPage ? currentPage + 1 : -1;
	}

	class MyIXListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			pageNum = 1;
			// Clearing the rows and the header day first stops refetched notices from being
			// appended to the old rows. It also stops the first day from losing its header when
			// that day equals the last one shown.
			listViewAdapter.clear();
			previousAddTime = "";
			listView.setPullLoadEnable(false);
			isRefreshing = true;
			messageList();
		}

		@Override
		public void onLoadMore() {
			// A pageNum below 1 only stops the animations and shows the no-more hint in the
			// footer.
			if (pageNum < 1) {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setFooterHintView(getString(R.string.xlistview_footer_hint_no_more));
			} else {
				isRefreshing = false;
				messageList();
				// onLoad runs straight after the request is started, not when its response
				// arrives.
				onLoad();
			}
		}
	}

}
