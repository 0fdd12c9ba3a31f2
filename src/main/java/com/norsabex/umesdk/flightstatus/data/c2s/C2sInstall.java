package com.norsabex.umesdk.flightstatus.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

/**
 * 安装请求参数：机型、屏幕宽度、imei、系统版本、客户端id 和本机 uuid。
 */
public class C2sInstall implements C2sParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private String rmobtype;//机型
	private String rscreen;//屏幕宽度(像素)
	private String rimei;
	private String ostype;//系统版本
	private String rcid;//客户端id
	private String rcuuid;//本机uuid

	public void setRmobtype(String rmobtype) {
		this.rmobtype = rmobtype;
	}

	public void setRscreen(String rscreen) {
		this.rscreen = rscreen;
	}

	public void setRimei(String rimei) {
		this.rimei = rimei;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public void setRcid(String rcid) {
		this.rcid = rcid;
	}

	public void setRcuuid(String rcuuid) {
		this.rcuuid = rcuuid;
	}
}
