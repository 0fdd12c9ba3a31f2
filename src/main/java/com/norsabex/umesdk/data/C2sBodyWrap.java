package com.norsabex.umesdk.data;

import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.PreferenceData;

/**
 * 请求包体：服务名、服务号、会话串、请求key和参数，ConcreteNet 用 Gson 转成 json 后加密发送。
 */
public class C2sBodyWrap {
	private String rname;
	private String rpid;
	private String rsid;
	private String rkey;
	private String rcid;
	private String rcver;
	private String rchannel;
	private Object rparams;

	/** 填入客户端的公共字段：安装得到的 client_uuid、版本号、渠道号 */
	public void init() {
		rcid = PreferenceData.getMQCString(PreferenceData.CLIENT_UUID, "");
		rcver = Global.VERSION_CODE;
		rchannel = Global.CHANNEL_CODE;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public void setRpid(String rpid) {
		this.rpid = rpid;
	}

	public void setRsid(String rsid) {
		this.rsid = rsid;
	}

	public void setRkey(String rkey) {
		this.rkey = rkey;
	}

	public void setRparams(Object rparams) {
		this.rparams = rparams;
	}
}
