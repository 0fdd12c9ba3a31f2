/*
 * Declares the one method that receives a CkiResultInfo carrying a check-in result.
 */
package com.norsabex.umesdk.checkin.data;

public interface NorsabexCallback {

	
	/**
	 * 值机结果回调
	 *  
	 * @param result
	 */
	public void onCkiResult(CkiResultInfo  result);
	
	
}
