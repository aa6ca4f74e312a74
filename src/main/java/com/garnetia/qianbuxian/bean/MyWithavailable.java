/*
 * Balance reply whose request gives bank logo, name, card number, withdrawable money and
 * withdrawal times.
 */
package com.garnetia.qianbuxian.bean;

//账号余额
public class MyWithavailable {
	/**
	 * code : 200
	 * msg :
	 * request : {"bank_name":"农业银行","can_withdraws_money":100000.2,"withdraws_times":5}
	 */

	public String code;
	public String msg;
	public MyWithavailableBean request;

	public class MyWithavailableBean {
		/**
		 * bank_name : 农业银行
		 * can_withdraws_money : 100000.2
		 * withdraws_times : 5
		 */

		public String bank_logo;
		public String bank_name;
		public String card_no;
		/**
		 * A boxed Double, so it is null until set and unboxing it then throws
		 * NullPointerException; the sample value is 100000.2.
		 */
		public Double can_withdraws_money;
		public String withdraws_times;
	}
}
