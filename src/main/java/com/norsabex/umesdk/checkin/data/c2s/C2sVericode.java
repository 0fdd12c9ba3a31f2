package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

/**
 * 短信验证码请求参数：手机号。
 */
public class C2sVericode implements C2sParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private String rmob;//手机号

	public void setRmob(String rmob) {
		this.rmob = rmob;
	}
}
