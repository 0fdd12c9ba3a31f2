/*
 * Lets the user choose departure and arrival cities and a date, then opens the flight list with
 * them and saves the search as an entry in a JSON array string in preferences. City choices come
 * back through onActivityResult, where flag decides which side is filled, and the swap button
 * exchanges both the shown names and the codes. The saved history is reloaded on every resume,
 * reversed and capped at three rows, and tapping a row reopens the list with its saved values.
 * Clearing empties both the shown list and the stored string.
 */
package com.zenlano.shanghai.buyticket;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.citylist.CityActivity;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.shanghai.utils.JsonTools;
import com.zenlano.shanghai.utils.NumberFormatUtil;
import com.zenlano.shanghai.utils.SharepreferenceFile;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

import zenlano.kit.BaseActivity;

public class BuyTicketActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_depart_city ,tv_arrive_city, tv_date;
	private ListView search_listView;
	private Button btn_submit;
	private View list_title;
	
	/**
	 * These codes are sent as startAddress and endAddress until a city is picked, and they are
	 * swapped together with the shown names.
	 */
	private String sartCode = "SHA";
	private String endCode = "PEK";
	private String mStart_endString;
	/**
	 * true means the pending city pick is for departure and false means arrival; onActivityResult
	 * reads it to choose the field.
	 */
	private boolean flag = true;
	
	private BuyticketSearchAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyticket_activity);
		initView();
		setDate();
		setOnclick();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The history is rebuilt on each resume, so a search saved just before opening the list
		// page is shown when the user returns.
		addSearchData();
	}
	
	private void initView(){
		tv_depart_city = (TextView) findViewById(R.id.tv_depart_city);
		tv_arrive_city = (TextView) findViewById(R.id.tv_arrive_city);
		tv_date = (TextView) findViewById(R.id.tv_date);
		search_listView = (ListView) findViewById(R.id.buyticket_listView);
		list_title = findViewById(R.id.list_title);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}
	
	private void setDate(){
		tv_date.setText(DateUtil.getDateTimeNow2());
		adapter = new BuyticketSearchAdapter(this, new ArrayList<BuyticketSearchAdapter.ButscBean>());
		search_listView.setAdapter(adapter);
	}
	
	/**
	 * 将搜索内容添加到列表
	 */
	private void addSearchData(){
		// Clearing first keeps rows from piling up across resumes.
		adapter.clear();
		adapter.notifyDataSetChanged();
		
		String temString = SharepreferenceFile.readTicketSearchKey();
		try{
			if (!TextUtils.isEmpty(temString)) {
				JSONArray jsonArray = new JSONArray(temString);
				if (jsonArray.length() > 0) {
					list_title.setVisibility(View.VISIBLE);
					// addSeachKeyTofile appends new entries at the end, so after reversing, the
					// latest search sits at index 0.
					ArrayList<String> daoxuList = JsonTools.ToStringList(jsonArray);
					Collections.reverse(daoxuList);
					//最多只能显示三条
					for (int i = 0; i < daoxuList.size(); i++) {
						// Only indices 0 to 2 are added; with five stored entries, the last three
						// saved are shown.
						if (i<=2) {
							// Each entry has the form departure/arrival/departure code/arrival
							// code/yyyy-MM-dd, and an entry with fewer than five parts throws
							// here, which the catch below only logs.
							String[] data = daoxuList.get(i).split("/");
							BuyticketSearchAdapter.ButscBean bean = adapter.new ButscBean();
							bean.sart = data[0];
							bean.end = data[1];
							bean.startcod = data[2];
							bean.endcod = data[3];
							bean.time = data[4];
							adapter.add(bean);
						}
					}
					//点击历史记录,直接调用列表页面,执行搜索。
					search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							BuyticketSearchAdapter.ButscBean bean = (BuyticketSearchAdapter.ButscBean) parent.getItemAtPosition(position);
							
							Intent intent = new Intent(BuyTicketActivity.this,BuyTicketListViewActivity.class);
							// These are the same extras and formats as the submit path, so the
							// list page gets the same input from a history row as from a new
							// search.
							intent.putExtra("mStart_endString", bean.sart+"-"+bean.end);
							intent.putExtra("startAddress", bean.startcod);
							intent.putExtra("endAddress", bean.endcod);
							intent.putExtra("startTime", bean.time);
							startActivity(intent);
						}
					});
				}else{
					list_title.setVisibility(View.GONE);
				}
			}else{
				list_title.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setOnclick(){
		findViewById(R.id.iv_convert).setOnClickListener(this);
		findViewById(R.id.dateLayout).setOnClickListener(this);
		findViewById(R.id.list_clean).setOnClickListener(this);
		tv_depart_city.setOnClickListener(this);
		tv_arrive_city.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_depart_city:
			flag = true;
			Intent intent = new Intent(this,CityActivity.class);
			startActivityForResult(intent, REQUESTCODE);
			break;
		case R.id.iv_convert:
			String temValue = tv_depart_city.getText().toString();
			tv_depart_city.setText(tv_arrive_city.getText().toString());
			tv_arrive_city.setText(temValue);
			
			String tempCodeString = sartCode;
			sartCode = endCode;
			endCode = tempCodeString;
			break;
		case R.id.tv_arrive_city:
			Intent intent2 = new Intent(this,CityActivity.class);
			startActivityForResult(intent2, REQUESTCODE);
			// flag is set after startActivityForResult, which still works because the result only
			// arrives in a later callback.
			flag = false;
			break;
		case R.id.dateLayout:
			Calendar cd = Calendar.getInstance();
			Date date = null;
			try {
				date = DateUtil.getDateByTimeString(tv_date.getText().toString(),"yyyy年MM月dd日");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cd.setTime(date);
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// monthOfYear counts from zero, so 1 is added; the text is built in the
					// yyyy年MM月dd日 pattern that is parsed back when the picker opens and at submit.
					tv_date.setText(year + "年"
							+ NumberFormatUtil.numberFormat(monthOfYear + 1)
							+ "月" + NumberFormatUtil.numberFormat(dayOfMonth)
							+ "日");
				}
			}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
					cd.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_submit:
			String msg = checkUserInputValues();
			// checkUserInputValues returns "0" when the input passes and an alert message
			// otherwise.
			if (!"0".equals(msg)) {
				DialogUtils.showAlertMsg(this, msg);
				return;
			}
			// The search is saved to history before navigating, with the date turned into
			// yyyy-MM-dd, the same form sent as startTime.
			addSeachKeyTofile(tv_depart_city.getText().toString()+"/"+tv_arrive_city.getText().toString()+"/"+sartCode+"/"+endCode+"/"+DateUtil.string2DateString(tv_date.getText().toString(), "yyyy年MM月dd日", "yyyy-MM-dd"));
			Intent intent3 = new Intent(this,BuyTicketListViewActivity.class);
			intent3.putExtra("mStart_endString", tv_depart_city.getText().toString()+"-"+tv_arrive_city.getText().toString());
			intent3.putExtra("startAddress", sartCode);
			intent3.putExtra("endAddress", endCode);
			intent3.putExtra("startTime", DateUtil.string2DateString(tv_date.getText().toString(), "yyyy年MM月dd日", "yyyy-MM-dd"));
			startActivity(intent3);
			break;
		case R.id.list_clean:
			list_title.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.clear();
			}
			// Saving an empty string makes the next addSearchData skip parsing and hide the title.
			SharepreferenceFile.saveTicketSearchKey("");
			break;
		}
	}
	
	/**
	 * Both city pickers use this request code; flag, not the code, tells the two apart.
	 */
	public static final int REQUESTCODE = 999;
	
	/**
	 * 页面参数验证
	 * @return
	 */
	private String checkUserInputValues(){
		if (tv_depart_city.getText().toString() == null) {
			return "请选择出发城市";
		}else if (tv_arrive_city.getText().toString() == null) {
			return "请选择到达城市";
		}else if (tv_depart_city.getText().toString().equals(tv_arrive_city.getText().toString())) {
			return "请输入不同的出发地和目的地";
		}
		return "0";
	}
	
	/**
	 * 将搜索内容添加到本地
	 * @param data  出发城市/到达城市/出发代码/到达代码/日期(yyyy-MM-dd)
	 */
	private void addSeachKeyTofile(String data){
		//先从本地读取数字，然后再向里面添数。
		String temString = SharepreferenceFile.readTicketSearchKey();
		try{
			if (!TextUtils.isEmpty(temString)) {
				JSONArray jsonArray = new JSONArray(temString);
				// A search equal to a stored entry is not added again, so it keeps its old place
				// and does not move to the newest spot.
				boolean ishave = false;
				String string;
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element is cast to String, which is the type this method writes.
						string = (String) jsonArray.get(i);
						if (data.equals(string)) {
							ishave = true;
							break;
						}
					}
				}
				if (!ishave) {
					jsonArray.put(data);
					SharepreferenceFile.saveTicketSearchKey(jsonArray.toString());
				}
			}else {
				// With no stored text, as on the first search or after clearing, a new array
				// holding just this entry is saved.
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(data);
				SharepreferenceFile.saveTicketSearchKey(jsonArray.toString());
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 接收城市选择界面返回的值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the city names and codes unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUESTCODE:
					Bundle b = data.getExtras();
					String cityName = b.getString("cityName");
					String cityCode = b.getString("cityCode");
					if (flag) {
						tv_depart_city.setText(cityName);
						sartCode = cityCode;
					}else {
						tv_arrive_city.setText(cityName);
						endCode = cityCode;
					}
					break;
			}
		}
	}
}
