package com.norsabex.umesdk.busz;

import android.os.Bundle;

import com.norsabex.umesdk.data.C2sParamInf;

/**
 * Request handed to Business: name, id, url type, key, and a Bundle of parameters.
 */
public class Req {
	private String requestName;
	private String requestId;
	private Bundle data;
	private int urlType;
	private String key;
	
	public Req(String requestName, String requestId,
			C2sParamInf data,int urlType,String key) {
		super();
		this.requestName = requestName;
		this.requestId = requestId;
		this.urlType = urlType;
		this.setKey(key);
		// Parameters go under "rparams"; a null object leaves an empty Bundle, so data is never
		// null from this constructor.
		Bundle dataBundle =  new Bundle();
		if(data != null){
			dataBundle.putSerializable("rparams", data);
		}
		this.data =dataBundle;
	}
	
	
	/**
	 * Takes the Bundle as given, which may be null; key stays null.
	 */
	public Req(String requestName, String requestId,
			Bundle data,int urlType) {
		super();
		this.requestName = requestName;
		this.requestId = requestId;
		this.urlType = urlType;
		this.data = data;
	}
	
	/**
	 * Sends no parameters; key stays null.
	 */
	public Req(String requestName, String requestId,int urlType) {
		super();
		this.requestName = requestName;
		this.requestId = requestId;
		this.urlType = urlType;
		this.data =  new Bundle();
	}
	/**
	 * @return the urlType
	 */
	public int getUrlType() {
		return urlType;
	}
	/**
	 * @param urlType the urlType to set
	 */
	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}
	/**
	 * @return the requestName
	 */
	public String getRequestName() {
		return requestName;
	}
	/**
	 * @param requestName the requestName to set
	 */
	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}
	/**
	 * @return the requestId
	 */
	public String getRequestId() {
		return requestId;
	}
	/**
	 * @param requestId the requestId to set
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	/**
	 * @return the data
	 */
	public Bundle getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(Bundle data) {
		this.data = data;
	}
	
	/**
	 * Replaces any earlier Bundle instead of adding to it, using the same "rparams" key.
	 */
	public void setData(C2sParamInf data) {
		Bundle dataBundle =  new Bundle();
		dataBundle.putSerializable("rparams", data);
		this.data = dataBundle;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}
	
	

}
