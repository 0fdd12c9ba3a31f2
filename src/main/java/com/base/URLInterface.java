/*
 * Holds the flight and user server base URLs as constants shared by implementing classes.
 */
package com.base;

public interface URLInterface {
    /** 航班接口的服务器 */
    public static final String URL_FLIGHT = "http://203.0.113.14:17090/app_flightInfo/";
    /** 个人信息接口的服务器 */
    public static final String URL_USER = "http://203.0.113.14:18090/JCTApi/";
}
