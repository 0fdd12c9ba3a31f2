/*
 * Wraps the points parsed from a map search; the list starts empty, not null.
 */
package zenlano.map.model;

import java.util.ArrayList;

/** 
 * @ClassName: SHMapSearchResultMode
 * @Description: 搜索结果
 *  
 */

public class SHMapSearchResultMode {
	public ArrayList<SHPointBean> resultList;
	public SHMapSearchResultMode() {
		resultList = new ArrayList<SHPointBean>();// 解析完成后的地图点集合
	}
}
