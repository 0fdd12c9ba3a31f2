/*
 * Holds keyword strings parsed by SHServeApi.searchKeyWords from keyWords.
 */
package com.zenlano.shanghai.airservice.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHServeSearchKeyWordsMode extends BaseMode {
	
	public ArrayList<String> keyWords;
}
