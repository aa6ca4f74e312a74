package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//资金流水的数据
public class CapitalCapitallist {
	/**
	 * code : 200
	 * msg :
	 * request : {"total":14,"amount":"5600000.59","daybooklist":[{"type":"1","daybook_type":"logcashoutmoney","money":"2.01","updated_at":"1508317268","customer_name":"沈阳客户1","rates":"78","short_name":"哒哒哒","order_money":"400000"}]}
	 */

	public String code;
	public String msg;
	public CapitalCapitalBean request;

	/**
	 * Inner class; the entries in daybooklist need an enclosing CapitalCapitallist too.
	 */
	public class CapitalCapitalBean {
		/**
		 * total : 14
		 * amount : 5600000.59
		 * daybooklist : [{"type":"1","daybook_type":"logcashoutmoney","money":"2.01","updated_at":"1508317268","customer_name":"沈阳客户1","rates":"78","short_name":"哒哒哒","order_money":"400000"}]
		 */

		public int total;
		/**
		 * Kept as text, e.g. 5600000.59, so large sums keep their cents.
		 */
		public String amount;//我的累计收益
		public ArrayList<CapitalCapitaldaybook> daybooklist;
	}

	public class CapitalCapitaldaybook {
		/**
		 * type : 1
		 * daybook_type : logcashoutmoney
		 * money : 2.01
		 * updated_at : 1508317268
		 * customer_name : 沈阳客户1
		 * rates : 78
		 * short_name : 哒哒哒
		 * order_money : 400000
		 */

		public String type;
		public String daybook_type;
		public String money;//金额
		public String updated_at;
		/**
		 * Not in the sample record, so it stays null for entries that lack it.
		 */
		public String invitee_user_name;//被邀请人真实姓名
		public String customer_name;//客户名称
		/**
		 * Sent as plain text such as 78, with no percent sign.
		 */
		public String rates;//分成比例
		public String short_name;//产品名称
		public String order_money;//投资金额
	}
}
