package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

/**
 * 值机验证码返回：是否需要验证码、提示、验证码图片和会话id。
 */
public class S2cCkiAuthcodeForPa implements S2cParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private int resultCode;//0为成功
	private int isNeedAuthCode;//1:需要输入验证码
	private String authCodeMsg;//提示信息
	private byte[] authCodeImg;//验证码图片
	private String sessionId;//会话id

	public int getResultCode() {
		return resultCode;
	}

	public int getIsNeedAuthCode() {
		return isNeedAuthCode;
	}

	public String getAuthCodeMsg() {
		return authCodeMsg;
	}

	public byte[] getAuthCodeImg() {
		return authCodeImg;
	}

	public String getSessionId() {
		return sessionId;
	}
}
