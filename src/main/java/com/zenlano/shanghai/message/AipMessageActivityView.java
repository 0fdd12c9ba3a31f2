/*
 * A self-contained view that shows the paged airport message list, grouped under one header row
 * per day. It inflates the list layout and hides the title's left image. Pages are fetched by
 * messageList. pageNum holds the next page to request and becomes -1 after the last page, which
 * makes OnRusme and onLoadMore stop fetching. Pull-down refresh restarts from page 1 with an empty
 * list. Pull-up loading is switched off here and never turned on, so later pages arrive through
 * the host calling OnRusme.
 */
package com.zenlano.shanghai.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.title.TitleBarLayout;
import com.zenlano.shanghai.customview.xListView.XListView;
import com.zenlano.jct.message.model.SHBaseFuctionApi;
import com.zenlano.jct.message.model.SHFMessageMode;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;
import zenlano.sdk.ui.MsgAlert;

public class AipMessageActivityView extends FrameLayout {
	private XListView listView;
	private ProgressView progressView;
	private AirportlMessageListViewAdapter listViewAdapter;
	private String previousAddTime="";
	/**
	 * Static, so it is shared by every instance. It is set true for a pull-down refresh and false
	 * for a load-more.
	 */
	public static boolean isRefreshing;
	/**
	 * The next page to request, starting at 1; it becomes -1 once the last page has been loaded.
	 */
	private int pageNum=1;
	Context mContext;
	public AipMessageActivityView(Context context) {
		this(context,null);
	}
	public AipMessageActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		View weatherView=View.inflate(context, R.layout.message_list_activity, null);
		TitleBarLayout title = (TitleBarLayout)weatherView.findViewById(R.id.titlebar);
		title.setLeftImageInVisable();
		initWidget(weatherView);
		bindListener();
		addView(weatherView);
	}
	/**
	 * Called by the host to fetch the next page; does nothing once pageNum is -1.
	 */
	public void OnRusme() {
		if (pageNum < 1) {
			return;
		}
		messageList();
	}
	private void initWidget(View v) {
		progressView = (ProgressView) v.findViewById(R.id.progress);
		listView = (XListView) v.findViewById(R.id.listView);
		listViewAdapter = new AirportlMessageListViewAdapter(mContext,
				new ArrayList<SHFMessageMode.MsgBean>());
		listView.setAdapter(listViewAdapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new MyIXListViewListener());
		listView.setFooterViewGONE();//隐藏下拉刷新出来的foot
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
	 * Before each message whose day differs from the previous one, adds a header bean that has
	 * only sortTime set. For messages on days A, A, B the rows are header A, msg, msg, header B,
	 * msg. previousAddTime persists across pages, so a page that starts on the day the last page
	 * ended gets no new header.
	 */
	private void initListViewAdapter(List<SHFMessageMode.MsgBean> msgBeans) {
		if (msgBeans != null) {
			for (SHFMessageMode.MsgBean jsonObject : msgBeans) {
				String currentAddTime = DateUtil.string2DateString(
						jsonObject.addTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
				// A message whose addTime conversion returns null is skipped, header and all.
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
		// Requests the current pageNum with isMain "0"; the listener below handles the result.
		ServerControl sc = new ServerControl("messageList", "pageNumber", pageNum, "isMain","0");
		sc.serverListener = new ServerControl.ServerListener() {
			public void serverFinish(ServerResult sr) {
				if (sr.exception != null) {//异常
					progressView.showError();
					onLoad();
				} else if (sr.isContinue) {
					SHFMessageMode mode = SHBaseFuctionApi.messageListParse(sr.bodyData);
					// A response with no messages shows an alert and hides the list, without
					// calling onLoad or changing pageNum.
					if (mode.messagList.size() == 0) {
						new MsgAlert().show("目前没有任何消息");
						listView.setVisibility(View.GONE);
					} else {
						// 初始化数据
						if (mode.messagList != null) {
							initListViewAdapter(mode.messagList);
							// For totalPage 3: after page 2 pageNum becomes 3, and after page 3 it
							// becomes -1.
							pageNum = getNextPage(mode.totalPage, pageNum);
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
	 * Returns pageNum + 1 while pages remain, otherwise -1; a totalPages of 0 also gives -1.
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
			// Resetting previousAddTime makes the first message of the reloaded list get a header
			// again.
			previousAddTime = "";
			listView.setPullLoadEnable(false);
			isRefreshing = true;
			messageList();
		}

		// 上拉加载
		@Override
		public void onLoadMore() {
			if (pageNum < 1) {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setFooterHintView(mContext.getString(R.string.xlistview_footer_hint_no_more));
			} else {
				isRefreshing = false;
				messageList();
				// onLoad runs as soon as the request starts, so the load indicator stops without
				// waiting for serverFinish.
				onLoad();
			}
		}
	}
	
}
