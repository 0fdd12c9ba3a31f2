/*
 * Holds instruction items, each an image, name and url, filled by SHServeApi.airportService.
 */
package com.zenlano.shanghai.airservice.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class AirportServiceMode extends BaseMode {
	
	public ArrayList<InstructionBean> instructionList;
	
	public class InstructionBean {
		
		public String image;
		public String name;
		public String url;
	}
}
