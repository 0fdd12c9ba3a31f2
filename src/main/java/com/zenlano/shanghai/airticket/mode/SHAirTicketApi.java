/*
 * Converts JSON responses for the air-ticket features into the model objects of this package, with
 * one static method per response shape. Each method builds a new model, copies scalar fields with
 * optString, and walks any nested arrays into inner-class beans. The bean classes are inner
 * (non-static) classes, so each bean is created through its parent model instance with mode.new.
 * The methods share no state and can be called in any order, but each one expects a non-null
 * JSONObject.
 */
package com.zenlano.shanghai.airticket.mode;

import com.zenlano.shanghai.utils.JsonTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SHAirTicketApi {
	
	/**
	 * 飞机票订单查询
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SHAirTicketQueryOrderMode queryOrder(JSONObject jsonObject){
		// Copies nine top-level strings with no nesting; a key that is absent becomes an empty
		// string, so the caller cannot tell an absent field from an empty one.
		SHAirTicketQueryOrderMode mode = new SHAirTicketQueryOrderMode();
		mode.startCity = jsonObject.optString("startCity");
		mode.arriveCity = jsonObject.optString("arriveCity");
		mode.planStartTime = jsonObject.optString("planStartTime");
		mode.planArriveTime = jsonObject.optString("planArriveTime");
		mode.startTeam = jsonObject.optString("startTeam");
		mode.arriveTeam = jsonObject.optString("arriveTeam");
		mode.startDrome = jsonObject.optString("startDrome");
		mode.arriveDrome = jsonObject.optString("arriveDrome");
		mode.totalPrice = jsonObject.optString("totalPrice");
		return mode;
	}
	
	/**
	 * 飞机票订单支付
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SHAirTicketPayOrderMode payOrder(JSONObject jsonObject){
		// The payment method and URL are always set; the WeChat block is filled only when the
		// response carries it.
		SHAirTicketPayOrderMode mode = new SHAirTicketPayOrderMode();
		mode.paymentMethod = jsonObject.optString("paymentMethod");
		mode.paymentUrl = jsonObject.optString("paymentUrl");
		
		// The inner bean is built before the presence check, but it is attached only inside the
		// branch, so mode.weixinPay stays null when "weixinPay" is absent or is not a JSON object.
		SHAirTicketPayOrderMode.WeixinPayMode weixinPay = mode.new WeixinPayMode();
		JSONObject weixinJson = jsonObject.optJSONObject("weixinPay");
		if(weixinJson != null){
			// The JSON uses all-lowercase keys such as "appid" and "partnerid", which are mapped
			// here onto camel-case fields.
			weixinPay.appId = weixinJson.optString("appid");
			weixinPay.partnerId = weixinJson.optString("partnerid");
			weixinPay.prepayId = weixinJson.optString("prepayid");
			weixinPay.nonceStr = weixinJson.optString("noncestr");
			weixinPay.timeStamp = weixinJson.optString("timestamp");
			// "package" is a Java keyword, so the JSON key is stored in the field packageValue
			// instead.
			weixinPay.packageValue = weixinJson.optString("package");
			weixinPay.sign = weixinJson.optString("sign");
			weixinPay.retcode = weixinJson.optString("retcode");
			weixinPay.retmsg = weixinJson.optString("retmsg");
			mode.weixinPay = weixinPay;
		}
		return mode;
	}
	
	/**
	 * 获取常用旅客
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SHAirTicketPassengerMode getPassenger(JSONObject jsonObject){
		SHAirTicketPassengerMode mode = new SHAirTicketPassengerMode();
		// Replaces the list from the field initializer, so the result always has a non-null list;
		// for example {"passengerList":[{...},{...}]} yields two beans in array order, and a
		// missing array yields an empty list.
		mode.passengerList = new ArrayList<SHAirTicketPassengerMode.PassengerBean>();
		JSONArray ja = jsonObject.optJSONArray("passengerList");
		if(ja != null){
			for(int i = 0; i < ja.length(); i++){
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHAirTicketPassengerMode.PassengerBean bean = mode.new PassengerBean();
				bean.passengerID = temJsonObject.optString("passengerID");
				bean.passengerType = temJsonObject.optString("passengerType");
				bean.name = temJsonObject.optString("name");
				bean.certificateType = temJsonObject.optString("certificateType");
				bean.certificateNum = temJsonObject.optString("certificateNum");
				bean.birthDate = temJsonObject.optString("birthDate");
				mode.passengerList.add(bean);
			}
		}
		return mode;
	}
	
	/**
	 * 获取保存的配送地址
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SHAirTicketDeliveryAddressMode getDeliveryAddress(JSONObject jsonObject){
		SHAirTicketDeliveryAddressMode mode = new SHAirTicketDeliveryAddressMode();
		// The model declares this list with no initializer, so this assignment is what makes it
		// non-null; it stays empty when "deliveryAddressList" is missing.
		mode.deliveryAddressList = new ArrayList<SHAirTicketDeliveryAddressMode.DeliveryAddressBean>();
		JSONArray ja = jsonObject.optJSONArray("deliveryAddressList");
		if(ja != null){
			for(int i = 0; i < ja.length(); i++){
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHAirTicketDeliveryAddressMode.DeliveryAddressBean bean = mode.new DeliveryAddressBean();
				bean.deliveryAddressID = temJsonObject.optString("deliveryAddressID");
				bean.recipientsName = temJsonObject.optString("recipientsName");
				bean.detailedAddress = temJsonObject.optString("detailedAddress");
				bean.postalCode = temJsonObject.optString("postalCode");
				bean.postPrice = temJsonObject.optString("postPrice");
				mode.deliveryAddressList.add(bean);
			}
		}
		return mode;
	}
	/**
	 * 提交订单
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SHAirTicketSubmitOrderMode fly_submitOrder(JSONObject jsonObject){
		// Reads only "ticketOrderID"; the rebooking fields of the same model (orderTotalPrice,
		// havePayedMoney, addMoney) stay null here and are filled only by ChangeTicketConfirm.
		SHAirTicketSubmitOrderMode mode = new SHAirTicketSubmitOrderMode();
		mode.ticketOrderID = jsonObject.optString("ticketOrderID");
		return mode;
	}
	/**
	 * Description<飞机票查询>
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SHButicketMode ticketSearch(JSONObject jsonObject) {
		// Parses a flight search in two levels: the top-level route and date fields, then each
		// flight in "ticketList", each holding its own list of cabin classes. Flights and cabin
		// classes keep their array order, and a missing "ticketList" leaves ticketList empty from
		// its initializer.
		SHButicketMode mode = new SHButicketMode();
		mode.startCityCode = jsonObject.optString("startCityCode");
		mode.destCityCode = jsonObject.optString("destCityCode");
		mode.date = jsonObject.optString("date");
		mode.currentDayPrice = jsonObject.optString("currentDayPrice");
		JSONArray ja = jsonObject.optJSONArray("ticketList");
		if (ja != null) {
			int size = ja.length();
			// An empty array skips the loop here, which gives the same result as a loop of zero
			// passes.
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					JSONObject temJsonObject = ja.optJSONObject(i);
					SHButicketMode.Ticketbean bean = mode.new Ticketbean();
					bean.flightID = temJsonObject.optString("flightID");
					bean.lostPrice = temJsonObject.optString("lostPrice");
					bean.planStartTime = temJsonObject
							.optString("planStartTime");
					bean.planArriveTime = temJsonObject
							.optString("planArriveTime");
					bean.startDrome = temJsonObject.optString("startDrome");
					bean.arriveDrome = temJsonObject.optString("arriveDrome");
					bean.startTeam = temJsonObject.optString("startTeam");
					bean.arriveTeam = temJsonObject.optString("arriveTeam");
					bean.airCom = temJsonObject.optString("airCom");
					bean.airComCode = temJsonObject.optString("airComCode");
					bean.flightNumber = temJsonObject.optString("flightNumber");
					bean.flightMode = temJsonObject.optString("flightMode");
					bean.mileage = temJsonObject.optString("mileage");
					bean.startAirPortCode = temJsonObject.optString("startAirPortCode");
					bean.arriveAirPortCode = temJsonObject.optString("arriveAirPortCode");

					JSONArray ticketClassArray = temJsonObject
							.optJSONArray("ticketClassList");
					// The length falls back to 0 when "ticketClassList" is absent, so a flight
					// with no cabin data still gets added, with the empty list from the field
					// initializer.
					int length = ticketClassArray != null ? ticketClassArray.length() : 0;
					if (ticketClassArray != null && length > 0) {
						for (int j = 0; j < length; j++) {
							JSONObject temJson = ticketClassArray
									.optJSONObject(j);
							SHButicketMode.TicketType ticketTypeBean = mode.new TicketType();
							ticketTypeBean.ticketClassID = temJson
									.optString("ticketClassID");
							ticketTypeBean.ticketClass = temJson
									.optString("ticketClass");
							ticketTypeBean.discount = temJson
									.optString("discount");
							ticketTypeBean.ticketCount = temJson
									.optString("ticketCount");
							ticketTypeBean.ticketPrice = temJson
									.optString("ticketPrice");
							ticketTypeBean.constructionFee = temJson
									.optString("constructionFee");
							ticketTypeBean.fuelFee = temJson
									.optString("fuelFee");
							ticketTypeBean.allPrice = temJson
									.optString("allPrice");
							ticketTypeBean.tmsg = temJson.optString("tmsg");
							ticketTypeBean.tinfo = temJson.optString("tinfo");
							// The JSON key "descriptionList" feeds the field tinfoList; the list
							// from the field initializer is replaced by whatever
							// JsonTools.ToStringList returns for that array, including when the
							// key is missing.
							ticketTypeBean.tinfoList = JsonTools.ToStringList(temJson.optJSONArray("descriptionList"));
							bean.ticketClassList.add(ticketTypeBean);
						}
					}
					// Each flight is appended only after all of its cabin classes have been added.
					mode.ticketList.add(bean);
				}
			}
		}
		return mode;
	}
	
	/**
	 * 待支付订单列表
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SHAirTicketPaymentOrderListMode pendingPaymentOrderList(JSONObject jsonObject){
		// Fills paymentList only; confirmBtn keeps its empty initial list. This method reads
		// "orderType" but not "ticketOrderStatus", so ticketOrderStatus stays null on every bean.
		SHAirTicketPaymentOrderListMode mode = new SHAirTicketPaymentOrderListMode();

		JSONArray ja = jsonObject.optJSONArray("pendingPaymentList");
		if(ja != null){
			for(int i = 0; i < ja.length(); i++){
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHAirTicketPaymentOrderListMode.PaymentOrderBean bean = mode.new PaymentOrderBean();
				bean.orderType = temJsonObject.optString("orderType");
				bean.ticketOrderID = temJsonObject.optString("ticketOrderID");
				bean.totalPrice = temJsonObject.optString("totalPrice");
				bean.orderTime = temJsonObject.optString("orderTime");
				bean.startCity = temJsonObject.optString("startCity");
				bean.arriveCity = temJsonObject.optString("arriveCity");
				bean.airCom = temJsonObject.optString("airCom");
				bean.airComLogo = temJsonObject.optString("airComLogo");
				bean.flightNumber = temJsonObject.optString("flightNumber");
				bean.planStartTime = temJsonObject.optString("planStartTime");
				bean.ticketNumber = temJsonObject.optString("ticketNumber");

				mode.paymentList.add(bean);
			}
		}
		return mode;
	}
	
	/**
	 * 已支付订单列表
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SHAirTicketPaymentOrderListMode paymentOrderList(JSONObject jsonObject){
		SHAirTicketPaymentOrderListMode mode = new SHAirTicketPaymentOrderListMode();

		// Reads the orders and the confirmation entries from two separate arrays; the second key
		// is spelled "ConfirmBtn" with a capital C.
		JSONArray ja = jsonObject.optJSONArray("paymentOrderList");
		JSONArray confirmBtnArray = jsonObject.optJSONArray("ConfirmBtn");
		
		if(ja != null){
			for(int i = 0; i < ja.length(); i++){
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHAirTicketPaymentOrderListMode.PaymentOrderBean bean = mode.new PaymentOrderBean();
				// Unlike pendingPaymentOrderList, this reads "ticketOrderStatus" and never sets
				// orderType, which stays null.
				bean.ticketOrderID = temJsonObject.optString("ticketOrderID");
				bean.totalPrice = temJsonObject.optString("totalPrice");
				bean.orderTime = temJsonObject.optString("orderTime");
				bean.startCity = temJsonObject.optString("startCity");
				bean.arriveCity = temJsonObject.optString("arriveCity");
				bean.airCom = temJsonObject.optString("airCom");
				bean.airComLogo = temJsonObject.optString("airComLogo");
				bean.flightNumber = temJsonObject.optString("flightNumber");
				bean.planStartTime = temJsonObject.optString("planStartTime");
				bean.ticketNumber = temJsonObject.optString("ticketNumber");
				bean.ticketOrderStatus = temJsonObject.optString("ticketOrderStatus");

				mode.paymentList.add(bean);
			}
		}
		
		// Confirmation entries go into confirmBtn in their own array order; nothing links them to
		// paymentList by index or by ID.
		if(confirmBtnArray != null){
			for(int i = 0; i < confirmBtnArray.length(); i++){
				JSONObject temJsonObject = confirmBtnArray.optJSONObject(i);
				SHAirTicketPaymentOrderListMode.ConfirmBtnBean confirmBtnBean = mode.new ConfirmBtnBean();
				confirmBtnBean.confirmType = temJsonObject.optString("confirmType");
				confirmBtnBean.oldOrderID = temJsonObject.optString("oldOrderID");
				JSONArray proposerJs = temJsonObject.optJSONArray("proposer");
				ArrayList<String> proposer = new ArrayList<String>();
				// The null check sits in the loop condition, so a missing "proposer" array gives
				// an empty list; each confirmation bean gets a new list of its own.
				for(int j = 0; proposerJs != null && j < proposerJs.length(); j++){
					proposer.add(proposerJs.optString(j));
				}
				confirmBtnBean.proposer = proposer;
				confirmBtnBean.isVoluntary = temJsonObject.optString("isVoluntary");
				confirmBtnBean.refundMoney = temJsonObject.optString("refundMoney");
				confirmBtnBean.addMoney = temJsonObject.optString("addMoney");
				confirmBtnBean.airCom = temJsonObject.optString("airCom");
				confirmBtnBean.flightNumber = temJsonObject.optString("flightNumber");
				confirmBtnBean.planStartTime = temJsonObject.optString("planStartTime");
				confirmBtnBean.planArriveTime = temJsonObject.optString("planArriveTime");
				confirmBtnBean.startDrome = temJsonObject.optString("startDrome");
				confirmBtnBean.arriveDrome = temJsonObject.optString("arriveDrome");
				confirmBtnBean.startTeam = temJsonObject.optString("startTeam");
				confirmBtnBean.arriveTeam = temJsonObject.optString("arriveTeam");
				confirmBtnBean.ticketClass = temJsonObject.optString("ticketClass");
				mode.confirmBtn.add(confirmBtnBean);
			}
		}
		return mode;
	}
	
	/**
	 * 改签提交到确认页面
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SHAirTicketSubmitOrderMode ChangeTicketConfirm(JSONObject jsonObject){
		SHAirTicketSubmitOrderMode mode = new SHAirTicketSubmitOrderMode();
		// The new order ID of a rebooking comes from the key "newTicketOrderID" but is stored in
		// ticketOrderID, the same field that fly_submitOrder fills from "ticketOrderID".
		mode.ticketOrderID = jsonObject.optString("newTicketOrderID");
		mode.orderTotalPrice = jsonObject.optString("orderTotalPrice");
		mode.havePayedMoney = jsonObject.optString("havePayedMoney");
		mode.addMoney = jsonObject.optString("addMoney");

		return mode;
	}
	
	/**
	 * 飞机票订单详情
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SHAirTicketOrderDetailMode ticketOrderDetail(JSONObject jsonObject){
		// Fills a single order's detail in three parts: description lines, flat order and flight
		// fields, then the passengers.
		SHAirTicketOrderDetailMode mode = new SHAirTicketOrderDetailMode();
		
		JSONArray descriptionListJson = jsonObject.optJSONArray("descriptionList");
		if(descriptionListJson != null){
			for(int i = 0; i < descriptionListJson.length(); i++){
				// Description lines are appended in array order as plain strings; a missing array
				// leaves the list empty.
				mode.descriptionList.add(descriptionListJson.optString(i));
			}
		}
		mode.orderType = jsonObject.optString("orderType");
		mode.ticketOrderID = jsonObject.optString("ticketOrderID");
		mode.orderTime = jsonObject.optString("orderTime");
		mode.ticketOrderStatus = jsonObject.optString("ticketOrderStatus");
		mode.paymentMethod = jsonObject.optString("paymentMethod");
		mode.planStartTime = jsonObject.optString("planStartTime");
		mode.planArriveTime = jsonObject.optString("planArriveTime");
		mode.startDrome = jsonObject.optString("startDrome");
		mode.arriveDrome = jsonObject.optString("arriveDrome");
		mode.startTeam = jsonObject.optString("startTeam");
		mode.arriveTeam = jsonObject.optString("arriveTeam");
		mode.airCom = jsonObject.optString("airCom");
		mode.flightNumber = jsonObject.optString("flightNumber");
		mode.airplaneType = jsonObject.optString("airplaneType");
		mode.ticketClass = jsonObject.optString("ticketClass");
		mode.ticketPrice = jsonObject.optString("ticketPrice");
		mode.constructionFee = jsonObject.optString("constructionFee");
		mode.fuelFee = jsonObject.optString("fuelFee");
		mode.accidentInsurance = jsonObject.optString("accidentInsurance");
		mode.contactNumber = jsonObject.optString("contactNumber");
		mode.deliveryWay = jsonObject.optString("deliveryWay");
		mode.reimbursement = jsonObject.optString("reimbursement");
		mode.recipientsName = jsonObject.optString("recipientsName");
		mode.detailedAddress = jsonObject.optString("detailedAddress");
		mode.postalCode = jsonObject.optString("postalCode");
		mode.totalPrice = jsonObject.optString("totalPrice");
		
		// Passengers here also carry refundAndChangeStatus, but "birthDate" is not read, so that
		// field stays null on every bean built by this method.
		JSONArray ja = jsonObject.optJSONArray("passengerList");
		if(ja != null){
			for(int i = 0; i < ja.length(); i++){
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHAirTicketOrderDetailMode.PassengerBean bean = mode.new PassengerBean();
				bean.passengerID = temJsonObject.optString("passengerID");
				bean.passengerType = temJsonObject.optString("passengerType");
				bean.name = temJsonObject.optString("name");
				bean.certificateType = temJsonObject.optString("certificateType");
				bean.certificateNum = temJsonObject.optString("certificateNum");
				bean.refundAndChangeStatus = temJsonObject.optString("refundAndChangeStatus");
				mode.passengerList.add(bean);
			}
		}
		return mode;
	}
}
