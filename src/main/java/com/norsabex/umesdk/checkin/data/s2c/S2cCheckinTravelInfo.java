/*
 * Holds the itinerary for one ticket segment used when exchanging boarding passes: airline, flight
 * number and date, time strings, departure and destination cities and airport codes, ticket data,
 * passenger name and a result message. All eighteen fields are Strings with plain getters and
 * setters. Dates and times stay as the supplied text, and nothing converts or checks them. Both
 * S2cPaCheckIns and S2cSeatMapList embed this type, so changing a field here changes what both
 * replies carry.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

/**
 * 换登机牌时需要得行程信息
 */


public class S2cCheckinTravelInfo implements S2cParamInf{

    private static final long serialVersionUID = 7992300286851646965L;
    /**
     * airlineName and airline are independent fields. Neither is derived from the other, so either
     * can be null while the other is set.
     */
    private String airlineName;
    private String airline;
    /**
     * flightDate, brdTime, ptdTime and ptaTime are free text. Sorting or comparing them means the
     * caller must parse them first.
     */
    private String flightDate;
    private String brdTime;
    private String ptdTime;
    private String ptaTime;
    private String deptCityName;
    private String destCityName;
    /**
     * The passenger holder keeps its own ticket number under the name tktNum. The two are not
     * linked, so code that copies between them must map the names itself.
     */
    private String tktNo;
    private String coupon;
    private String tktStatus;
    private String passengerName;
    /**
     * canDealWith is a String rather than a boolean. Callers must test it against the literal text
     * the sender supplies.
     */
    private String canDealWith;
    
    /**
     * flightNo and std sit beside flightDate and the time fields above, and nothing checks that
     * they agree.
     */
    private String flightNo;
    private String std;
    private String deptAirportCode;
    /**
     * resultMsg stays null unless its setter ran. This class sets no default message on failure.
     */
    private String resultMsg;
    private String destAirportCode;
    
    public String getAirlineName()
    {
        return airlineName;
    }
    public void setAirlineName(String airlineName)
    {
        this.airlineName = airlineName;
    }
    public String getAirline()
    {
        return airline;
    }
    public void setAirline(String airline)
    {
        this.airline = airline;
    }
    public String getFlightDate()
    {
        return flightDate;
    }
    public void setFlightDate(String flightDate)
    {
        this.flightDate = flightDate;
    }
    public String getBrdTime()
    {
        return brdTime;
    }
    public void setBrdTime(String brdTime)
    {
        this.brdTime = brdTime;
    }
    public String getPtdTime()
    {
        return ptdTime;
    }
    public void setPtdTime(String ptdTime)
    {
        this.ptdTime = ptdTime;
    }
    public String getPtaTime()
    {
        return ptaTime;
    }
    public void setPtaTime(String ptaTime)
    {
        this.ptaTime = ptaTime;
    }
    public String getDeptCityName()
    {
        return deptCityName;
    }
    public void setDeptCityName(String deptCityName)
    {
        this.deptCityName = deptCityName;
    }
    public String getDestCityName()
    {
        return destCityName;
    }
    public void setDestCityName(String destCityName)
    {
        this.destCityName = destCityName;
    }
    public String getTktNo()
    {
        return tktNo;
    }
    public void setTktNo(String tktNo)
    {
        this.tktNo = tktNo;
    }
    public String getCoupon()
    {
        return coupon;
    }
    public void setCoupon(String coupon)
    {
        this.coupon = coupon;
    }
    public String getTktStatus()
    {
        return tktStatus;
    }
    public void setTktStatus(String tktStatus)
    {
        this.tktStatus = tktStatus;
    }
    public String getPassengerName()
    {
        return passengerName;
    }
    public void setPassengerName(String passengerName)
    {
        this.passengerName = passengerName;
    }
    public String getCanDealWith()
    {
        return canDealWith;
    }
    public void setCanDealWith(String canDealWith)
    {
        this.canDealWith = canDealWith;
    }
    public String getFlightNo()
    {
        return flightNo;
    }
    public void setFlightNo(String flightNo)
    {
        this.flightNo = flightNo;
    }
    public String getStd()
    {
        return std;
    }
    public void setStd(String std)
    {
        this.std = std;
    }
    public String getDeptAirportCode()
    {
        return deptAirportCode;
    }
    public void setDeptAirportCode(String deptAirportCode)
    {
        this.deptAirportCode = deptAirportCode;
    }
    public String getResultMsg()
    {
        return resultMsg;
    }
    public void setResultMsg(String resultMsg)
    {
        this.resultMsg = resultMsg;
    }
    public String getDestAirportCode() {
        return destAirportCode;
    }
    public void setDestAirportCode(String destAirportCode) {
        this.destAirportCode = destAirportCode;
    }
    
}
