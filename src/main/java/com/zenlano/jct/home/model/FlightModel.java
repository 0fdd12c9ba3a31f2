package com.zenlano.jct.home.model;

/**
 * 机场信息 (MyAirportList)
 */
public class FlightModel {
	public String airportId;
	public String airportCode;
	public String airportName;
	public String clientId;
	public String latitude;
	public String longitude;
	/** 机场半径，单位米 */
	public String airportRadius;
}
