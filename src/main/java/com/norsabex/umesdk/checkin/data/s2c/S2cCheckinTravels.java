package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

import java.util.List;

/**
 * 值机行程返回：结果码、说明、会话串和行程列表。
 */
public class S2cCheckinTravels implements S2cParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private int resultCode;//大于0为成功
	private String resultMsg;//结果说明
	private String sessionKey;//会话串
	private List<S2cCheckinTravelInfo> checkinTravelInfoList;//可值机行程

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public List<S2cCheckinTravelInfo> getCheckinTravelInfoList() {
		return checkinTravelInfoList;
	}
}
