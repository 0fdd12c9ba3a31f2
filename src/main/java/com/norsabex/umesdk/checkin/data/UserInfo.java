/*
 * Serializable holder of a user's profile and contact fields, with a plain getter and setter for
 * each. The numeric fields start at 0 and the string and array fields at null, whether or not an
 * initializer is written.
 */
package com.norsabex.umesdk.checkin.data;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized UserInfo objects readable after compatible changes
	 * to the class; changing it makes earlier serialized forms fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5964728974475803853L;
	
	private long timestamp=0;
	private long id=0;
	//昵称1
	private String pnickname=null;
	//昵称2
	private String pnickname2=null;
	//手机号
	private String pmob=null;
	//姓名
	private String prealname=null;
	//身份证号
	private String pcert=null;
	//邮箱
	private String pmail=null;
	//关注城市
	private String pcity=null;
	private int ptripviewset=0;
	/**
	 * The array is stored and returned by reference, so the setter's caller and every getter
	 * caller share and can change the same String array.
	 */
	private String[] pweatherdata=null;
	
	private String puuid = null;
	
	private String json = null;
	
	/**
	 * The boolean getter is named isNewChat and its setter setNewChat, following the JavaBeans
	 * naming for a property called newChat.
	 */
	private boolean isNewChat;
	
	private String regType;
	
	public boolean isNewChat() {
		return isNewChat;
	}

	public void setNewChat(boolean isNewChat) {
		this.isNewChat = isNewChat;
	}
	/**
	 * penname has no initializer and still starts as null, as does regType.
	 */
	private String penname;
	
	
	
	
	public String getPenname() {
		return penname;
	}

	public void setPenname(String penname) {
		this.penname = penname;
	}

	public String getPnickname2() {
		return pnickname2;
	}

	public void setPnickname2(String pnickname2) {
		this.pnickname2 = pnickname2;
	}

	public String getPuuid() {
		return puuid;
	}

	/**
	 * The parameter is named sid but is stored unchanged as puuid.
	 */
	public void setPuuid(String sid) {
		this.puuid = sid;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPnickname() {
		return pnickname;
	}

	public void setPnickname(String pnickname) {
		this.pnickname = pnickname;
	}

	public String getPmob() {
		return pmob;
	}

	public void setPmob(String pmob) {
		this.pmob = pmob;
	}

	public String getPrealname() {
		return prealname;
	}

	public void setPrealname(String prealname) {
		this.prealname = prealname;
	}

	public String getPcert() {
		return pcert;
	}

	public void setPcert(String pcert) {
		this.pcert = pcert;
	}

	public String getPmail() {
		return pmail;
	}

	public void setPmail(String pmail) {
		this.pmail = pmail;
	}

	public String getPcity() {
		return pcity;
	}

	public void setPcity(String pcity) {
		this.pcity = pcity;
	}

	public int getPtripviewset() {
		return ptripviewset;
	}

	public void setPtripviewset(int ptripviewset) {
		this.ptripviewset = ptripviewset;
	}

	public String[] getPweatherdata() {
		return pweatherdata;
	}

	public void setPweatherdata(String[] pweatherdata) {
		this.pweatherdata = pweatherdata;
	}

	public String getRegType() {
		return regType;
	}

	public void setRegType(String regType) {
		this.regType = regType;
	}
}
