/*
 * Carries a verification-code image as raw bytes, an identifier for that image, and an int result
 * code that reads 0 when unset.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

/**
 * 航司常旅客验证码S2C 接口
 */


public class S2cFFPAirlineVericode implements S2cParamInf {

	/** SerialVersion **/
	private static final long serialVersionUID = -2700373345916267916L;

	/** 调用结果 **/
	private int resultCode;

	/** 验证码图片 **/
	private byte[] vericodeImg;

	/** 验证码图片的唯一标示 **/
	private String uuid;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into it changes this holder's image.
	 * It is null until set.
	 */
	public byte[] getVericodeImg() {
		return vericodeImg;
	}

	public void setVericodeImg(byte[] vericodeImg) {
		this.vericodeImg = vericodeImg;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	
}
