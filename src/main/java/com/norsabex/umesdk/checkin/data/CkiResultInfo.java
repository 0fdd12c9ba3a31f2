/*
 * Holds the result of one check-in as plain properties for ticket, phone, airline, flight number,
 * flight data, seat and an integer status, each read and written through a matching getter and
 * setter.
 */
package com.norsabex.umesdk.checkin.data;

/**
 * This is the check-in result handed to NorsabexCallback.onCkiResult. Its strings stay null and
 * ckiStatus stays 0 until they are set.
 */
public class CkiResultInfo {
	
	private String airlineCorp;
	/**
	 * Any int is stored as given; the class itself gives no meaning to particular status values.
	 */
	private int    ckiStatus;
	private String flightData;
	private String flightNo;
	private String phoneNo;
	private String seatNum;
	private String tktNo;
	
	
	public String getTktNo() {
		return tktNo;
	}
	public void setTktNo(String tktNo) {
		this.tktNo = tktNo;
	}
	
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getAirlineCorp() {
		return airlineCorp;
	}
	public void setAirlineCorp(String airlineCorp) {
		this.airlineCorp = airlineCorp;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public String getFlightData() {
		return flightData;
	}
	public void setFlightData(String flightData) {
		this.flightData = flightData;
	}
	public int getCkiStatus() {
		return ckiStatus;
	}
	public void setCkiStatus(int ckiStatus) {
		this.ckiStatus = ckiStatus;
	}
	public String getSeatNum() {
		return seatNum;
	}
	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}

}
