/*
 * Describes one seat during check-in: integer line, row and type values, the passenger's ticket,
 * coupon and frequent-flyer details, a reserved and a chosen seat number, and a RectF area tied to
 * the seat.
 */
package com.norsabex.umesdk.checkin.data;

import android.graphics.RectF;

public class SeatBean {
	/**
	 * line, row and type start at 0 until set; this class attaches no meaning to their values.
	 */
	private int line;
	private int row;
	private int type;
	
	private String ffpType;
	private String ffpNum;
	private String coupon;
	private String reservedSeatNum;
	private String seatNo;
	private String tktNo;
	
	
	public String getTktNo() {
		return tktNo;
	}
	
	public void setTktNo(String tktNo) {
		this.tktNo = tktNo;
	}
	
	public String getCoupon() {
		return coupon;
	}
	
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
	
	public String getFfpType() {
		return ffpType;
	}
	
	public void setFfpType(String ffpType) {
		this.ffpType = ffpType;
	}
	
	public String getFfpNum() {
		return ffpNum;
	}
	
	public void setFfpNum(String ffpNum) {
		this.ffpNum = ffpNum;
	}
	
	public String getReservedSeatNum() {
		return reservedSeatNum;
	}
	
	public void setReservedSeatNum(String reservedSeatNum) {
		this.reservedSeatNum = reservedSeatNum;
	}
	
	public String getSeatNo() {
		return seatNo;
	}
	
	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}
	
	public int getLine() {
		return line;
	}
	
	public void setLine(int line) {
		this.line = line;
	}
	
	public int getRow() {
		return row;
	}
	
	public void setRow(int row) {
		this.row = row;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * The RectF is kept by reference, so changing the rectangle passed to setRectF later also
	 * changes what getRectF returns.
	 */
	private RectF rectf;
	
	public RectF getRectF() {
		return this.rectf;
	}
	
	public void setRectF(RectF rect) {
		this.rectf = rect;
	}
	
}
