package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

import java.util.List;

/**
 * 常客卡类型列表返回。
 */
public class S2cFfpList implements S2cParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private List<FfpInfo> ffpInfos;//常客卡类型

	public List<FfpInfo> getFfpInfos() {
		return ffpInfos;
	}
}
