package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

/**
 * 图形验证码请求参数：会话串。
 */
public class C2sGetVeriCode implements C2sParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private String sessionKey;//会话串

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
}
