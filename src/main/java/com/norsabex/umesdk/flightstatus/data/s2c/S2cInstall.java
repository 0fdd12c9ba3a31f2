package com.norsabex.umesdk.flightstatus.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

/**
 * 安装返回：服务端分配的客户端 uuid。
 */
public class S2cInstall implements S2cParamInf {
	private static final long serialVersionUID = 1L;

	private String pcuuid;

	public String getPcuuid() {
		return pcuuid;
	}
}
