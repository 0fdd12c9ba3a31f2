/*
 * Carries the result code that SHFlightApi.delAttention reads from a response.
 */
package com.zenlano.jct.flight.model;

import com.base.BaseMode;

public class SHActionResultMode extends BaseMode {

	/**
	 * 结果代码
	 */
	public String code;

}
