/*
 * Holds one frequent-flyer identity as two plain strings, a membership name and an airline code.
 * Both are read and written through getters and setters, and nothing validates them.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

/**
 * 常旅客身份信息得封装<br>
 * <重要属性>:
 * ffpName:常旅客身份名称<br>
 * airlineCode:航司代码<br>
 */

public class FfpInfo implements S2cParamInf {

    /**
     * Java serialization uses this value to check that a stored form matches this class layout.
     */
    private static final long  serialVersionUID = -5190760333333424023L;
    private String  ffpName;
    private String  airlineCode;

    public String getFfpName()
    {
        return ffpName;
    }
    public void setFfpName(String ffpName)
    {
        this.ffpName = ffpName;
    }
    public String getAirlineCode()
    {
        return airlineCode;
    }
    public void setAirlineCode(String airlineCode)
    {
        this.airlineCode = airlineCode;
    }

}
