/*
 * Shows a search bar over the map and lists the matching points. The search button or the enter
 * key sends the map ID, the key and the map center to the server. The reply is parsed into mode
 * and shown through the inner adapter. Picking a row hands that point to the native map, then
 * fires clickLeftTitle, the same callback the back arrow uses.
 */
package zenlano.map.searchtool;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.jct.searchtool.ClearableEditText;

import java.util.ArrayList;

import zenlano.map.GL2JNILib;
import zenlano.map.R;
import zenlano.map.model.SHMapApi;
import zenlano.map.model.SHMapSearchResultMode;
import zenlano.map.model.SHPointBean;
import zenlano.map.util.ViewHolderUtils;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class MapSearchView extends FrameLayout implements View.OnClickListener,
		ClearableEditText.EditCallBack {

	Context mContext;
	private View searchView;
	public ImageView title_left;
	public TextView searchButton;
	public ClearableEditText clearEdit;
	public SearchTitleBarCallBack callBack;
	ListView lv_map_search_result_list;
	/**
	 * Sent with every search; this default stays until setMapID is called.
	 */
	String mapID = "SHA_T2_F3";
	/**
	 * Last parsed reply; null until the first search succeeds, and list rows index into its
	 * resultList.
	 */
	private SHMapSearchResultMode mode;
	String searchKey;

	public MapSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		searchView = View.inflate(context, R.layout.map_search_view, null);
		addView(searchView);
		title_left = (ImageView) searchView
				.findViewById(R.id.map_search_title_left);
		searchButton = (TextView) searchView.findViewById(R.id.tv_search_button);
		clearEdit = (ClearableEditText) searchView
				.findViewById(R.id.map_clearable_editText);
		lv_map_search_result_list = (ListView) searchView
				.findViewById(R.id.lv_map_search_result_list);

		title_left.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// Registers this view as the edit text's EditCallBack, whose onEnterKeyDown below starts a
		// search.
		clearEdit.enterCallBack = this;
		lv_map_search_result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes mode.resultList, the same list the adapter was built from, so
				// rows and points line up.
				SHPointBean bean = mode.resultList.get(position);
				GL2JNILib.showSearchedPOI(bean);
				// callBack has no null check here or in onClick, so setSearchTitleBarCallBack must
				// run before the user can tap.
				callBack.clickLeftTitle();
			}
		});
	}

	public MapSearchView(Context context) {
		this(context, null);
	}

	public void setMapID(String mapID) {
		this.mapID = mapID;
	}

	void mapSearch(String mapID, String searchKey,String mapX,String mapY) {
		Log.d("hwr", "mapSearch");
		// Names and values are paired by index: each name in the first array goes with the value
		// at the same place in the second.
		final ServerControl sc = new ServerControl("mapSearch",
				new String[] { "mapID", "searchKey","mapX", "mapY"},

				new String[] { mapID, searchKey,mapX,mapY});
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				 Log.d("hwr", sc.sendJson.toString());
				 Log.d("hwr", String.valueOf(sr.bodyData));
				// On a failed request or a reply marked not to continue, the earlier list and mode
				// stay as they were.
				if (sr.exception != null) {
					return;
				}
				if (!sr.isContinue) {
					return;
				}
				mode = SHMapApi.mapSearch(sr.bodyData);

				// mode is replaced before the new adapter is set, so item clicks read the list now
				// on screen.
				SearchResultListAdapter adapter = new SearchResultListAdapter(
						mContext, mode.resultList);

				lv_map_search_result_list.setAdapter(adapter);
				lv_map_search_result_list.setVisibility(View.VISIBLE);

			}
		};
		
		sc.startControl();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.map_search_title_left) {
			lv_map_search_result_list.getVisibility();
			callBack.clickLeftTitle();
			Log.d("hwr", "back");
		}
		// The button sends the text as it is, empty text included; only the enter-key path skips
		// empty input.
		if (v.getId() == R.id.tv_search_button) {
			searchKey=clearEdit.mEditText.getText().toString();
			// The native map center gives mapX from index 0 and mapY from index 1, each turned
			// into a string.
			mapSearch(mapID, searchKey,
					String.valueOf(GL2JNILib.getCenterMapCoord()[0]),
					String.valueOf(GL2JNILib.getCenterMapCoord()[1]));
		}
		hideSoftInput(v);
	}

	public void setSearchTitleBarCallBack(SearchTitleBarCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * clickLeftTitle is fired both by the back arrow and after a result is picked.
	 */
	public interface SearchTitleBarCallBack {
		public void clickLeftTitle();

		public void clickRightBUtton(String searchString);

		public void onEnterKeyDown(String str);
	}

	public void setHint(String text, String textColor) {
		clearEdit.setHint(text, textColor);

	}

	@Override
	public void onEnterKeyDown(String str) {
		Log.d("hwr", "str**********" + str);
		if (!TextUtils.isEmpty(str)) {
			searchKey = str;
			mapSearch(mapID, searchKey,
					String.valueOf(GL2JNILib.getCenterMapCoord()[0]),
					String.valueOf(GL2JNILib.getCenterMapCoord()[1]));
		}
	}

	void hideSoftInput(View v) {
		InputMethodManager inputMethodManager=(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for the clicked view's window only when the input method manager
		// reports it active.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}
	
	
	/**
	 * Shows each point's name and address, reading the given list directly rather than a copy.
	 */
	class SearchResultListAdapter extends BaseAdapter {

		Context mContext;
		ArrayList<SHPointBean> resultList;

		public SearchResultListAdapter(Context context,
				ArrayList<SHPointBean> resultList) {
			mContext = context;
			this.resultList = resultList;
		}

		@Override
		public int getCount() {
			return resultList.size();
		}

		@Override
		public Object getItem(int position) {
			return resultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			SHPointBean bean = resultList.get(position);

			// A recycled row is reused; a new row is inflated only when none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.map_search_result_list_item, null);
			}

			ImageView img_poi_icon = ViewHolderUtils.get(convertView,
					R.id.img_poi_icon);
			TextView tv_poi_name = ViewHolderUtils.get(convertView,
					R.id.tv_poi_name);
			TextView tv_poi_address = ViewHolderUtils.get(convertView,
					R.id.tv_poi_address);

			//所有结果使用同一个默认图标
			img_poi_icon.setImageResource(R.drawable.map_poi_icon_0000);
			
			tv_poi_name.setText(bean.pointName);
			tv_poi_address.setText(bean.address);

			return convertView;
		}

	}

}
