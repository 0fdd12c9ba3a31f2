/*
 * One passenger's entry in a self check-in request: ticket and coupon numbers, frequent-flyer type
 * and number, seat preference, selected seat, verification code and a session string. Entries are
 * grouped one per passenger in the array held by C2sPaCheckIns.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

public class C2sPaCheckInMessage implements C2sParamInf {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 4927850369843306954L;

	/**
	 * The setters store values exactly as given; the hyphenated ticket format, the two allowed
	 * frequent-flyer types and the required fields noted beside each field are not checked here,
	 * so the caller must supply them correctly.
	 */
	private String tktNo;//String | 是 | 票号,前三位和后10位间有中间横线，必填
	
	private String coupon;//String | 是 | 票联号,必填
	
	private String ffpType;//String | 是 | 常旅客类型(有且仅有两个：国航TC和非国航OT),必填
	
	private String ffpNum;//String | 是 | 常旅客卡号,必填
	
	private String reservedSeatNum;//String | 否 | 座位偏好
	
	/**
	 * Per the wrapping request's description, a passenger not yet checked in sends a single space
	 * here rather than a seat number.
	 */
	private String selectedSeatNum;//String | 否 | 选择的座位号
	
	private String authCode;//String | 否 | 验证码
	
	private String sessionKey;//String | 否 | 预留的Session串
	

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

	public String getFfpType() {
		return ffpType;
	}

	public void setFfpType(String ffpType) {
		this.ffpType = ffpType;
	}

	public String getFfpNum() {
		return ffpNum;
	}

	public void setFfpNum(String ffpNum) {
		this.ffpNum = ffpNum;
	}

	public String getReservedSeatNum() {
		return reservedSeatNum;
	}

	public void setReservedSeatNum(String reservedSeatNum) {
		this.reservedSeatNum = reservedSeatNum;
	}

	public String getSelectedSeatNum() {
		return selectedSeatNum;
	}

	public void setSelectedSeatNum(String selectedSeatNum) {
		this.selectedSeatNum = selectedSeatNum;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
}
