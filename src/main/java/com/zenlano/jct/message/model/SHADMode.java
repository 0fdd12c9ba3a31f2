/*
 * Holds one advertisement entry (imageUrl, msg2), or, as a container, the list of entries built by
 * SHBaseFuctionApi.advertisement.
 */
package com.zenlano.jct.message.model;

import com.base.BaseMode;

import java.util.ArrayList;

import org.json.JSONObject;

public class SHADMode extends BaseMode {
	public String imageUrl;
	public JSONObject msg2;
	public ArrayList<SHADMode> admodeArray;
}
