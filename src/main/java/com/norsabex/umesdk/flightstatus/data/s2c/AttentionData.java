package com.norsabex.umesdk.flightstatus.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

/**
 * 已关注航班的一条记录，Tools 以 json 存在 preferences 里，按 subId 删除。
 */
public class AttentionData implements S2cParamInf {
	private static final long serialVersionUID = 1L;

	private long subId;//关注号

	public long getSubId() {
		return subId;
	}
}
