package com.norsabex.umesdk.busz;

import android.os.Handler;

/**
 * How Business reports back: respId is matched against the reply's requestid, errorStr is the
 * fallback message, and handler receives what 1 or 2.
 */
public class Resp{
	
	private Handler handler;
	private int  respId;
	private String errorStr;
	private String s2cClassName;

	public  Resp(int respId,String errorStr,String s2cClassName,Handler handler){
		this.respId = respId;
		this.errorStr = errorStr;
		this.handler = handler;
		// A null class name becomes an empty string, so getS2cClassName never returns null.
		if(s2cClassName == null){
			this.s2cClassName = "";
		}else{
			this.s2cClassName =s2cClassName;
		}
	}
	/**
	 * @return the handler
	 */
	public Handler getHandler() {
		return handler;
	}
	/**
	 * @param handler the handler to set
	 */
	public void setHandler(Handler handler) {
		// With a null handler Business drops its replies without notice.
		this.handler = handler;
	}
	
	/**
	 * @return the s2cClassName
	 */
	public String getS2cClassName() {
		return s2cClassName;
	}
	/**
	 * @param s2cClassName the s2cClassName to set
	 */
	public void setS2cClassName(String s2cClassName) {
		if(s2cClassName == null){
			this.s2cClassName = "";
		}else{
			this.s2cClassName =s2cClassName;
		}
		
	}
	/**
	 * @return the respId
	 */
	public int getRespId() {
		return respId;
	}
	/**
	 * @param respId the respId to set
	 */
	public void setRespId(int respId) {
		this.respId = respId;
	}
	public String getErrorStr() {
		return errorStr;
	}
	public void setErrorStr(String errorStr) {
		this.errorStr = errorStr;
	}
	
}
