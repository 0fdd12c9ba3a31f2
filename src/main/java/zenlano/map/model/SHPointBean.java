package zenlano.map.model;

/** 
 * @ClassName: SHPointBean 
 * @Description: 地图上的点(POI)
 *  
 */

public class SHPointBean {
	public String pointName;//名称
	public String address;//位置说明
	public String parentTypeID;//一级分类
	public String subTypeID;//二级分类
	public String level;//显示级别
	public float mapX;//地图坐标
	public float mapY;
}
