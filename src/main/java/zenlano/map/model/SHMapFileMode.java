package zenlano.map.model;

import java.util.ArrayList;

/** 
 * @ClassName: SHMapFileMode 
 * @Description: 解析文件
 *  
 */

public class SHMapFileMode {
	/**
	 * Parsed map file record; pointList holds the points read for this map.
	 */
	public String mapID;//地图ID
	public String dbfFile;//dbf
	public String shxFile;
	public String shpFile;
	public String version;
	public String mapName;
	public ArrayList<SHPointBean> pointList;//点
}
