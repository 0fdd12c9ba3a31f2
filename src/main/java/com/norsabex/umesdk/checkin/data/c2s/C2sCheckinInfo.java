package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

/**
 * 值机说明请求参数：航司和出发机场。
 */
public class C2sCheckinInfo implements C2sParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private String airline;//航司代码
	private String airport;//出发机场

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}
}
