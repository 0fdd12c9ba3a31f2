/*
 * Runs an airport-service text search on the server and lists the matching entries. onCreate takes
 * the query from the searchString extra, shows it in the label and the search box, and calls
 * serverSearch, which sends it through ServerControl under a ProgressDialog. On a successful
 * response serverList is replaced, the result count is shown and a new adapter is attached; the
 * adapter and the item-click listener both read serverList. Tapping a result opens WebActivity
 * with its name and url, and the search bar's right button repeats the search.
 */
package com.zenlano.shanghai.airservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airservice.model.SHServeApi;
import com.zenlano.shanghai.airservice.model.SHServeSearchMode;
import com.zenlano.shanghai.customview.searchtool.SearchTitleBar;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 机场服务 搜索结果列表
 */
public class FlightServeSearchActivity extends BaseActivity implements
		SearchTitleBar.SearchTitleBarCallBack {
	Context mContext = this;
	private SearchTitleBar searchTitle;
	ListView list;
	TextView search_string;
	TextView search_reault_number;
	/**
	 * Null until the first successful response; the list has no adapter before then, so the
	 * adapter and click listener only see it once set.
	 */
	ArrayList<SHServeSearchMode.SearchResultBean> serverList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_serve_search_activity);
		searchTitle = (SearchTitleBar) findViewById(R.id.search_title_bar);
		searchTitle.setSearchTitleBarCallBack(this);
		search_string = (TextView) findViewById(R.id.flight_serve_search_string);
		search_reault_number = (TextView) findViewById(R.id.search_reault_number);
		list = (ListView) findViewById(R.id.search_reault_list);
		String searchString = this.getIntent().getStringExtra("searchString");
		Log.d("hwr", "***************" + searchString);
		serverSearch(searchString);
		// Puts the query into the search box so the user can edit it and search again with the
		// right button.
		searchTitle.clearEdit.mEditText.setText(searchString);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads serverList at tap time, so it matches the adapter built by the latest
				// response.
				SHServeSearchMode.SearchResultBean searchResultBean = serverList
						.get(position);
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("webTitle", searchResultBean.name);
				intent.putExtra("url", searchResultBean.url);
				mContext.startActivity(intent);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		list.setSelected(false);
	}

	void serverSearch(String string) {
		search_string.setText(string);
		ServerControl sc = new ServerControl("serverSearch", "searchStr",
				string);
		sc.serverListener = new ServerControl.ServerListener() {

			public void serverFinish(ServerResult sr) {
				// Only a response flagged isContinue is parsed; otherwise the list, the count and
				// serverList keep their earlier values.
				if (sr.isContinue) {
					SHServeSearchMode serveSearch = SHServeApi
							.serverSearch(sr.bodyData);
					serverList = serveSearch.serverList;
					// With three results this shows 共3个结果.
					search_reault_number.setText("共"+serverList.size()+"个结果");
					ServeSearchResultListAdapter listAdapter = new ServeSearchResultListAdapter(
							mContext);
					list.setAdapter(listAdapter);
				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "...");

	}

	public void clickLeftTitle() {
		finish();
	}

	@Override
	public void clickRightBUtton(String str) {

		// Runs a new search with the string the search bar passes; its result replaces the current
		// list and count.
		serverSearch(str);
	}

	@Override
	public void onEnterKeyDown(String str) {

	}

	class ServeSearchResultListAdapter extends BaseAdapter {

		public ServeSearchResultListAdapter(Context context) {

		}

		@Override
		public int getCount() {
			return serverList.size();
		}

		@Override
		public Object getItem(int position) {
			return serverList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.flight_serve_search_resultlist_item, null);
				holder = new ViewHolder();
				holder.tv_search_name = (TextView) convertView
						.findViewById(R.id.tv_search_name);
				holder.iv_footer_dividers = convertView
						.findViewById(R.id.iv_footer_dividers);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			if (serverList != null && serverList.size() > 0) {
				SHServeSearchMode.SearchResultBean resultBean = serverList.get(position);
				holder.tv_search_name.setText(resultBean.name);

				// 最后一项不显示分割线
				holder.iv_footer_dividers.setVisibility(View.VISIBLE);
				if (position == serverList.size() - 1) {
					holder.iv_footer_dividers.setVisibility(View.GONE);
				}

			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_search_name;
			View iv_footer_dividers;
			boolean isChecked = false;
		}

	}

}
