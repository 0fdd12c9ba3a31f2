/*
 * Provides the business search screen as a FrameLayout: it inflates business_home_search_view,
 * shows server-supplied hot keywords and a locally stored search history, and runs keyword
 * searches against the server. Two string flags pick the request: flagShopAndFood chooses the
 * goods/store pair ("1") or the dishes/dining pair ("0"), and typ, set from a popup under
 * mytitle_left, chooses the first or second of that pair. A search starts from Enter in the text
 * field, a hot-keyword tap, a history tap or a typ change; all but the history tap go through
 * search(), which records the query in history before requesting. Results fill
 * search_result_listView, whose rows open detail activities; callers set the flags and then call
 * initData.
 */
package com.zenlano.shanghai.business.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.BusinessStoreDetailActivity;
import com.zenlano.shanghai.business.goods.GoodsDetailsActivity;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.business.model.SHStoreSearchMode;
import com.zenlano.shanghai.dining.DiningDetailActivity;
import com.zenlano.shanghai.utils.JsonTools;
import com.zenlano.shanghai.utils.SharepreferenceFile;
import com.zenlano.shanghai.utils.Util;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * Implements BusSearchAdapter.CallBack so the hot-keyword views built in initstandardViewAdapter
 * report taps to itemClick.
 */
public class BusinesSearchView extends FrameLayout implements View.OnClickListener,BusSearchAdapter.CallBack{
	private Context mContext;
	private View v;
	private TextView mytitle_left;
	private EditText sEditText;
	private TextView canCel;
	private PopupWindow popWindow;
	private BusinessRecentlSearchView search_recent_layer;
	private View nodata_view;
	private Button cleanButton;
	private TextView list_title;
	private ListView search_result_listView;
	private ListView listView;
	private BusRecentSearchAdapter adapter;
	private ProgressView progressView;
	private CallBack callBack;
	private FrameLayout search_result_frame;
	/**
	 * Only "1" selects the store history key and the goods/store requests; search() also accepts
	 * "0", while the history code treats every value other than "1" like "0".
	 */
	private String flagShopAndFood = "0";// 餐饮=0、商品=1
	/**
	 * Changed only by the popup options, which also set the matching label on mytitle_left.
	 */
	private String typ = "0";// 0 = 商品 1 = 店铺
	/**
	 * Sent as the type parameter of the searchKeyWords request made by initData; it has no other
	 * use here.
	 */
	private String searchType = "0";
	/**
	 * Last query submitted by Enter or a hot-keyword click. Switching typ in the popup searches
	 * this text again. A click on a recent-search entry does not update it; Cancel clears it.
	 */
	private String searchString;

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setFlagShopAndFood(String flagShopAndFood) {
		this.flagShopAndFood = flagShopAndFood;
	}

	public BusinesSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		v = LayoutInflater.from(context).inflate(R.layout.business_home_search_view, null);
		// Consumes every touch that reaches the inflated root and dismisses any open type popup,
		// so taps on empty parts of the screen close it and do not fall through to views behind
		// this layout.
		v.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				if(popWindow != null)
				{
					popWindow.dismiss();
				}
				return true;
			}
		});
		nodata_view = v.findViewById(R.id.nodata_view);
		search_result_frame = (FrameLayout) v.findViewById(R.id.search_result_frame);
		progressView = (ProgressView) v.findViewById(R.id.progress);
		canCel = (TextView) v.findViewById(R.id.search_title_right);
		mytitle_left = (TextView) v.findViewById(R.id.mytitle_left);
		sEditText = (EditText) v.findViewById(R.id.mytitle_center);
		cleanButton = (Button) v.findViewById(R.id.busea_search_login);
		search_recent_layer = (BusinessRecentlSearchView) v.findViewById(R.id.search_recent_layer);
		list_title = (TextView) v.findViewById(R.id.list_title);
		listView = (ListView) v.findViewById(R.id.listView);
		search_result_listView = (ListView) v.findViewById(R.id.search_result_listView);

		// The history adapter starts empty; initData fills it.
		adapter = new BusRecentSearchAdapter(mContext, new ArrayList<String>());
		listView.setAdapter(adapter);
		setOnclick();
		addView(v);
	}

	private void setOnclick() {
		// 清理
		cleanButton.setOnClickListener(this);
		// 取消
		canCel.setOnClickListener(this);
		// 商品和餐饮
		mytitle_left.setOnClickListener(this);
		// 搜索
		sEditText.setOnKeyListener(keyListener);
		// Result rows hold SHStoreSearchMode.Goodsbean items from SearchGoddsAndStoeAdapter; the
		// target activity depends on both flags, and goodsID carries the dining or store id when
		// typ is "1".
		search_result_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
			@Override
			public void onItemClick(AdapterView<?>  parent, View view, int position, long id) { 
				// This branch tests endsWith rather than equals, so any flag ending in "0" lands
				// here; with typ "0" a tap opens nothing.
				if (flagShopAndFood.endsWith("0")) {
					if (!typ.equals("0")) {
						SHStoreSearchMode.Goodsbean bean = (SHStoreSearchMode.Goodsbean) parent.getItemAtPosition(position);
						Intent intent = new Intent(mContext, DiningDetailActivity.class);
						intent.putExtra("diningID", bean.goodsID);
						intent.putExtra("diningName", bean.goodsName);
						mContext.startActivity(intent);
					}

				} else {
					if (typ.equals("0")) {
						SHStoreSearchMode.Goodsbean bean = (SHStoreSearchMode.Goodsbean) parent.getItemAtPosition(position);
						Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
						intent.putExtra("goodsID", bean.goodsID);
						mContext.startActivity(intent);
					} else {
						SHStoreSearchMode.Goodsbean bean = (SHStoreSearchMode.Goodsbean) parent.getItemAtPosition(position);
						Intent intent = new Intent(mContext, BusinessStoreDetailActivity.class);
						intent.putExtra("storeID", bean.goodsID);
						intent.putExtra("storeName", bean.goodsName);
						mContext.startActivity(intent);
					}
				}
			} 
		});
	}

	/**
	 * Must run after the flags are set: it requests hot keywords for searchType, then rebuilds the
	 * history list from the preference chosen by flagShopAndFood.
	 */
	public void initData() {
		
		searchKeyWords(searchType);

		adapter.clear();
		String temString ;
		if(flagShopAndFood.equals("1")){
			temString= SharepreferenceFile.readStoreSearchKey();
		}else{
			temString= SharepreferenceFile.readFoodSearchKey();
		}
		try {
			if (!TextUtils.isEmpty(temString)) {
				JSONArray jsonArray = new JSONArray(temString);
				if (jsonArray.length() > 0) {

					// The row listener is attached only when stored history is non-empty. A
					// history tap calls the four search methods directly, so it neither records
					// the query again nor updates searchString.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							String bean = (String) parent.getItemAtPosition(position);
							sEditText.setText(bean);
							Util.hideSoftInputFromWindow(list_title);
							if(flagShopAndFood.equals("1")){
								if (typ.equals("0")) {
									searchGoods(bean);
								} else {
									searchStore(bean);
								}
							}else{
								if (typ.equals("0")) {
									searchDishes(bean);
								} else {
									searchDining(bean);
								}
							}
						}
					});

					list_title.setVisibility(View.VISIBLE);
					cleanButton.setVisibility(View.VISIBLE);
					// Entries are stored oldest first because addSeachKeyTofile appends; reversing
					// shows newest first, and only indexes 0 to 9 are added. Example: with 12
					// stored entries the list shows the 12th down to the 3rd, hiding the two
					// oldest.
					ArrayList<String> daoxuList = JsonTools.ToStringList(jsonArray);
					Collections.reverse(daoxuList);
					for (int i = 0; i < daoxuList.size(); i++) {
						if (i <= 9) {
							String string = daoxuList.get(i);
							adapter.add(string);
						}
					}
				} else {
					list_title.setVisibility(View.GONE);
					cleanButton.setVisibility(View.GONE);
				}
			} else {
				list_title.setVisibility(View.GONE);
				cleanButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mytitle_left:
			showPopWindow();
			break;
		// Cancel hides the results, empties the input, forgets the query and notifies callBack. Stored history and
		// typ are kept.
		case R.id.search_title_right:
			if(popWindow != null)
			{
				popWindow.dismiss();
			}
			search_result_frame.setVisibility(View.GONE);
			sEditText.setText("");
			searchString = null;
			if(callBack != null){
				callBack.canCel();
			}
			break;
		// Clean empties the on-screen list and overwrites only the current flag's history key with
		// an empty string, which initData and addSeachKeyTofile treat as no history.
		case R.id.busea_search_login:
			adapter.clear();

			if(flagShopAndFood.equals("1")){
				SharepreferenceFile.saveStoreSearchKey("");
			}else{
				SharepreferenceFile.saveFoodSearchKey("");
			}

			list_title.setVisibility(View.GONE);
			cleanButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * A new popup is inflated on each tap and kept in popWindow so Cancel, root touches and
	 * itemClick can dismiss it.
	 */
	private void showPopWindow() {
		View vPopWindow = LayoutInflater.from(mContext).inflate(R.layout.business_home_search_pop, null, false);
		popWindow = new PopupWindow(vPopWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		TextView okButton = (TextView) vPopWindow.findViewById(R.id.pop_shop);
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mytitle_left.setText("商 品");
				popWindow.dismiss();
				typ = "0";
				// Reruns the last submitted query under the new typ; search() does nothing while
				// searchString is null or empty.
				search(flagShopAndFood,typ,searchString);
			}
		});
		TextView cancleButton = (TextView) vPopWindow.findViewById(R.id.pop_store);
		cancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mytitle_left.setText("店 铺");
				popWindow.dismiss();
				typ = "1";
				search(flagShopAndFood,typ,searchString);
			}
		});
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.showAsDropDown(mytitle_left);
	}


	// press search button
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Enter key-down is always consumed, even when the input method is inactive and no
			// search runs; the key-up and all other keys return false and reach the field.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					searchString = sEditText.getText().toString();
					search(flagShopAndFood,typ,searchString);
				}
				return true;
			}
			return false;
		}
	};



	public BusinesSearchView.CallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(BusinesSearchView.CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack{
		void canCel();
	}




	/**
	 * The parameter is sent as the type value. Only a result with isContinue set is handled;
	 * otherwise the hot-keyword area keeps its previous content, and no progress view is involved.
	 */
	public void searchKeyWords(String goodsID){
		ServerControl sc = new ServerControl("searchKeyWords","type",goodsID);
		sc.serverListener = new ServerControl.ServerListener() 
		{
			@Override
			public void serverFinish(ServerResult sr) 
			{
				if (sr.isContinue)
				{
					SHStoreSearchMode m = SHBusinessApi.searchKeyWords(sr.bodyData);
					initstandardViewAdapter(m.SearchList);
				}
			}
		};
		sc.startControl();
	}

	/**
	 * 搜索店铺
	 * @param goodkey
	 */
	public void searchStore(String goodkey){
		// The four search methods share one shape: show the result frame first, send the keyword
		// under a method-specific parameter name, and on success build a fresh
		// SearchGoddsAndStoeAdapter so each search replaces the previous rows. An exception shows
		// the progress view's error state; an empty list shows nodata_view.
		search_result_frame.setVisibility(View.VISIBLE);
		ServerControl sc = new ServerControl("searchStore","searchStoreName",goodkey);
		sc.serverListener = new ServerControl.ServerListener() 
		{
			@Override
			public void serverFinish(ServerResult sr) 
			{
				if(sr.exception != null){
					progressView.showError();
				}else if (sr.isContinue)
				{
					SHStoreSearchMode m = SHBusinessApi.searchStore(sr.bodyData);
					// nodata_view is hidden again before filling, so it stays visible only after
					// an empty result.
					if (m.GoodsbeanList.size()> 0) {
						nodata_view.setVisibility(View.GONE);
						SearchGoddsAndStoeAdapter goodAdapter = new SearchGoddsAndStoeAdapter(mContext);
						search_result_listView.setAdapter(goodAdapter);
						for(SHStoreSearchMode.Goodsbean goodsbean :m.GoodsbeanList){
							goodAdapter.add(goodsbean);
						}
					}else {
						nodata_view.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		progressView.startControl(sc,"正在加载...");
	}

	/**
	 * 搜索商品
	 * @param goodkey
	 */
	public void searchGoods(String goodkey){
		// Same flow as searchStore with the searchGoods request; its rows open
		// GoodsDetailsActivity.
		search_result_frame.setVisibility(View.VISIBLE);
		ServerControl sc = new ServerControl("searchGoods","searchGoodsName",goodkey);
		sc.serverListener = new ServerControl.ServerListener() 
		{
			@Override
			public void serverFinish(ServerResult sr) 
			{
				if(sr.exception != null){
					progressView.showError();
				}else if (sr.isContinue)
				{
					SHStoreSearchMode m = SHBusinessApi.searchGoods(sr.bodyData);
					
					if (m.GoodsbeanList.size()> 0) {
						nodata_view.setVisibility(View.GONE);
						SearchGoddsAndStoeAdapter goodAdapter = new SearchGoddsAndStoeAdapter(mContext);
						search_result_listView.setAdapter(goodAdapter);
						for(SHStoreSearchMode.Goodsbean goodsbean :m.GoodsbeanList){
							goodAdapter.add(goodsbean);
						}
					}else {
						nodata_view.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		progressView.startControl(sc,"正在加载信息...");
	}

	/**
	 * 搜索餐饮
	 * @param goodkey
	 */
	public void searchDining(String goodkey){
		// Same flow as searchStore with the searchDining request; its rows open
		// DiningDetailActivity.
		search_result_frame.setVisibility(View.VISIBLE);
		ServerControl sc = new ServerControl("searchDining","searchDiningName",goodkey);
		sc.serverListener = new ServerControl.ServerListener() 
		{
			@Override
			public void serverFinish(ServerResult sr) 
			{
				if(sr.exception != null){
					progressView.showError();
				}else if (sr.isContinue)
				{
					SHStoreSearchMode m = SHBusinessApi.searchDining(sr.bodyData);
					if (m.GoodsbeanList.size()> 0) {
						nodata_view.setVisibility(View.GONE);
						SearchGoddsAndStoeAdapter goodAdapter = new SearchGoddsAndStoeAdapter(mContext);
						search_result_listView.setAdapter(goodAdapter);
						for(SHStoreSearchMode.Goodsbean goodsbean :m.GoodsbeanList){
							goodAdapter.add(goodsbean);
						}
					}else {
						nodata_view.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		progressView.startControl(sc,"正在加载信息...");
	}


	/**
	 * 搜索菜品
	 * @param goodkey
	 */
	public void searchDishes(String goodkey){
		// Same flow as searchStore with the searchDishes request; the result click handler opens
		// nothing for these rows.
		search_result_frame.setVisibility(View.VISIBLE);
		ServerControl sc = new ServerControl("searchDishes","searchDishesName",goodkey);
		sc.serverListener = new ServerControl.ServerListener()
		{
			@Override
			public void serverFinish(ServerResult sr)
			{
				if(sr.exception != null){
					progressView.showError();
				}else if (sr.isContinue)
				{
					SHStoreSearchMode m = SHBusinessApi.searchDishes(sr.bodyData);
					if (m.GoodsbeanList.size()> 0) {
						nodata_view.setVisibility(View.GONE);
						SearchGoddsAndStoeAdapter goodAdapter = new SearchGoddsAndStoeAdapter(mContext);
						search_result_listView.setAdapter(goodAdapter);
						for(SHStoreSearchMode.Goodsbean goodsbean :m.GoodsbeanList){
							goodAdapter.add(goodsbean);
						}
					}else {
						nodata_view.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		progressView.startControl(sc,"正在加载信息...");
	}


	/**
	 * Both cleanView and removeAllViews are needed before setAdapter: the layer keeps its old row
	 * layouts in a list and re-attaches every non-empty one, so old rows must be emptied and
	 * detached first, otherwise old keywords would reappear and a row still attached would throw
	 * when added again.
	 */
	private void initstandardViewAdapter(ArrayList<String> jsonList_cityWeather)
	{
		BusSearchAdapter standardAdapter = new BusSearchAdapter(mContext);
		standardAdapter.setCallBack(this);
		standardAdapter.clear();
		search_recent_layer.cleanView();
		search_recent_layer.removeAllViews();

		for (String jsonObject : jsonList_cityWeather)
		{
			standardAdapter.add(jsonObject);
		}
		search_recent_layer.setAdapter(standardAdapter);
	}

	/**
	 * Parameters shadow the fields of the same names; callers pass the fields. A null or empty
	 * query does nothing. For flag "1" or "0" the query is saved to that flag's history first,
	 * then typ "0" or "1" picks the request, so any other typ saves without requesting and any
	 * other flag does neither. Example: flag "0", typ "1", text "noodles" appends "noodles" to the
	 * food history and calls searchDining.
	 */
	void search(String flagShopAndFood,String typ,String searchString){
		Log.d("hwr","search: "+flagShopAndFood+typ+searchString);
		if( !TextUtils.isEmpty(searchString)){
			if(flagShopAndFood.equals("1")){
				addSeachKeyTofile(searchString);
				if(typ.equals("0")){
					searchGoods(searchString);
				}else if(typ.equals("1")){
					searchStore(searchString);
				}
			}else if(flagShopAndFood.equals("0")){
				addSeachKeyTofile(searchString);
				if (typ.equals("0")) {
					searchDishes(searchString);
				} else if(typ.equals("1")){
					searchDining(searchString);
				}
			}

		}
	}



	/**
	 * Appends data to the JSON array stored under the current flag's key unless an equal string is
	 * already there, in which case nothing is written and the entry keeps its old place. Example:
	 * stored ["a","b"]; adding "a" changes nothing, adding "c" saves ["a","b","c"], which initData
	 * shows as c, b, a. With no stored text a one-element array is saved.
	 */
	private void addSeachKeyTofile(String data) {
		TextUtils.isEmpty(data);
		String temString;
		if(flagShopAndFood.equals("1")){
			temString= SharepreferenceFile.readStoreSearchKey();
		}else{
			temString= SharepreferenceFile.readFoodSearchKey();
		}
		try {
			if(!TextUtils.isEmpty(temString))
			{
				JSONArray jsonArray = new JSONArray(temString);
				boolean ishave = false;
				if(jsonArray.length()>0){
					for(int i = 0 ; i < jsonArray.length() ; i++) {
						String string = (String) jsonArray.get(i);
						if(data.equals(string)){
							ishave = true;
							break;
						}
					}
				}
				if(!ishave){
					jsonArray.put(data);
					if(flagShopAndFood.equals("1")){
						SharepreferenceFile.saveStoreSearchKey(jsonArray.toString());
					}else{
						SharepreferenceFile.saveFoodSearchKey(jsonArray.toString());
					}
				}
			}else{
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(data);
				if(flagShopAndFood.equals("1")){
					SharepreferenceFile.saveStoreSearchKey(jsonArray.toString());
				}else{
					SharepreferenceFile.saveFoodSearchKey(jsonArray.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void itemClick(String searchString) {
		this.searchString = searchString;
		addSeachKeyTofile(searchString);
		sEditText.setText(searchString);
		if(popWindow != null)
		{
			popWindow.dismiss();
		}
		search(flagShopAndFood,typ,searchString);
	}
}
