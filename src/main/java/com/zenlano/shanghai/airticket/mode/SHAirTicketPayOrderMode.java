/*
 * Carries the result of an order payment: the payment method, the payment URL, and, when present,
 * the WeChat payment parameters. weixinPay stays null unless the response held a "weixinPay"
 * object.
 */
package com.zenlano.shanghai.airticket.mode;

import com.zenlano.shanghai.BaseMode;

/**
 * 飞机票订单支付
 *
 */
public class SHAirTicketPayOrderMode extends BaseMode {
	/**
	 * 支付方式
	 */
	public String paymentMethod;
	/**
	 * 支付链接
	 */
	public String paymentUrl;
	/**
	 * 微信支付
	 */
	public WeixinPayMode weixinPay;
	
	public class WeixinPayMode {
		/**
		 * 应用id
		 */
		public String appId;
		/**
		 * 商户id
		 */
		public String partnerId;
		/**
		 * 预支付订单
		 */
		public String prepayId;
		/**
		 * 随机串
		 */
		public String nonceStr;
		/**
		 * 时间戳
		 */
		public String timeStamp;
		/**
		 * 扩展字段
		 */
		public String packageValue;
		/**
		 * 签名
		 */
		public String sign;
		/**
		 * 返回码
		 */
		public String retcode;
		/**
		 * 返回信息
		 */
		public String retmsg;	
	}
}
