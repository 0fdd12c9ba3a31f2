/*
 * Request parameters for a boarding pass: departure and destination codes, ticket number, a QR
 * code index and a caller-chosen supportPK value, all strings with plain accessors.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

public class C2sBoardingPass implements C2sParamInf {

	/** serialVersionUID */
	private static final long serialVersionUID = -7918575315069587294L;

	private String supportPK ;//String | N | 用户自行编辑的标识,主要用于接口回参再次赋值，比如电子登机牌接口回传的是base64编码图片，所以接口回传时会连同此参数一起回传。 
	
	private String dep;//String | N | CAN、PEK
	
	private String dest;//String | N | CAN、PEK

	private String etno;//String | N | 票号
	
	/**
	 * Only this field is marked required in the field comments, yet no setter checks any argument,
	 * so every field may be left null.
	 */
	private String tourIndex;//String | Y | 二维码标识

	public String getSupportPK() {
		return supportPK;
	}

	public void setSupportPK(String supportPK) {
		this.supportPK = supportPK;
	}

	public String getDep() {
		return dep;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public String getEtno() {
		return etno;
	}

	public void setEtno(String etno) {
		this.etno = etno;
	}

	public String getTourIndex() {
		return tourIndex;
	}

	public void setTourIndex(String tourIndex) {
		this.tourIndex = tourIndex;
	}
}
