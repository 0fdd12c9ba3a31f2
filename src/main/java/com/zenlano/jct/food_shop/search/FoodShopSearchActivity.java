/*
 * Runs the food shop search screen. On create it requests hot keywords and a two-level type tree
 * from the server, putting the keywords on six fixed text views and the tree in an expandable
 * list. Keyword searches come from title bar callbacks or hot-word taps and all pass through
 * showSearch, which hides the history view, shows the result view and hands the keyword to it.
 * Tapping a type child instead hands that child's code to the result view. Giving focus to the
 * title bar swaps back to history and reloads it.
 */
package com.zenlano.jct.food_shop.search;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.jct.food_shop.model.TypeArrBean;
import com.zenlano.jct.food_shop.model.subTypeArr;
import com.zenlano.jct.searchtool.SearchTitleBar;
import com.zenlano.shanghai.utils.Util;
import com.zenlano.shanghai.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class FoodShopSearchActivity extends BaseActivity implements
		SearchTitleBar.SearchTitleBarCallBack {

	private ProgressView progressView;
	SearchTitleBar bar;
	private SearchHistoryListView searView;// 首次搜索
	private SearchResultLisView resultView;

	ArrayList<TextView> textViewArry = new ArrayList<TextView>();
	/**
	 * Six hot-keyword view ids whose order decides which server keyword each view shows. The loop
	 * in onCreate turns each one into a tap that searches its current text.
	 */
	int idarr[] = new int[] { R.id.hot_1, R.id.hot_2, R.id.hot_3, R.id.hot_4,
			R.id.hot_5, R.id.hot_6 }; 
	private ExpandableListView expandableListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The inherited mContext is what the nested Adapter inflates its rows with, so it has to
		// be set before the type list can be built.
		mContext = this;

		setContentView(R.layout.foodshop_search_activity);
		progressView = (ProgressView) findViewById(R.id.progress);
		for (int i = 0; i < idarr.length; i++) {
			textViewArry.add((TextView) findViewById(idarr[i]));
			findViewById(idarr[i]).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TextView TextView = (TextView) v;
							// Passes false so a hot-word tap searches without writing that word
							// into search history.
							showSearch(TextView.getText().toString(), false);
						}
					});
		}

		bar = (SearchTitleBar) findViewById(R.id.search_title_bar);
		// Registers this activity to receive the title bar's search, button, focus and back
		// callbacks.
		bar.callBack = this;

		// 初始化view
		searView = (SearchHistoryListView) findViewById(R.id.search_history);
		resultView = (SearchResultLisView) findViewById(R.id.search_result);
		expandableListView = (ExpandableListView) findViewById(R.id.list);
		// Removes the default expand arrow, since group rows draw their own icon.
		expandableListView.setGroupIndicator(null);
		// The request starts only after every view that serverFinish touches has been looked up.
		SearchCenter();
	}

	public void SearchCenter() {
		ServerControl sc = new ServerControl("http://203.0.113.14:18090/JCTApi/MarketSearch");
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// A failed request puts the progress view into its error state, and no adapter is
				// set on the list.
				if (sr.exception != null) {
					progressView.showError();
				} else if (sr.isContinue) {
					Adapter adapter = new Adapter();
					JSONArray temJSONArray = sr.bodyData
							.optJSONArray("searchKey");

					if (temJSONArray != null)
					for (int i = 0; i < temJSONArray.length() && i < textViewArry.size(); i++) {
						textViewArry.get(i).setText(temJSONArray.optString(i));
					}

					JSONArray sjArray = sr.bodyData.optJSONArray("typeArr");

					JSONArray sjArray2 = sr.bodyData.optJSONArray("typeArr");
					if (sjArray != null)
					for (int i = 0; i < sjArray.length(); i++) {
						JSONObject temJsonObject = sjArray.optJSONObject(i);

						TypeArrBean bean = new TypeArrBean();

						// optString gives an empty string for a missing key, so group names are
						// never null when getGroupView calls toString on them.
						bean.code = temJsonObject.optString("ttCode");
						bean.name = temJsonObject.optString("ttName");

						JSONArray sjArray3 = temJsonObject
								.optJSONArray("subTypeArr");

						// An entry without a subTypeArr array keeps an empty child list, so its
						// group has no children to show.
						if (sjArray3 != null)
							for (int j = 0; j < sjArray3.length(); j++) {
								JSONObject temJsonObject2 = sjArray3
										.optJSONObject(j);
								subTypeArr bean2 = new subTypeArr();
								bean2.code = temJsonObject2.optString("ttCode");
								bean2.name = temJsonObject2.optString("ttName");
								bean.list.add(bean2);
							}

						adapter.generalsTypes.add(bean);

					}
					// The adapter is filled completely before it is set, so the list is built once
					// per response.
					expandableListView.setAdapter(adapter);

				}
			}
		};
		progressView.startControl(sc, "");
	}

	/************** 监听 *******************/
	@Override
	public void keySeaerch(String _search) {
		// Typed searches pass true, so the keyword is saved to history before the search runs.
		showSearch(_search, true);
	}

	/**
	 * Common search entry. It drops title bar focus, hides the keyboard and records param in
	 * history only when isread is true. It then swaps history for results and runs the result
	 * search with param and an empty second argument.
	 */
	public void showSearch(String param, boolean isread) {
		bar.lostFocus();
		Util.hideSoftInputFromWindow(bar);

		if (isread)
			this.searView.addSeachKeyTofile(param);

		this.searView.setVisibility(View.GONE);
		this.resultView.setVisibility(View.VISIBLE);

		this.resultView.SearchList(param, "");

	}

	@Override
	public void cleanSearch() {

	}

	@Override
	public void clickRightBUtton(String inputStr) {
		// The right button searches the current input exactly like a typed search, including
		// saving it to history.
		keySeaerch(inputStr);
	}

	@Override
	public void onEnterKeyDown(String str) {

	}

	@Override
	public void onFocusChange(boolean b) {
		// Runs on every focus change whatever b is: results are hidden and history is reloaded
		// from storage.
		resultView.setVisibility(View.GONE);
		searView.setVisibility(View.VISIBLE);
		searView.initData();
	}

	@Override
	public void clickLeftTitle() {
		finish();
	}

	/**
	 * Two-level adapter over generalsTypes, where groups are TypeArrBean entries and children are
	 * their subTypeArr lists. Every count and lookup indexes straight into that list, and ids are
	 * plain positions.
	 */
	class Adapter extends BaseExpandableListAdapter {

		public ArrayList<TypeArrBean> generalsTypes = new ArrayList<TypeArrBean>();

		/**
		 * One icon per group position, with the fifth icon repeated from the sixth group on.
		 * getGroupView clamps larger positions to the last entry.
		 */
		int[] logos = new int[] { R.drawable.fs_search_icon1,
				R.drawable.fs_search_icon2, R.drawable.fs_search_icon3,
				R.drawable.fs_search_icon4, R.drawable.fs_search_icon5,
				R.drawable.fs_search_icon5, R.drawable.fs_search_icon5,
				R.drawable.fs_search_icon5, R.drawable.fs_search_icon5,
				R.drawable.fs_search_icon5, R.drawable.fs_search_icon5,
				R.drawable.fs_search_icon5, };

		// 获得父项的数量
		public int getGroupCount() {
			return generalsTypes.size();
		}

		// 获得某个父项的对象
		public Object getGroup(int groupPosition) {
			return generalsTypes.get(groupPosition).name;
		}

		// 获得父项的id
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// 获得某个父项的子项数目
		public int getChildrenCount(int groupPosition) {
			return generalsTypes.get(groupPosition).list.size();
		}

		// 获得某个父项的某个子项
		public Object getChild(int groupPosition, int childPosition) {
			return generalsTypes.get(groupPosition).list.get(childPosition).name;
		}

		// 获得某个父项的某个子项的id
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		// 按函数的名字来理解应该是是否具有稳定的id，这个方法目前一直都是
		// 返回true
		public boolean hasStableIds() {
			return true;
		}

		// 获得父项显示的view
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.foodshop_search_list_item, null);
			}

			ImageView logo = (ImageView) convertView
					.findViewById(R.id.fs_search_item_img);
			// Clamp example: with 12 icons, group 15 uses index min(15, 11) = 11, so any number of
			// groups binds without going out of range.
			logo.setImageResource(logos[Math.min(groupPosition, logos.length - 1)]);

			TextView textView = (TextView) convertView
					.findViewById(R.id.fs_search_item_txt);
			textView.setTextColor(0xff000000);
			textView.setText(getGroup(groupPosition).toString());

			return convertView;
		}

		// 获得子项显示的view
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.foodshop_search_list_item_child, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.fs_search_item_txt);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setText(generalsTypes.get(groupPosition).list.get(
					childPosition).name);
			// A new listener is attached on every bind, so a recycled row always searches for the
			// child it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shows results without hiding history or saving anything. The child's code
					// goes as the second argument with an empty keyword, the reverse of what
					// showSearch passes.
					resultView.setVisibility(View.VISIBLE);
					resultView
							.SearchList(
									"",
									generalsTypes.get(groupPosition).list
											.get(childPosition).code);
				}
			});

			return convertView;
		}

		// 当选择子节点的时候，调用该方法
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
