/*
 * Stand-in for the check-in vendor's DataProvider, which signs the device for the vendor's
 * service (with the vendor's own library): that library can't be had here, so this signs
 * nothing and gives an empty string. Only the calls com.norsabex.umesdk.helper.Tools makes.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;

public class DataProvider {

	/** No signature: "". */
	public String getMessage(Context context, String[] param) {
		return "";
	}

	/** No signature: "". */
	public String getMessage2(Context context, String[] param) {
		return "";
	}
}
