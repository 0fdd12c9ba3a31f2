package com.norsabex.umesdk.flightstatus.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

/**
 * 航班关注(状态订阅)的一条记录，SubFlightDBHelper 按它读写 subflightstatus 表。
 */
public class C2sAddAttention implements C2sParamInf {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private long subid;//关注号
	private String rairline;//航司
	private String rflightno;//航班号
	private String rflightdate;//航班日期
	private String rfromcity;//出发城市
	private String rtocity;//到达城市
	private String rmobile;//手机号
	private String rname;//姓名
	private String rsubtype;//关注类型
	private String rentrance;//入口
	private String rrecvrole;//接收角色
	private String rcreatetime;//创建时间
	private String rdeptime;//起飞时间
	private String rarrtime;//到达时间
	private String rstartport;//出发机场
	private String rendport;//到达机场
	private String status;//航班状态

	public long getSubid() {
		return subid;
	}

	public void setSubid(long subid) {
		this.subid = subid;
	}

	public String getRairline() {
		return rairline;
	}

	public void setRairline(String rairline) {
		this.rairline = rairline;
	}

	public String getRflightno() {
		return rflightno;
	}

	public void setRflightno(String rflightno) {
		this.rflightno = rflightno;
	}

	public String getRflightdate() {
		return rflightdate;
	}

	public void setRflightdate(String rflightdate) {
		this.rflightdate = rflightdate;
	}

	public String getRfromcity() {
		return rfromcity;
	}

	public void setRfromcity(String rfromcity) {
		this.rfromcity = rfromcity;
	}

	public String getRtocity() {
		return rtocity;
	}

	public void setRtocity(String rtocity) {
		this.rtocity = rtocity;
	}

	public String getRmobile() {
		return rmobile;
	}

	public void setRmobile(String rmobile) {
		this.rmobile = rmobile;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRsubtype() {
		return rsubtype;
	}

	public void setRsubtype(String rsubtype) {
		this.rsubtype = rsubtype;
	}

	public String getRentrance() {
		return rentrance;
	}

	public void setRentrance(String rentrance) {
		this.rentrance = rentrance;
	}

	public String getRrecvrole() {
		return rrecvrole;
	}

	public void setRrecvrole(String rrecvrole) {
		this.rrecvrole = rrecvrole;
	}

	public String getRcreatetime() {
		return rcreatetime;
	}

	public void setRcreatetime(String rcreatetime) {
		this.rcreatetime = rcreatetime;
	}

	public String getRdeptime() {
		return rdeptime;
	}

	public void setRdeptime(String rdeptime) {
		this.rdeptime = rdeptime;
	}

	public String getRarrtime() {
		return rarrtime;
	}

	public void setRarrtime(String rarrtime) {
		this.rarrtime = rarrtime;
	}

	public String getRstartport() {
		return rstartport;
	}

	public void setRstartport(String rstartport) {
		this.rstartport = rstartport;
	}

	public String getRendport() {
		return rendport;
	}

	public void setRendport(String rendport) {
		this.rendport = rendport;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
