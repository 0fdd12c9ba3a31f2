/*
 * Wraps the outcome of a boarding pass exchange: an array of passenger holders, one travel holder
 * shared by them, a result code and description, an attention text, and the verification-code
 * state. All values pass through plain getters and setters.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

/**
 * 换登机牌返回结果封装
 */


public class S2cPaCheckIns implements S2cParamInf {
    
    /**
     * Java serialization uses this to match stored data against this class layout.
     */
    private static final long serialVersionUID = -6186024768874028814L;
    // 乘机人信息
    private S2cPassengerInfo[] passengerInfoForSDKs;
    
    // 行程信息
    private S2cCheckinTravelInfo checkinTravelInfo;
    
    // 返回结果描述信息
    private String desc;
    
    // 验证码是否被正确的校验（0：不需要校验或已经校验过，1：要校验，2：验证码不正确，3：验证码过期或PAIDS过期，4：因没有收到验证码而等待）
    private int    isAuthCodeCorrect;
    
    // 返回结果码
    private int    code;
    
    // 注意事项
	private String attention;
    
    public S2cCheckinTravelInfo getCheckinTravelInfo()
    {
        return checkinTravelInfo;
    }
    
    public void setCheckinTravelInfo(S2cCheckinTravelInfo checkinTravelInfo)
    {
        this.checkinTravelInfo = checkinTravelInfo;
    }
    
    /**
     * Returns the array reference as stored, which may be null or empty. Check both before
     * indexing.
     */
    public S2cPassengerInfo[] getPassengerInfoForSDKs()
    {
        return passengerInfoForSDKs;
    }
    
    public void setPassengerInfoForSDKs(S2cPassengerInfo[] passengerInfoForSDKs)
    {
        this.passengerInfoForSDKs = passengerInfoForSDKs;
    }
    
	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}
	
    /**
     * code is an int that defaults to 0 when never set, so a read of 0 cannot tell an explicit
     * value from a missing one.
     */
    public int getCode()
    {
        return code;
    }
    
    public void setCode(int code)
    {
        this.code = code;
    }
    
    public String getDesc()
    {
        return desc;
    }
    
    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    /**
     * This field defaults to 0 when never set. By the field's own coding, 0 means no check is
     * needed, so a reply that leaves it out reads as already verified.
     */
    public int getIsAuthCodeCorrect()
    {
        return isAuthCodeCorrect;
    }
    
    public void setIsAuthCodeCorrect(int isAuthCodeCorrect)
    {
        this.isAuthCodeCorrect = isAuthCodeCorrect;
    }

    
}
