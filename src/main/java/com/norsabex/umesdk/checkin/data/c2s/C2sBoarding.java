/*
 * Request parameters naming the check-in mode and an airline code, passed as a C2sParamInf;
 * isCheckIn stays 0 when never set, which its field comment treats as ordinary check-in.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import com.norsabex.umesdk.data.C2sParamInf;

public class C2sBoarding implements C2sParamInf {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 3102314872617024069L;

	private int isCheckIn;//int | N | 是否为自助值机，0证明为管家（即普通值机），1证明为自助值机
	
	private String airlineCode;//表示值机参数代码，如FM|MU

	public int getIsCheckIn() {
		return isCheckIn;
	}

	public void setIsCheckIn(int isCheckIn) {
		this.isCheckIn = isCheckIn;
	}

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

}
