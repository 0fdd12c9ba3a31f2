/*
 * Overlay shown over the airport-service screens that lists popular search keywords fetched from
 * the server. The constructor inflates flight_server_searchview into this frame, relabels the
 * search bar's right button as cancel and requests keywords of type "3"; when the response
 * arrives, the list gets an adapter over keyWords. Tapping a keyword opens
 * FlightServeSearchActivity with it as the searchString extra, and both title-bar buttons hide the
 * overlay.
 */
package com.zenlano.shanghai.airservice;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airservice.model.SHServeApi;
import com.zenlano.shanghai.airservice.model.SHServeSearchKeyWordsMode;
import com.zenlano.shanghai.customview.searchtool.SearchTitleBar;

import java.util.ArrayList;

import zenlano.kit.progress.ProgressDialog;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 机场服务搜索视图，显示热门搜索关键字
 */
public class FlightServeSearchView extends FrameLayout implements
		SearchTitleBar.SearchTitleBarCallBack {

	Context mContext;
	private SearchTitleBar searchTitle;
	private TextView search_string;
	private TextView search_reault_number;
	private ListView search_reault_list;
	private View rl_remind;
	/**
	 * Null until searchKeyWords succeeds; before then the list has no adapter, so no item can be
	 * clicked.
	 */
	ArrayList<String> keyWords;

	public FlightServeSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View searchLayoutView = View.inflate(context,
				R.layout.flight_server_searchview, null);
		addView(searchLayoutView);
		searchTitle = (SearchTitleBar) searchLayoutView
				.findViewById(R.id.search_title_bar);
		search_string = (TextView) searchLayoutView
				.findViewById(R.id.flight_serve_search_string);
		search_reault_number = (TextView) searchLayoutView
				.findViewById(R.id.search_reault_number);
		search_reault_list = (ListView) searchLayoutView
				.findViewById(R.id.search_reault_list);
		rl_remind = searchLayoutView.findViewById(R.id.rl_remind);
		searchTitle.setSearchTitleBarCallBack(this);

		searchTitle.title_left.setVisibility(View.GONE);
		searchTitle.searchButton.setText("取消");
		searchTitle.setHint("搜索服务", null);
		// The request starts whenever this view is constructed, once per inflation of a layout
		// that contains it.
		searchKeyWords("3");

		rl_remind.setVisibility(View.GONE);
		search_reault_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keyword positions match keyWords because the adapter is built directly over that
				// list.
				intentToSearch(keyWords.get(position));
			}
		});

	}

	void intentToSearch(String str) {
		Intent intent = new Intent(mContext,
				FlightServeSearchActivity.class);
		intent.putExtra("searchString", str);
		mContext.startActivity(intent);

	}

	@Override
	public void clickLeftTitle() {
		this.setVisibility(View.GONE);
	}

	@Override
	public void clickRightBUtton(String str) {
		// The right button reads cancel, so its tap only hides the overlay and the typed text is
		// not searched.
		this.setVisibility(View.GONE);

	}

	@Override
	public void onEnterKeyDown(String str) {

	}

	/**
	 * 获取热门搜索关键字列表
	 * 
	 * @param type
	 *            3 机场服务
	 */
	void searchKeyWords(String type) {
		ServerControl sc = new ServerControl("searchKeyWords", "type", type);
		sc.serverListener = new ServerControl.ServerListener() {

			public void serverFinish(ServerResult sr) {
				// A response without isContinue leaves the list without an adapter and keyWords
				// null.
				if (sr.isContinue) {
					SHServeSearchKeyWordsMode serveSearch = SHServeApi
							.searchKeyWords(sr.bodyData);
					keyWords = serveSearch.keyWords;
					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
							mContext, R.layout.flight_serve_search_keywords_item,R.id.tv_key_word, keyWords);
					search_reault_list.setAdapter(arrayAdapter);
				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "...");

	}

}
