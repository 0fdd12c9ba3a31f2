/*
 * Turns server JSON response bodies into CardVoucherMode objects for three screens.
 * cardVoucherCenter fills three flat lists from arrays of the same names. CVTicketList and
 * CVVoucherList flatten grouped arrays into allList, where each group's prompt string is followed
 * by its entries, each tagged with a position marker. Every entry is read the same way: its url
 * string and its msg2 object are copied into a new inner CardVoucher bound to the result.
 */
package com.zenlano.cardVoucher.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenlano.cardVoucher.model.CardVoucherMode.CardVoucher;

public class CardVoucherApi {
	
	/**
	 * 卡券中心数据
	 * @param body
	 * @return
	 */
	public static CardVoucherMode cardVoucherCenter(JSONObject body){
		// Each list is created before its array is checked, so a missing key yields an empty list
		// rather than null.
		CardVoucherMode cvm = new CardVoucherMode();
		
		cvm.cardList = new ArrayList<CardVoucher>();
		JSONArray jsonArray = body.optJSONArray("cardList");
		if(jsonArray!=null){
			int jsonSize = jsonArray.length();
			for(int i=0; i<jsonSize; i++){
				// CardVoucher is an inner class, so it has to be created through an existing
				// CardVoucherMode instance.
				CardVoucher cv = cvm.new CardVoucher();
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				// optString gives an empty string for a missing url, and optJSONObject gives null
				// for a missing msg2.
				cv.url = jsonObj.optString("url");
				cv.msg2 = jsonObj.optJSONObject("msg2");
				cvm.cardList.add(cv);
			}
		}
		
		cvm.ticketList = new ArrayList<CardVoucher>();
		jsonArray = body.optJSONArray("ticketList");
		if(jsonArray!=null){
			int jsonSize = jsonArray.length();
			for(int i=0; i<jsonSize; i++){
				CardVoucher cv = cvm.new CardVoucher();
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				cv.url = jsonObj.optString("url");
				cv.msg2 = jsonObj.optJSONObject("msg2");
				cvm.ticketList.add(cv);
			}
		}
		
		cvm.voucherList = new ArrayList<CardVoucher>();
		jsonArray = body.optJSONArray("voucherList");
		if(jsonArray!=null){
			int jsonSize = jsonArray.length();
			for(int i=0; i<jsonSize; i++){
				CardVoucher cv = cvm.new CardVoucher();
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				cv.url = jsonObj.optString("url");
				cv.msg2 = jsonObj.optJSONObject("msg2");
				cvm.voucherList.add(cv);
			}
		}
		return cvm;
	}
	
	
	/**
	 * 机票列表
	 * @param body
	 * @return
	 */
	public static CardVoucherMode CVTicketList(JSONObject body){
		CardVoucherMode cvm = new CardVoucherMode();
		
		JSONArray groupArray = body.optJSONArray("ticketGroupList");
		if(groupArray!=null){
			int groupSize = groupArray.length();
			// allList is only created when ticketGroupList exists; without that key the returned
			// object keeps allList null.
			cvm.allList = new ArrayList<Object>();
			for(int i=0; i<groupSize; i++){
				JSONObject groupObj = groupArray.optJSONObject(i);
				// allList mixes String headers and CardVoucher entries, and each header comes
				// directly before the entries of its group.
				cvm.allList.add(groupObj.optString("groupPrompt"));
				
				JSONArray ticketArray = groupObj.optJSONArray("ticketList");
				if(ticketArray!=null){
					int ticketSize = ticketArray.length();
					for(int j=0; j<ticketSize; j++){
						CardVoucher cv = cvm.new CardVoucher();
						JSONObject ticketObj = ticketArray.optJSONObject(j);
						cv.url = ticketObj.optString("url");
						cv.msg2 = ticketObj.optJSONObject("msg2");
						// Example with four tickets: indices 0 to 3 get first, other, other, end.
						// A group of one ticket gets only first, because the j==0 test is checked
						// before the last-index test.
						if(j==0){
							cv.pos = CardVoucherMode.first;
						}else if(j==ticketSize-1){
							cv.pos = CardVoucherMode.end;
						}else{
							cv.pos = CardVoucherMode.other;
						}
						cvm.allList.add(cv);
					}
				}
			}
		}
		return cvm;
	}
	
	
	/**
	 * 券列表
	 * @param body
	 * @return
	 */
	public static CardVoucherMode CVVoucherList(JSONObject body){
		CardVoucherMode cvm = new CardVoucherMode();
		
		JSONArray groupArray = body.optJSONArray("voucherGroupList");
		if(groupArray!=null){
			int groupSize = groupArray.length();
			// As in CVTicketList, allList stays null when voucherGroupList is absent, and headers
			// and entries share one list.
			cvm.allList = new ArrayList<Object>();
			for(int i=0; i<groupSize; i++){
				JSONObject groupObj = groupArray.optJSONObject(i);
				cvm.allList.add(groupObj.optString("groupPrompt"));
				
				JSONArray ticketArray = groupObj.optJSONArray("voucherList");
				if(ticketArray!=null){
					int ticketSize = ticketArray.length();
					for(int j=0; j<ticketSize; j++){
						CardVoucher cv = cvm.new CardVoucher();
						JSONObject ticketObj = ticketArray.optJSONObject(j);
						cv.url = ticketObj.optString("url");
						cv.msg2 = ticketObj.optJSONObject("msg2");
						if(j==0){
							cv.pos = CardVoucherMode.first;
						}else if(j==ticketSize-1){
							cv.pos = CardVoucherMode.end;
						}else{
							cv.pos = CardVoucherMode.other;
						}
						cvm.allList.add(cv);
					}
				}
			}
		}
		return cvm;
	}
}
