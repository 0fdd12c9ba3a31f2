/*
 * Holds search results: keyword strings in SearchList, or ID and name pairs for shops, goods,
 * dining places or dishes in GoodsbeanList. The constructor creates both lists empty.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHStoreSearchMode extends BaseMode {
	public ArrayList<String> SearchList;
	public ArrayList<Goodsbean> GoodsbeanList;
	public SHStoreSearchMode(){
		super();
		SearchList = new ArrayList<String>();
		GoodsbeanList = new ArrayList<SHStoreSearchMode.Goodsbean>();
	    }
	public class Goodsbean{
		public String goodsID;
		public String goodsName;
	     }
	}
