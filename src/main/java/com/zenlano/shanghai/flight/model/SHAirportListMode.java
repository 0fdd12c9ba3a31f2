/*
 * Holds the server's airport list along with the version string of that airport data. AirportBean
 * is an inner class, so each bean must be created through an enclosing SHAirportListMode, as
 * SHFlightApi.airportList does.
 */
package com.zenlano.shanghai.flight.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHAirportListMode extends BaseMode{
	/**
	 * 表示机场数据库版本
	 */
	public String version;
	public ArrayList<AirportBean> airportList;
	
	public class AirportBean {
		/** 机场三字码**/
		public String code; 

		/**机场名**/
		public String portName;
		/**搜索字符串**/
		public String searchStr;
		/**首字母**/
		public String firstLetter;
		/**地区化**/
		public String cityArea;
		/**是否热门**/
		public String isHot;
		
		/**
		 * Not filled from server data: only the full constructor or setBackgroundMode sets it, and
		 * it stays 0 otherwise.
		 */
		public int backgroundMode;
		
		
		
		
		/**
		 * cityArea and isHot arrive as ints and are stored as decimal strings; for example,
		 * cityArea 3 becomes "3" and isHot 1 becomes "1".
		 */
		public AirportBean(String code, String portName, String searchStr,
				String firstLetter, int cityArea, int isHot, int backgroung) {
			this.code = code;
			this.portName = portName;
			this.searchStr = searchStr;
			this.firstLetter = firstLetter;
			this.cityArea = cityArea + "";
			this.isHot = isHot + "";
			this.backgroundMode = backgroung;
		}
		
		public AirportBean() {
		}
		
		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getPortName() {
			return portName;
		}

		public void setPortName(String portName) {
			this.portName = portName;
		}

		public String getSearchStr() {
			return searchStr;
		}

		public void setSearchStr(String searchStr) {
			this.searchStr = searchStr;
		}

		public String getFirstLetter() {
			return firstLetter;
		}

		public void setFirstLetter(String firstLetter) {
			this.firstLetter = firstLetter;
		}

		public String getCityArea() {
			return cityArea;
		}

		public void setCityArea(String cityArea) {
			this.cityArea = cityArea;
		}

		public String getIsHot() {
			return isHot;
		}

		public void setIsHot(String isHot) {
			this.isHot = isHot;
		}

		public int getBackgroundMode() {
			return backgroundMode;
		}

		public void setBackgroundMode(int backgroundMode) {
			this.backgroundMode = backgroundMode;
		}

	}
	
}
