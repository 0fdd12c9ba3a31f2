/*
 * Lists the tickets for one route and day. It fetches them through a "ticketSearch" server call,
 * lets the user step the day back or forward or pick a day from a dialog, re-sorts the rows by
 * departure time or price, and opens a detail screen when a row is tapped. startTime is the shared
 * state: it feeds both the title's date text and every query. ticketList holds the current
 * results, and the sort methods reorder it in place before re-adding it to the adapter.
 */
package com.zenlano.shanghai.buyticket;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.mode.SHAirTicketApi;
import com.zenlano.shanghai.airticket.mode.SHButicketMode;
import com.zenlano.shanghai.utils.CalendarUtil;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.NumberFormatUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class BuyTicketListViewActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext = this;
	private ListView mListView;
	private BuyticketListAdapter mAdapter;
	/**
	 * Emptied when a search starts, replaced by the server's list when it returns rows. Sorting reorders this
	 * list in place and then copies it into the adapter, which keeps its own list.
	 */
	public ArrayList<SHButicketMode.Ticketbean> ticketList = new ArrayList<SHButicketMode.Ticketbean>();
	private ProgressView progressView;
	private String startAddress;
	private String endAddress;
	
	private String startTime;
	private TextView tick_time,tick_lowprice;
	private View nodata_view;
	/**
	 * Each sort method sorts with its current flag and then flips it, so repeated taps on the same
	 * header alternate between the two orders. A new search does not reset either flag.
	 */
	private boolean flagTime = true,flagPrice = true;
	private TextView ticket_time_sort,ticket_price_sort,buyticket_pre_date,buyticket_next_date;
 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyticket_query_result1);
		mTitleBar.setRightbuttonVisiable(View.VISIBLE);
		mTitleBar.setImageButton(R.drawable.buyticket_title_right);
		
		mListView = (ListView)findViewById(R.id.listView);
		tick_lowprice = (TextView)findViewById(R.id.tick_lowprice);
		tick_time = (TextView)findViewById(R.id.tick_time);
		progressView = (ProgressView)findViewById(R.id.progress);
		nodata_view = (View)findViewById(R.id.nodata_view);
		
		ticket_time_sort = (TextView)findViewById(R.id.ticket_time_sort);
		ticket_price_sort = (TextView)findViewById(R.id.ticket_price_sort);
		buyticket_pre_date = (TextView)findViewById(R.id.buyticket_pre_date);
		
		ticket_time_sort.setOnClickListener(this);
		ticket_price_sort.setOnClickListener(this);
		
		buyticket_pre_date = (TextView)findViewById(R.id.buyticket_pre_date);
		buyticket_next_date = (TextView)findViewById(R.id.buyticket_next_date);
		buyticket_pre_date.setOnClickListener(this);
		buyticket_next_date.setOnClickListener(this);
		
		// The adapter gets its own empty list, separate from ticketList, so rows reach the screen
		// only through mAdapter.add.
		mAdapter = new BuyticketListAdapter(this,new ArrayList<SHButicketMode.Ticketbean>());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new ListViewOnItemClickListener());
		
		Intent intent = getIntent();
		startAddress = intent.getStringExtra("startAddress");
		endAddress = intent.getStringExtra("endAddress");
		// startTime is expected as yyyy-MM-dd, the pattern that setTitleTime, the day-step helpers
		// and clickRightAction all parse.
		startTime = intent.getStringExtra("startTime");
		
		mTitleBar.setTitle(intent.getStringExtra("mStart_endString"));

		setTitleTime(startTime);
		ticketSearch(startAddress, endAddress, startTime);

	}
	
	/**
	 * Parses the yyyy-MM-dd string to find the weekday through a Calendar, then shows the date
	 * reformatted to MM-dd followed by CalendarUtil's weekday text.
	 */
	private void setTitleTime(String time){
		Date date=CalendarUtil.strToDate(time);
	    Calendar c = Calendar.getInstance();
	    c.setTime(date);
		tick_time.setText(DateUtil.string2DateString(time, "yyyy-MM-dd", "MM-dd")+CalendarUtil.getWeek(c));		
	}
	
	
	/**
	 * Clears the adapter and starts a fresh ticketList before the request, so rows from the
	 * previous day never mix with the new ones. The listener must be attached before
	 * progressView.startControl runs the call, which also shows the loading text.
	 */
	private void ticketSearch(String startCityCode,String destCityCode,String date) {

		mAdapter.clear();
		ticketList = new ArrayList<SHButicketMode.Ticketbean>();

		ServerControl sc = new ServerControl("ticketSearch","startCityCode",startCityCode,
				"destCityCode",destCityCode,"date",date);
		sc.serverListener = new ServerControl.ServerListener() {
			public void serverFinish(ServerResult sr) {
				// On an exception, the lowest-price label falls back to "---" and the progress
				// view shows its error state. When isContinue is false and there is no exception,
				// nothing on screen changes.
				if(sr.exception != null){
					tick_lowprice.setText("---");
					progressView.showError();
				}else if(sr.isContinue){
					SHButicketMode model = SHAirTicketApi.ticketSearch(sr.bodyData);
					if (!TextUtils.isEmpty(model.currentDayPrice)) {
						// currentDayPrice is shown with a yuan sign when the server sent one,
						// otherwise "---".
						tick_lowprice.setText("￥"+model.currentDayPrice);
					}else{
						tick_lowprice.setText("---");
					}
					// ticketList takes the server's rows when there are any. An empty result
					// just shows the no-data view.
					if (model.ticketList.size()>0) {
						nodata_view.setVisibility(View.GONE);
						ticketList = model.ticketList;
						for (SHButicketMode.Ticketbean bean : ticketList) {
							mAdapter.add(bean);
						}
					}else {
						nodata_view.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		progressView.startControl(sc, "正在加载...");
	}

	public void onClick(View v) {
		 switch (v.getId()) {
			case R.id.buyticket_pre_date:
				// Both day buttons move startTime by exactly one day through DateUtil, then
				// refresh the title and query again with the new day.
				startTime = DateUtil.getSpecifiedDayBefore(startTime);
				setTitleTime(startTime);
				ticketSearch(startAddress, endAddress, startTime);
				break;
			case R.id.buyticket_next_date:
				startTime = DateUtil.getSpecifiedDayAfter(startTime);
				setTitleTime(startTime);
				ticketSearch(startAddress, endAddress, startTime);
				break;
			case R.id.ticket_time_sort:
				// Tapping one sort header resets the other header's label to its plain text, so
				// only one header ever shows a direction.
				arryByTime(flagTime);
				ticket_price_sort.setText("价格");
				if (flagTime) {
					ticket_time_sort.setText("时间从早到晚");
				}else{
					ticket_time_sort.setText("时间从晚到早");
				}
				
				break;
			case R.id.ticket_price_sort:
				ticket_time_sort.setText("时间");
				arryByPrice(flagPrice);
				if (flagPrice) {
					ticket_price_sort.setText("价格从低到高");
				}else{
					ticket_price_sort.setText("价格从高到低");
				}
			
				break;

			default:
				break;
			}
	}
	
   /**
    * Sorts whatever the last search returned. The adapter is emptied first and then refilled in
    * the new order; each add already notifies the ListView, because ArrayAdapter notifies on
    * change by default.
    */
   private void arryByTime(boolean flags){
	   mAdapter.clear();
	   mAdapter.notifyDataSetChanged();
	   if (flags) {
		   Collections.sort(ticketList, new SortByTime(true));  
		   flagTime = false;
	   }else{
		   Collections.sort(ticketList, new SortByTime(false)); 
		   flagTime =true;
	   }
	 
	   for (SHButicketMode.Ticketbean bean : ticketList) {
		   mAdapter.add(bean);
		   mAdapter.notifyDataSetChanged();
		}  
   }
   
   /**
    * Works the same way as arryByTime, but uses SortByPrice and the flagPrice toggle.
    */
   private void arryByPrice(boolean flags){
	   mAdapter.clear();
	   mAdapter.notifyDataSetChanged();
	   if (flags) {
		   Collections.sort(ticketList, new SortByPrice(true));  
		   flagPrice = false;
	   }else{
		   
		   Collections.sort(ticketList, new SortByPrice(false)); 
		   flagPrice = true;
	   }
	 
	   for (SHButicketMode.Ticketbean bean : ticketList) {
		   mAdapter.add(bean);
		} 
   }
	
	

	/**
	 * Compares lostPrice values wrapped as Integer. flag true puts higher prices first, and false
	 * puts lower prices first. For example, with prices 500 and 800 and flag true,
	 * 800.compareTo(500) is positive, so the list becomes 800, 500.
	 */
	class SortByPrice implements Comparator {
		boolean flag;
		SortByPrice(boolean b){
			flag = b;
		};
		public int compare(Object o1, Object o2) {
			SHButicketMode.Ticketbean s1 = (SHButicketMode.Ticketbean) o1;
			SHButicketMode.Ticketbean s2 = (SHButicketMode.Ticketbean) o2;
			
			return  flag ? new Integer(s2.lostPrice).compareTo(new Integer(s1.lostPrice)): new Integer(s1.lostPrice).compareTo(new Integer(s2.lostPrice));
		}
		
	}
	
	/**
	 * Parses planStartTime with the "yyyy-MM-dd HH:mm" pattern on every comparison. flag true
	 * places later departures first, and false places earlier departures first.
	 */
	class SortByTime implements Comparator {
		boolean flag;
		SortByTime(boolean b){
			flag = b;
		};
		public int compare(Object o1, Object o2) {
			SHButicketMode.Ticketbean s1 = (SHButicketMode.Ticketbean) o1;
			SHButicketMode.Ticketbean s2 = (SHButicketMode.Ticketbean) o2;
			Date data1 = DateUtil.string2Date(s1.planStartTime,"yyyy-MM-dd HH:mm");
			Date data2 = DateUtil.string2Date(s2.planStartTime,"yyyy-MM-dd HH:mm");
			
			return  flag ? data2.compareTo(data1):data1.compareTo(data2);
		}
		
	}
	
	class ListViewOnItemClickListener implements android.widget.AdapterView.OnItemClickListener{

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {

			// The clicked Ticketbean is put into the Intent as an extra, so it must be
			// Serializable or Parcelable. "key2" carries the title, start and end joined with "-".
			SHButicketMode.Ticketbean jsonObject = (SHButicketMode.Ticketbean)adapterView.getItemAtPosition(position);
			Intent intent = new Intent(mContext,BuyTicketInListViewActivity.class);
			intent.putExtra("key", jsonObject);
			intent.putExtra("key2", mTitleBar.getTitle()+"-"+startAddress+"-"+endAddress);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Opens a date picker that starts on the current startTime. A parse failure is only printed
	 * before the Calendar is set.
	 */
	@Override
	public void clickRightAction() {

		Calendar cd = Calendar.getInstance();
		Date date = null;
		
		try {
			date =  DateUtil.getDateByTimeString(startTime, "yyyy-MM-dd");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cd.setTime(date);
		
		DatePickerDialog dia = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
			
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				// DatePicker months are zero-based, so one is added. Month and day go through
				// NumberFormatUtil.numberFormat to rebuild the yyyy-MM-dd string the rest of the
				// class parses.
				startTime = year+"-"+NumberFormatUtil.numberFormat(monthOfYear+1)+"-"+ NumberFormatUtil.numberFormat(dayOfMonth);
				setTitleTime(startTime);
				ticketSearch(startAddress, endAddress, startTime);
			}
		}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DATE));
		dia.show();
	}
	

}
