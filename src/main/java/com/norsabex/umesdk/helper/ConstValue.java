package com.norsabex.umesdk.helper;

/**
 * $公共常量表
 * 
 */
public class ConstValue {
	/**
	 * 成功
	 */
	public static final String BOOLEAN_Y = "Y";
	/**
	 * 失败
	 */
	public static final String BOOLEAN_N = "N";
	/**
	 * 返回键
	 */
	public static final int DIALOG_BACK = -1;
	/**
	 * 确认
	 */
	public static final int DIALOG_OK = 1;
	/**
	 * 取消
	 */
	public static final int DIALOG_CANCEL = 2;
	
	/**
	 * 【安装】操作成功
	 */
	public static final int FLOW_SUCCESS = 1;//流程完成
	/**
	 * 【安装】流程失败
	 */
	public static final int FLOW_FAIL = 2;//流程失败
	/**
	 * 【安装】开启网络设置流程
	 */
	public static final int FLOW_NET_SETTING = 3;
	/**
	 * 【安装】序列号失效
	 */
	public static final int FLOW_EXIT = 4;//会话失效
	
	public static final int FLOW_GETIMAGE = 5;//获取二维码流程
	
	public static final int FLOW_LOGIN = 6;//登陆流程
	
	public static final int FLOW_REGISTORBIND = 7;//注册或绑定流程
	
	public static final int FLOW_NETFAIL = 8;//获取网络失败
	                 
	public static final int FLOW_INSTALL = 9;//安装   FLOW_SUCCESS
	public static final int FLOW_UPGRADE = 10;//升级   FLOW_SUCCESS
	public static final int FLOW_INSTALL_NO_NET = 11;//安装
	
	public static final int REFRESH_VIEW = 12;//刷新主界面
	public static final int FLOW_COMPLETE = 13;//完成
	
	
	
	// 网络返回字段
	public static final String NET_RETUNR_REQUESTID = "requestid";    //返回的requestID
	private ConstValue() {}
}
