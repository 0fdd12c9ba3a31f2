/*
 * Holds a two-level menu: parent types with ID, name and a list of sub types, each with ID, name
 * and image; sub type lists start empty, parentTypeList starts null.
 */
package zenlano.map.model;

import java.util.ArrayList;

/** 
 * @ClassName: SHMapParentTypeListMode 
 * @Description: 一级菜单及二级菜单
 *   
 */

public class SHMapParentTypeListMode {
	
	public class SubTypeBean{
		public String subTypeID;
		public String subTypeName;
		public String subTypeImg;
		
	}
	
	public class ParentTypeBean{
		public String parentTypeID;
		public String parentTypeName;
		public ArrayList<SubTypeBean> subTypeList = new ArrayList<SubTypeBean>();
	}
	
	public ArrayList<ParentTypeBean> parentTypeList;

}
