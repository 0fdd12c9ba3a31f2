/*
 * Advertisement model: one image URL and msg2 object, or a list of entries.
 */
package com.zenlano.shanghai.message.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

import org.json.JSONObject;

public class SHADMode extends BaseMode{
	public String imageUrl;
	public JSONObject msg2;
	public ArrayList<SHADMode> admodeArray;
}
