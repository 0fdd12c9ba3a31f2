/*
 * Holds the result code parsed from a server action reply.
 */
package com.zenlano.shanghai.flight.model;

import com.zenlano.shanghai.BaseMode;

public class SHActionResultMode extends BaseMode{

	public String code;
}
