/*
 * Holds the seat-selection reply for one segment. It carries the cabin seat map as a list of
 * string grids, one passenger holder, one travel holder, and a session key. It also has flags for
 * whether a verification code is needed and whether choosing a seat or adding a peer is allowed, a
 * reason text when choosing is refused, and an error code with message. The int flags and the long
 * error code start at 0 when a sender leaves them out, so each missing value reads as that field's
 * 0 case.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

import java.util.List;

/**
 * 选座返回对象
 */


public class S2cSeatMapList implements S2cParamInf {
    
    private static final long serialVersionUID = 4299937024689529192L;
    // 只有选座时需要此字段 选座是否需要验证码，0-不需要，1-需要
    private int                isNeedVerifyCode;
    
    /**
     * sessionKey
     */
    private String             sessionKey;
    
    // 机舱区位信息
    private List<String[][]>   seatMapInfo;
    // 乘机人信息，包含座位号等
    private S2cPassengerInfo   passengerInfoForSDK;
    
    // 行程信息
    private S2cCheckinTravelInfo checkinTravelInfo;
    
    // 为什么不允许选座，0-不能选座时提示的原因
    private String             reasonOfNotAllowedChoose;
    //1-允许选座
    private int                isAllowedChooseSeat;
    //1-允许加座
    private int                isAllowedAddPeer;
 
    /**
     * 对应当前行程的错误码
     */
    private long errorCode;
    
    /**
     * 错误码描述
     */
    private String errorMsg;



    /**
     * Each list element is a two-dimensional String array. Nothing checks its shape, so rows may
     * differ in length and entries may be null. The list is returned as stored, not copied.
     */
    public List<String[][]> getSeatMapInfo()
    {
        return seatMapInfo;
    }
    
    public void setSeatMapInfo(List<String[][]> seatMapInfo)
    {
        this.seatMapInfo = seatMapInfo;
    }
    
    public S2cPassengerInfo getPassengerInfoForSDK()
    {
        return passengerInfoForSDK;
    }
    
    public void setPassengerInfoForSDK(S2cPassengerInfo passengerInfoForSDK)
    {
        this.passengerInfoForSDK = passengerInfoForSDK;
    }
    
    public S2cCheckinTravelInfo getCheckinTravelInfo()
    {
        return checkinTravelInfo;
    }
    
    public void setCheckinTravelInfo(S2cCheckinTravelInfo checkinTravelInfo)
    {
        this.checkinTravelInfo = checkinTravelInfo;
    }
    
    public String getReasonOfNotAllowedChoose()
    {
        return reasonOfNotAllowedChoose;
    }
    
    public void setReasonOfNotAllowedChoose(String reasonOfNotAllowedChoose)
    {
        this.reasonOfNotAllowedChoose = reasonOfNotAllowedChoose;
    }
    
    /**
     * Reads 0 if never set, which by the field's coding means no verification code is required.
     */
    public int getIsNeedVerifyCode() {
        return isNeedVerifyCode;
    }
    
    public void setIsNeedVerifyCode(int isNeedVerifyCode) {
        this.isNeedVerifyCode = isNeedVerifyCode;
    }
    
    /**
     * sessionKey is kept exactly as given. This holder neither creates, checks nor expires it.
     */
    public String getSessionKey() {
        return sessionKey;
    }
    
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Reads 0 if never set. By the field note only 1 allows choosing, and reasonOfNotAllowedChoose
     * should then carry the text to show.
     */
    public int getIsAllowedChooseSeat() {
        return isAllowedChooseSeat;
    }

    public void setIsAllowedChooseSeat(int isAllowedChooseSeat) {
        this.isAllowedChooseSeat = isAllowedChooseSeat;
    }

    /**
     * Same coding as isAllowedChooseSeat: only 1 permits adding a peer, and an unset field reads
     * as 0.
     */
    public int getIsAllowedAddPeer() {
        return isAllowedAddPeer;
    }

    public void setIsAllowedAddPeer(int isAllowedAddPeer) {
        this.isAllowedAddPeer = isAllowedAddPeer;
    }

    /**
     * errorCode is a long, unlike the int codes elsewhere, so narrowing it to int can lose
     * high-order digits.
     */
    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
