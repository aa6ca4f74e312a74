package com.garnetia.qianbuxian.bean;

//个人首页
public class PersonFragmentBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"messages":"24","signed_card":"2","outstanding":"0.00","commission":"0.00","settled":"0.00","id_name":"李**","is_authenticate":"yes","count_customer":"2","count_order":"0","add_status":"yes"}
	 */

	public String code;
	public String msg;
	public PersonRequestBean request;

	/**
	 * Inner class; it needs an enclosing PersonFragmentBean instance.
	 */
	public class PersonRequestBean {
		/**
		 * messages : 24
		 * signed_card : 2
		 * outstanding : 0.00  待结算
		 * commission : 0.00 待付款佣金
		 * settled : 0.00  已付佣金
		 * id_name : 李**
		 * is_authenticate : yes
		 * count_customer : 2
		 * count_order : 0
		 * add_status : yes
		 */

		public String messages;
		public String signed_card;//身份证信息
		/**
		 * Amounts are decimal text such as 0.00.
		 */
		public String outstanding;
		public String commission;
		public String settled;
		public String id_name;//姓名
		public String is_authenticate;
		public String count_customer;//我的客户
		public String count_order;//我的订单
		/**
		 * yes/no text; compare with equals.
		 */
		public String add_status;
	}
}
