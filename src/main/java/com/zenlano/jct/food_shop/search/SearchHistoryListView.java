/*
 * Shows and keeps search history, stored in shared preferences as a JSON array string ordered
 * oldest first. addSeachKeyTofile appends a keyword, moving it to the end if it is already
 * present. initData reads the array and lists the newest four entries newest first, showing the
 * header and footer only when something is listed. The clear button empties the list and stores an
 * empty string. Item taps call back into FoodShopSearchActivity, so this view has to be hosted by
 * that activity.
 */
package com.zenlano.jct.food_shop.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.BaseView;
import com.zenlano.jct.utils.SharepreferenceFile;
import com.zenlano.shanghai.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryListView extends BaseView {
	private String searKeyString;
	private TextView clean_button;
	private Context mContext;
	private SearchHistoryAdapter historyAdapter;
	private ListView histeryListview;
	View list_head,list_foot;
	private int foodPageNum;

	public SearchHistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Starts with an empty adapter, so the clear button and the count check in initData can
		// use it before any history has loaded.
		historyAdapter = new SearchHistoryAdapter(mContext,new ArrayList<String>());
		View v = View.inflate(mContext, R.layout.fd_shop_search_history, null);
		clean_button = (TextView) v.findViewById(R.id.clean_button);

		list_head=v.findViewById(R.id.list_head);
		list_foot=v.findViewById(R.id.list_foot);
		

		clean_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding the header and footer here matches what initData would do for an empty
				// list.
				list_head.setVisibility(View.GONE);
				list_foot.setVisibility(View.GONE);
				
				historyAdapter.clear();
				SharepreferenceFile.saveStoreSearchKey("");

			}
		});

		histeryListview = (ListView) v.findViewById(R.id.histery_listView);
		// The inflated layout becomes a child of this view, which is why the inner views are
		// looked up through v.
		this.addView(v);

	}

	

	// 设置历史搜索
	public void initData() {
		
		
		String temString = SharepreferenceFile.readStoreSearchKey();
		try {
		
			// An empty stored string, as written by the clear button, skips parsing and leaves the
			// current adapter in place.
			if (!TextUtils.isEmpty(temString)) {
				
				// 得到JSONArray
				 JSONArray jsonArray = new JSONArray(temString);
				
				 if(jsonArray.length()>0){


							// The tapped keyword is saved again to move it to the newest slot and
							// written into the title bar. It is then searched with false, so
							// showSearch does not save it a second time.
							histeryListview
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											String bean = (String) parent
													.getItemAtPosition(position);
											addSeachKeyTofile(bean);
											((FoodShopSearchActivity) mContext).bar
													.setText(bean);
											
											((FoodShopSearchActivity) mContext).showSearch(bean,false);
											
										}

									});
							
							
							ArrayList<String> list = new ArrayList<String>();

							int j = 0;
							if (jsonArray.length() > 0) {
								// Walks from the newest entry backwards, and the check after each
								// add stops once j reaches 3, so at most four are listed. Example:
								// stored [a,b,c,d,e] lists e, d, c, b.
								for (int i = jsonArray.length() - 1; i >= 0; i--) {
									String string = (String) jsonArray.get(i);
									list.add(string);

									if (j == 3)
										break;
									j++;
								}

							}
							// A fresh adapter replaces the old one, so the clear button later
							// clears the list actually on screen.
							historyAdapter = new SearchHistoryAdapter(mContext,
									list);
							histeryListview.setAdapter(historyAdapter);

						
						
						 } 
				 
			}
		} catch (Exception e) {
			// A parse or cast failure is only logged and the previous adapter stays, so the
			// visibility check below still runs.
			e.printStackTrace();
		}
			// The header and footer follow whatever adapter is current, and both are hidden when
			// nothing is listed.
			if(historyAdapter.getCount()>0){
				list_foot.setVisibility(View.VISIBLE);
				list_head.setVisibility(View.VISIBLE);
			}else{
				list_foot.setVisibility(View.GONE);
				list_head.setVisibility(View.GONE);
			}
	}

	/**
	 * 搜索完成后，保存搜索关键字
	 * 
	 * @param str
	 */
	public void addSeachKeyTofile(String str) {

		// Empty or null keywords are ignored and never stored.
		if (!TextUtils.isEmpty(str)) {

			ArrayList<String> list = new ArrayList<String>();

			String temString = SharepreferenceFile.readStoreSearchKey();
			try {
				if (!TextUtils.isEmpty(temString)) {

					// 得到JSONArray
					JSONArray jsonArray = new JSONArray(
							temString);

					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							String string = (String) jsonArray.get(i);
							list.add(string);
						}

					}
					// Removes any existing copy so each keyword appears once and moves to the end.
					// Example: stored [a,b,c] plus a gives [b,c,a].
					if (list.contains(str))
						list.remove(str);
					list.add(str);

					JSONArray jsonArray2 = new JSONArray();
					for (String string : list) {
						jsonArray2.put(string);
					}
					SharepreferenceFile.saveStoreSearchKey(jsonArray2
							.toString());

				} else {

					// Nothing is stored yet, so a one-element array holding just this keyword is
					// written.
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(str);
					SharepreferenceFile.saveStoreSearchKey(jsonArray.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
