package com.zenlano.shanghai.user.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

/**
 * Plain holder with public fields. The UserApi parsers fill only the fields each response carries.
 */
public class UserMode extends BaseMode{
	
	//用户信息
	public String userID;	//用户ID
	public String icon;	//头像
	public String grade;//用户等级 
	public int orderFormCount;	//订单未支付的订单数 数值
	public int privateMsgCount;//私聊未读消息数 数值
	
	public String phone;	//手机号码
	public int isComplete;	//是否完善资料
	public String realName;	//真实姓名
	public String nickName;	//昵称
	public String shareContent;	//系统预设
	public ArrayList<String> reportsRecord;
	public String userCode;	//用户编码 

}
