package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

/**
 * 短信验证码请求的返回：result 为0表示已发送。
 */
public class AccountResponse implements S2cParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private int result;//0为成功

	public int getResult() {
		return result;
	}
}
