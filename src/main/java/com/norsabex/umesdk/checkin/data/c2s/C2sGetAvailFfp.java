package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

/**
 * 常客卡类型列表请求参数：航司代码。
 */
public class C2sGetAvailFfp implements C2sParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private String airlineCode;//航司代码

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}
}
