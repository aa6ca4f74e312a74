/*
 * Bank-card reply whose request gives the card number, bank names, logo and the single, day and
 * month values.
 */
package com.garnetia.qianbuxian.bean;

/**
 * 我的银行卡列表的数据
 */
public class MyBankCardList {
	/**
	 * code : 200
	 * msg :
	 * request : {"bank_name":"招商银行","single":"5","day":"20","month":"5"}
	 */

	public String code;
	public String msg;
	public MyBankCardBean request;

	public class MyBankCardBean {
		/**
		 * bank_name : 招商银行
		 * single : 5
		 * day : 20
		 * month : 5
		 */

		public String card_no;
		public String bank_name;
		public String brabank_name;
		public String logo;
		/**
		 * Strings in the sample ("5", "20", "5"); compare them only after parsing, since as text
		 * "20" sorts before "5".
		 */
		public String single;
		public String day;
		public String month;
	}
}
