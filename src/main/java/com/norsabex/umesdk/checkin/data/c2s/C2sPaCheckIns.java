/*
 * Wraps the array of per-passenger C2sPaCheckInMessage entries into one check-in request
 * parameter. The array is stored and returned by reference, so later changes to it show through
 * the getter.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

public class C2sPaCheckIns implements C2sParamInf {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 7076308447845517694L;

	private C2sPaCheckInMessage[] paCheckInMessages;//C2sPaCheckInMessage[] | 是 | 乘客自助值机信息，每个乘机人一条，主要有票号、票联号、常旅客卡号、常旅客类型、座位偏好、座位号(如未值机座位号为" ")、验证码

	public C2sPaCheckInMessage[] getPaCheckInMessages() {
		return paCheckInMessages;
	}

	public void setPaCheckInMessages(C2sPaCheckInMessage[] paCheckInMessages) {
		this.paCheckInMessages = paCheckInMessages;
	} 
}
