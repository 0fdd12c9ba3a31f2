/*
 * Central table of protocol constants for the SDK's network layer: small int request codes that
 * identify calls, string service numbers usually paired with a _NAME operation label, keys for
 * request and response fields, result codes for network and install flows, and network-type codes.
 * Every member is a compile-time static final. Java therefore copies the values into the classes
 * that use them, so a change only takes effect once those callers are recompiled.
 */
package com.norsabex.umesdk.helper;

/**
 * $网络常量表
 * 
 */
public class ConstNet {
	// 无实际意义，占位用
	public static final int REQ_COMMON = 0;
	/**
	 * Request codes are not unique: 1 is shared by REQ_FAVORITEPEOPLE and REQ_INSTALL, 2 by
	 * REQ_SEARCHFLYBYAREA and REQ_CHECKINTRAVELS, and 3 by REQ_SEARCHFLYBYCODE and
	 * REQ_SHOWSEATMAP. A switch or map keyed on these values cannot tell the two members of a pair
	 * apart.
	 */
	public static final int REQ_FAVORITEPEOPLE = 1;
	public static final String REQUEST_COMMON_NAME="query";
	public static final int REQ_INSTALL = 1;//安装
	public static final int REQ_SEARCHFLYBYAREA = 2;
	public static final int REQ_PACHECKIN = 5;
	public static final int REQ_CHECKINFAILED = 256;//航班失败服务查询
	public static final int REQ_SEARCHFLYBYCODE=3;//城城市查询航班
	public static final int REQ_ADDPEERS = 4;//添加常旅客访问量
	public static final int REQ_USERREG = 6;//用户注册
	public static final int REQ_SHOWSEATMAP = 3;
	/**
	 * Many codes repeat the tail of their service number, such as 156 for 200156, 256 for 200256,
	 * 350 for 200350 and 602 for 300602. This is not a rule, since REQ_INSTALL is 1 while
	 * REQUEST_INSTALL is 300177, so look a pair up rather than derive one value from the other.
	 */
	public static final int REQ_AIRPORTHOME = 350;//航班动态机场首页
	public static final int REQ_GET_MOBILE_VALIDATECODE = 231;//获取校验码
	public static final int REQ_GetCheckinURL = 255;//获取webview 的url
	public static final int REQ_CHECKINTRAVELS=2;    //获取常搭乘人
	public static final int REQ_CHECK_IN_INFO = 156;//获取乘机人信息
	public static final int REQ_DELETE_ATTENTION=77;//取消状态上报
	public static final int REQ_GETAVAILFFP = 602;
	
	/**
	 * Service numbers are kept as strings, and most are followed by a _NAME constant holding the
	 * operation name sent with them; many of those names are simply query.
	 */
	public static final String REQUEST_FAVORITEPEOPLE = "300001"; //收藏的人
	public static final String REQUEST_FAVORITEPEOPLE_NAME="favoritePeople";
	public static final String REQUEST_subflightstatus ="100074";
	public static final String REQUEST_subflightstatus_NAME="query";
	
	// JSON 专用
	public static final String REQUEST_PARAMETER = "json_parameter";  // JSON 参数
	/**
	 * These are keys under which request and response data are stored, not the data itself, and
	 * JSON_L_BRACKET and JSON_R_BRACKET are the literal array delimiters.
	 */
	public static final String JSON_RETURN = "json_return";  // JSON 返回信息
	public static final String JSON_L_BRACKET = "[";
	public static final String JSON_R_BRACKET = "]";
	/**
	 * Failure is -1 and success is 1, so a zero belongs to neither outcome.
	 */
	public static final int JSON_FAILED = -1;  // JSON 调用失败
	public static final int JSON_SUCCESS = 1;  // JSON 调用成功
	public static final String NET_RETURN = "response";  // 回调
	public static final String REQUEST_URL = "request_url";  // 请求 URL 地址
	public static final String REQUEST_TYPE = "request_type";  // 请求类型
	public static final int RETURN_TYPE_STRING = 1;  // 返回类型：字符串
	public static final int RETURN_TYPE_BYTE = 2;  // 返回类型：字节数组
	public static final int RETURN_CODE_SUCCES_VALUE = 1;   // 返回成功value值

	// 网络
    public static final int NET_RETURN_SUCCESS = 1;     //网络返回成功
    /**
     * Network results run from 1 to 7, with NET_RELOGIN at 8. NET_RETURN_SUCCESS shares the value
     * 1 with JSON_SUCCESS and RETURN_CODE_SUCCES_VALUE, so a success check written against any of
     * them compares equal.
     */
    public static final int NET_RETURN_NO_CONNECT = 2;  // 网络未链接
    public static final int NET_RETURN_TIMEOUT = 3;  // 网络连接超时
    public static final int NET_RETURN_HTTP = 4;    //Http错误(404,405,500等错误)
    public static final int NET_RETURN_ERROR = 5;    //其他错误情况
    public static final int NET_RETURN_CANCEL = 6;    //取消当前请求
    public static final int NET_RETURN_PARAMETER = 7;    //参数有误
    public static final String NET_RETURN_HTTP_ERROR = "http_error";    //网络错误信息内容
    /**
     * ConstValue declares this key under the same name with the same text, requestid, so the two
     * constants are interchangeable.
     */
    public static final String NET_RETUNR_REQUESTID = "requestid";    //返回的requestID
    public static final String NET_RETURN_DATA = "response_data";    //http返回原始数据
    public static final int NET_RELOGIN = 8;    //重新登录

    /**
     * These hold the same text as REQUEST_RCVER and REQUEST_PVER below, so either name addresses
     * the same field.
     */
    public static final String NET_RCVER = "rcver";//当前版本号
    public static final String NET_RPVER = "rpver";//后台版本号
  //服务号
    public static final String REQUEST_SHOWSEATMAP = "300003";//CHECK_IN_SHOWSEATMAP_REQ 实际需要进行显示的时候用到(调用form表单)  double presp form  布尔  double  presp 不用调用form表单数据里面直接有  （sessionKey  name）
    public static final String REQUEST_SHOWSEATMAP_NAME = "showseatMap";
    
    public static final String REQUEST_CHECK_IN_INFO = "200156";//CHECK_IN_SO_CHECKININFO_REQ 【APP值机】获取乘机人信息 person.allAirlinesChecked	String(1)	是否所有航空公司都支持
    public static final String REQUEST_CHECK_IN_INFO_NAME = "getcheckininfo";
    
    public static final String REQUEST_INSTALL = "300177"; //POST_MSG_MOBILE_REQ 字典表 安装
    public static final String REQUEST_INSTALL_NAME = "query";
    
    public static final String REQUEST_PACHECKIN = "300005"; //值机 判断乘机人是否能值机
    public static final String REQUEST_PACHECKIN_NAME="paCheckIn";
  
    public static final String REQUEST_CHECKINFAILED = "200256";//查询航班是否失败或者是取消
    public static final String REQUEST_CHECKINFAILED_NAME="checkinFailed";
    //添加常旅客也是属于
    public static final String REQUEST_ADDPEERS = "300004";//查询是否可以添加常旅客
    public static final String REQUEST_ADDPEERS_NAME="addPeers";
    
    public static final String REQUEST_searchflybycode="300027";//按城市查询航班h
    public static final String REQUEST_searchflybycode_NAME="query";
    //按航线
    public static final String REQUEST_searchflybyarea="301028";//按航线h
    public static final String REQUEST_searchflybyarea_NAME="query";
    //航班动态机场首页
    public static final String REQUEST_AIRPORTHOME="200350";
    //机场出入港查询
    public static final String REQUEST_AIRPORTINOUT="300351";//航班出入港 
    public static final String REQUEST_AIRPORTINOUT_NAME="query";
    //校验码
    public static final String REQUEST_GETCODE="200230";//校验码
    public static final String REQUEST_GETCODE_NAME="getvalidatecode";
    //获取webview 的url
    public static final String REQUEST_GetCheckinURL="200255";
    public static final String REQUEST_GetCheckinURL_NAME="getCheckinURL";
    public static final String REQUEST_CHECKINTRAVELS="300002";//获取常搭乘人
    public static final String REQUEST_CHECKINTRAVELS_NAME="checkinTravels";
    public static final String REQUEST_GETFFPCARD="1040014";//获取常旅客卡
    public static final String REQUEST_GETFFPCARD_NAME="getffpcard";

    /**
     * Both constants hold 1040013, so they address one service; this number and 1040014 have seven
     * digits, where the others have six.
     */
    public static final String REQUEST_GET_AUTHCODE="1040013";//获取校验码
    public static final String REQUEST_CHECKINAUTHCODEFORPARULER="1040013";
    
    public static final String REQUEST_GETAVAILFFP="300602";
	public static final String REQUEST_GETAVAILFFP_NAME = "getavailffp";

    public static final String REQUEST_cancelsubfs_NAME="query";
    public static final String REQUEST_cancelsubfs="200305";
    
    /**
     * Request envelope keys start with r, and REQUEST_PVER reuses rpver, the same text as
     * NET_RPVER.
     */
    public final static String REQUEST_PVER = "rpver";         //服务版本
	public final static String REQUEST_RPID = "rpid";          //当前终端的id
	public final static String REQUEST_RNAME = "rname";
	public final static String REQUEST_RKEY = "rkey";
	public final static String REQUEST_RPARAMS = "rparams";
	public final static String REQUEST_RCID = "rcid";        //当前会话ID
	public final static String RSCREEN = "rscreen";
	public final static String REQUEST_RSID = "rsid"; //服务号
	public final static String REQUEST_RCVER = "rcver";
	public final static String REQUEST_RCHANNEL = "rchannel";
	
	/**
	 * Response envelope keys start with p, mirroring the request keys; for example rpver is sent
	 * and pver is returned.
	 */
	public final static String REPONSE_PRET = "pret";
    public final static String REPONSE_PVER = "pver";
    public final static String REPONSE_PCODE = "pcode";
    public final static String REPONSE_PNAME = "pname";
    public final static String REPONSE_PDATA = "pdata";
    public final static String REPONSE_PPID = "ppid";
    public final static String REPONSE_PKEY = "pkey";
    public final static String REPONSE_PMESSAGE = "pmessage";
    public final static String REPONSE_PERROR = "perror";
    public final static String REPONSE_PERRCODE = "perrcode";
    public final static String REPONSE_PERRMSG = "perrmsg";
    public final static String REPONSE_PRESP = "presp";
    
	//----需要写入到头部的数据---
 	public final static String PUPGRADETYPE = "pupgradetype";
 	public final static String PUPGRADEMSG = "pupgrademsg";
 	public final static String PUPGRADESUMMARY = "summary";
 	public final static String PCLIENTID = "pclientid";
    //发起流程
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
	
	/**
	 * These flow codes repeat ConstValue's FLOW_ values, REFRESH_VIEW and FLOW_COMPLETE one for
	 * one, and add the two SINA_SHARE codes at 14 and 15.
	 */
	public static final int FLOW_GETIMAGE = 5;//获取二维码流程
	
	public static final int FLOW_LOGIN = 6;//登陆流程
	
	public static final int FLOW_REGISTORBIND = 7;//注册或绑定流程
	
	public static final int FLOW_NETFAIL = 8;//获取网络失败
	                 
	public static final int FLOW_INSTALL = 9;//安装   FLOW_SUCCESS
	public static final int FLOW_UPGRADE = 10;//升级   FLOW_SUCCESS
	public static final int FLOW_INSTALL_NO_NET = 11;//安装
	public static final int REFRESH_VIEW = 12;//刷新主界面
	public static final int FLOW_COMPLETE = 13;//完成
	public static final int SINA_SHARE_FAILURE = 14;//新浪分享失败
	public static final int SINA_SHARE_EXPIRED_TOKEN = 15;//新浪分享token过期
	
	//回调给国际的错误
	public static final int NET_SETTING = 11;  // 开启网络
	/**
	 * NET_SETTING, NET_STATUS_MOBILE and NET_STATUS_WIFI reuse 11, 10 and 9, the values of
	 * FLOW_INSTALL_NO_NET, FLOW_UPGRADE and FLOW_INSTALL. A receiver must know which set a code
	 * comes from before reading it.
	 */
	public static final int NET_STATUS_MOBILE = 10;  // 移动网络
	public static final int NET_STATUS_WIFI = 9;  // WIFI网络
}
