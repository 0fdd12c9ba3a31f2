/*
 * Shared constants: a service endpoint address and a fixed push message id.
 */
package com.zenlano.shanghai;

public interface Constant_Interface {
	
	public static final String DYNAMIC_URL = "http://service.example/netport/shanghai_port.jsp";
	
	public static final int PUSH_MSG_ID = 9999;

}
