package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

/**
 * 取值机行程的请求参数：票号、手机号和短信验证码。
 */
public class C2sTravellerInfo implements C2sParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private String certType;//证件类型，TK为票号
	private String certNo;//证件号(票号)
	private String mobile;//手机号
	private String verifyCode;//短信验证码

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
