package zenlano.map.model;

import java.util.ArrayList;

/** 
 * @ClassName: SHMapListMode 
 * @Description: 地图列表
 *  
 */

public class SHMapListMode {
	
	
	/**
	 * Inner, non-static class, so each instance needs an enclosing SHMapListMode.
	 */
	public class MapListBean{
		public String mapID;//地图ID
		public String floor;//当前楼层
		public String team;//航站楼名称		
	}
	
	public ArrayList<MapListBean> mapList;
}
