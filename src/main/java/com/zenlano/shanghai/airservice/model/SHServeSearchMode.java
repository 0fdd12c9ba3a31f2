/*
 * Holds search results, each a name and url, parsed by SHServeApi.serverSearch from serverList.
 */
package com.zenlano.shanghai.airservice.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHServeSearchMode extends BaseMode {
	
	public ArrayList<SearchResultBean> serverList;
	
	public class SearchResultBean {
		
		public String name;
		public String url;
	}
}
