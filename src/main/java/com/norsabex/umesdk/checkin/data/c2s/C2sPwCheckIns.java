/*
 * Request parameters for checking in a passenger by verification code: flight number, flight date,
 * departure and arrival city codes, ticket and coupon numbers, and the code itself.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

public class C2sPwCheckIns implements C2sParamInf {

	/** serialVersionUID */
	private static final long serialVersionUID = 7588866468635404021L;
	
	private String fltno;//String | 是 | 航班号, 形如CZ4301
	
	private String flightDate;//String | 是 | 航班日期，形如2014-06-30
	
	private String deptCode;//String | 是 | 起飞城市三字代码 
	
	private String destCode;//String | 是 | 降落城市三字代码
	
	private String tktNo;//String | 是 | 票号,前三位和后10位间有中间横线
	
	private String coupon;//String | 是 | 票联号
	
	private String randCode;//String | 是 | 验证码，为您值机的用户的到的验证码
	
	
	/**
	 * All fields are plain strings; the formats and required flags noted in the field comments,
	 * such as the hyphenated ticket number, are not enforced by the setters.
	 */
	public String getFltno() {
		return fltno;
	}

	public void setFltno(String fltno) {
		this.fltno = fltno;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getDestCode() {
		return destCode;
	}

	public void setDestCode(String destCode) {
		this.destCode = destCode;
	}

	public String getTktNo() {
		return tktNo;
	}

	public void setTktNo(String tktNo) {
		this.tktNo = tktNo;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getRandCode() {
		return randCode;
	}

	public void setRandCode(String randCode) {
		this.randCode = randCode;
	} 
}
