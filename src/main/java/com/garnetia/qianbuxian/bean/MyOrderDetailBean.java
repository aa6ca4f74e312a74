/*
 * Single-order detail reply: ids, product name, money, card fields, remark, status and several
 * amounts, all as public Strings.
 */
package com.garnetia.qianbuxian.bean;

//我的订单详情页
public class MyOrderDetailBean {
	/**
	 * code : 200
	 * msg : 成功
	 * request : {"user_id":"1000554","order_id":"1515730764-1000554","product_name":"融城·心硕","money":"1000000","ordernumber":"1515730764","upcard":"","backcard":"","remark":"","order_status":"已下单","paper":"0","paymoney_time":"0","customer_name":"","refund_money":"0","actual_money":"0","bank":""}
	 */

	public String code;
	public String msg;
	public OrderDetailRequest request;

	public static class OrderDetailRequest {
		/**
		 * user_id : 1000554
		 * order_id : 1515730764-1000554
		 * product_name : 融城·心硕
		 * money : 1000000
		 * ordernumber : 1515730764
		 * upcard :
		 * backcard :
		 * remark :
		 * order_status : 已下单
		 * paper : 0
		 * paymoney_time : 0
		 * customer_name :
		 * refund_money : 0
		 * actual_money : 0
		 * bank :
		 */

		public String user_id;
		public String order_id;
		public String product_name;
		public String money;
		public String ordernumber;
		public String upcard;
		public String backcard;
		public String remark;
		public String order_status;
		public String paper;
		public String paymoney_time;
		public String customer_name;
		/**
		 * refund_money and actual_money start as "0", so they read "0" rather than null until
		 * something assigns them, unlike every other field here; "0" parses straight to 0.
		 */
		public String refund_money =  "0";
		public String actual_money = "0";
		public String bank;
	}
}
