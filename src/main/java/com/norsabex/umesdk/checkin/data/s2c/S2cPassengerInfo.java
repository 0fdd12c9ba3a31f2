/*
 * Describes one passenger on one segment for boarding pass exchange and seat selection. It covers
 * route codes, name, identity document, cabin class, flight, phone, ticket and coupon data, three
 * seat numbers, frequent-flyer type and number, and a per-passenger result code and message.
 * S2cPaCheckIns holds it as array elements and S2cSeatMapList holds it as a single object, so the
 * same fields serve both flows. Every field is a String with a plain getter and setter and is null
 * until set.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

/**
 * 登机牌换牌/选座相关行程对应的乘机人信息
 */

public class S2cPassengerInfo implements S2cParamInf {
    /**
     * Java serialization uses this value to check that stored data fits this class.
     */
    private static final long serialVersionUID = 1672443533470671289L;

    // 离港机场三字码
    private String            deptCode;

    // 目的机场三字码
    private String            destCode;

    // 乘机人的姓名(全拼)
    private String            passengerName;

    // 证件类型
    private String            certType;

    // 证件号
    private String            certId;

    // 舱位
    private String            clazz;

    // 航班号
    private String            flightNum;

    // 起飞日期
    private String            flightDate;

    // 船舱等级描述
    private String            clazzDescribe;

    // 手机号
    private String            mobile;

    // 行程对应随机票状态码
    private String            tktStatus;

    // 选座后返回的座位号（最后行李值机是才需要）
    private String            paSeatNum;

    // 行程对应的随机优惠券
    private String            coupon;

    // --------------------------select seatmap------------------------

    // 预留座位号
    private String            reservedSeatNum;

    // 已选座位
    private String            selectedSeatNum;

    // 随机票
    private String            tktNum;

    //常飞类型
    private String ffpType;

    /**
     * 常飞号
     */
    private String ffpNo;

    /**
     * 返回结果码，在退选或者选座接口中需要通过resultCode判断结果的成功与失败
     */
    private String resultCode;

    /**
     * 返回结果的描述信息
     */
    private String resultMsg;

    /**
     * tktNum holds the ticket number here, while S2cCheckinTravelInfo keeps its own tktNo. Nothing
     * keeps the two in step.
     */
    public String getTktNum()
    {
        return tktNum;
    }

    public void setTktNum(String tktNum)
    {
        this.tktNum = tktNum;
    }

    /**
     * coupon and tktStatus also exist on the travel holder. Here they are kept per passenger, and
     * setting one copy never updates the other.
     */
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

    /**
     * mobile is stored as given, with no format or length check.
     */
    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    /**
     * ffpType and ffpNo are set separately. Nothing checks that a number comes with a type, and
     * FfpInfo is not referenced from here.
     */
    public String getFfpType() {
        return ffpType;
    }

    public void setFfpType(String ffpType) {
        this.ffpType = ffpType;
    }

    public String getFfpNo() {
        return ffpNo;
    }

    public void setFfpNo(String ffpNo) {
        this.ffpNo = ffpNo;
    }

    public String getClazzDescribe() {
        return clazzDescribe;
    }

    public void setClazzDescribe(String clazzDescribe) {
        this.clazzDescribe = clazzDescribe;
    }

    public String getPassengerName()
    {
        return passengerName;
    }

    public void setPassengerName(String passengerName)
    {
        this.passengerName = passengerName;
    }

    public String getCertType()
    {
        return certType;
    }

    public void setCertType(String certType)
    {
        this.certType = certType;
    }

    /**
     * certId is meant to be read together with certType, but the setters accept any pair without
     * checking that they agree.
     */
    public String getCertId()
    {
        return certId;
    }

    public void setCertId(String certId)
    {
        this.certId = certId;
    }

    /**
     * clazz and clazzDescribe are independent. Setting the class code does not fill in its
     * description.
     */
    public String getClazz()
    {
        return clazz;
    }

    public void setClazz(String clazz)
    {
        this.clazz = clazz;
    }

    public String getFlightNum()
    {
        return flightNum;
    }

    public void setFlightNum(String flightNum)
    {
        this.flightNum = flightNum;
    }

    public String getFlightDate()
    {
        return flightDate;
    }

    public void setFlightDate(String flightDate)
    {
        this.flightDate = flightDate;
    }

    public String getDeptCode()
    {
        return deptCode;
    }

    public void setDeptCode(String deptCode)
    {
        this.deptCode = deptCode;
    }

    public String getDestCode()
    {
        return destCode;
    }

    public void setDestCode(String destCode)
    {
        this.destCode = destCode;
    }

    /**
     * reservedSeatNum, selectedSeatNum and paSeatNum are three separate fields, and setting one
     * never updates the others. Code must read the one that matches its step in the flow.
     */
    public String getReservedSeatNum()
    {
        return reservedSeatNum;
    }

    public void setReservedSeatNum(String reservedSeatNum)
    {
        this.reservedSeatNum = reservedSeatNum;
    }

    public String getSelectedSeatNum()
    {
        return selectedSeatNum;
    }

    public void setSelectedSeatNum(String selectedSeatNum)
    {
        this.selectedSeatNum = selectedSeatNum;
    }

    public String getPaSeatNum()
    {
        return paSeatNum;
    }

    public void setPaSeatNum(String paSeatNum)
    {
        this.paSeatNum = paSeatNum;
    }

    /**
     * resultCode is a String here, unlike the int codes in the other reply holders. A success test
     * must compare text with equals, since == only compares references.
     */
    public String getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }

    public String getResultMsg()
    {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg)
    {
        this.resultMsg = resultMsg;
    }

}
