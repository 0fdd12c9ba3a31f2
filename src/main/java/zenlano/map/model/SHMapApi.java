/*
 * Turns map API response bodies into model objects: a floor list, one floor's map files with its
 * points, the two-level point categories, and search results. Points for both the floor file and
 * the search results go through the shared pointList helper. A missing string field becomes ""
 * through optString, and a missing array becomes an empty list.
 */
package zenlano.map.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * @ClassName: SHMapApi 
 * @Description: 地图接口数据解析，缺少的数组解析为空列表
 *  
 */

public class SHMapApi {

	/**
	 * 地图(楼层)列表
	 */
	public static SHMapListMode getMapList(JSONObject body) {
		SHMapListMode mode = new SHMapListMode();
		mode.mapList = new ArrayList<SHMapListMode.MapListBean>();
		JSONArray ja = body.optJSONArray("mapList");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject temJsonObject = ja.optJSONObject(i);
				// MapListBean is an inner class, so each bean is created through the enclosing
				// mode instance.
				SHMapListMode.MapListBean bean = mode.new MapListBean();
				bean.mapID = temJsonObject.optString("mapID");
				bean.floor = temJsonObject.optString("floor");
				bean.team = temJsonObject.optString("team");
				mode.mapList.add(bean);
			}
		}
		return mode;
	}

	/**
	 * 一个楼层的地图文件(Base64)和它的点
	 */
	public static SHMapFileMode getMapFileByID(JSONObject body) {
		SHMapFileMode mode = new SHMapFileMode();
		mode.mapID = body.optString("mapID");
		mode.mapName = body.optString("mapName");
		mode.version = body.optString("version");
		// The three map file fields are stored as received, as text; nothing here decodes them.
		mode.dbfFile = body.optString("dbfFile");
		mode.shpFile = body.optString("shpFile");
		mode.shxFile = body.optString("shxFile");
		mode.pointList = pointList(body.optJSONArray("pointList"));
		return mode;
	}

	/**
	 * POI 一级分类及其二级分类
	 */
	public static SHMapParentTypeListMode getPointTypeList(JSONObject body) {
		SHMapParentTypeListMode mode = new SHMapParentTypeListMode();
		mode.parentTypeList = new ArrayList<SHMapParentTypeListMode.ParentTypeBean>();
		JSONArray ja = body.optJSONArray("parentTypeList");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject temJsonObject = ja.optJSONObject(i);
				// ParentTypeBean and SubTypeBean are inner classes too, created through mode.
				SHMapParentTypeListMode.ParentTypeBean bean = mode.new ParentTypeBean();
				bean.parentTypeID = temJsonObject.optString("parentTypeID");
				bean.parentTypeName = temJsonObject.optString("parentTypeName");
				JSONArray subArray = temJsonObject.optJSONArray("subTypeList");
				if (subArray != null) {
					for (int j = 0; j < subArray.length(); j++) {
						JSONObject subJsonObject = subArray.optJSONObject(j);
						SHMapParentTypeListMode.SubTypeBean subBean = mode.new SubTypeBean();
						subBean.subTypeID = subJsonObject.optString("subTypeID");
						subBean.subTypeName = subJsonObject.optString("subTypeName");
						subBean.subTypeImg = subJsonObject.optString("subTypeImg");
						// Adds to the bean's own subTypeList, which must already exist once the
						// bean is constructed.
						bean.subTypeList.add(subBean);
					}
				}
				mode.parentTypeList.add(bean);
			}
		}
		return mode;
	}

	/**
	 * 楼层内搜索结果
	 */
	public static SHMapSearchResultMode mapSearch(JSONObject body) {
		SHMapSearchResultMode mode = new SHMapSearchResultMode();
		mode.resultList = pointList(body.optJSONArray("resultList"));
		return mode;
	}

	/**
	 * Package-private helper shared by getMapFileByID and mapSearch; a null array gives an empty
	 * list.
	 */
	static ArrayList<SHPointBean> pointList(JSONArray ja) {
		ArrayList<SHPointBean> list = new ArrayList<SHPointBean>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHPointBean bean = new SHPointBean();
				bean.pointName = temJsonObject.optString("pointName");
				bean.address = temJsonObject.optString("address");
				bean.parentTypeID = temJsonObject.optString("parentTypeID");
				bean.subTypeID = temJsonObject.optString("subTypeID");
				bean.level = temJsonObject.optString("level");
				// optDouble returns NaN for a missing or non-numeric coordinate, and the float
				// cast keeps it NaN.
				bean.mapX = (float) temJsonObject.optDouble("mapX");
				bean.mapY = (float) temJsonObject.optDouble("mapY");
				list.add(bean);
			}
		}
		return list;
	}
}
