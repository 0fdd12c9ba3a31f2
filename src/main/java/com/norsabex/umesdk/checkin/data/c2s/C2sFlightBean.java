package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

/**
 * 座位图请求参数：一位乘机人的一段行程。
 */
public class C2sFlightBean implements C2sParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private String tktNo;//票号
	private String coupon;//票联号
	private String flightNo;//航班号
	private String flightDate;//航班日期
	private String deptAirportCode;//出发机场三字码
	private String destAirportCode;//到达机场三字码
	private String passengerName;//乘机人姓名
	private String tktStatus;//客票状态
	private String sessionKey;//登录得到的会话串

	public void setTktNo(String tktNo) {
		this.tktNo = tktNo;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setDeptAirportCode(String deptAirportCode) {
		this.deptAirportCode = deptAirportCode;
	}

	public void setDestAirportCode(String destAirportCode) {
		this.destAirportCode = destAirportCode;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public void setTktStatus(String tktStatus) {
		this.tktStatus = tktStatus;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
}
