/*
 * Reply used when binding a bank card: code and msg plus a request of order and signing fields,
 * all public Strings with no methods. Neither class has behaviour, so nothing checks a value when
 * it is written.
 */
package com.garnetia.qianbuxian.bean;

//绑定银行卡的数据
public class BankbingBank {


	/**
	 * code : 200
	 * msg :
	 * request : {"no_order":"1510736765-1000203","sign_type":"RSA","busi_partner":"101002","name_goods":"123sdsd","info_order":"card_no=@user_id=@id_type=@acct_name=@id_no=","money_order":"0.01","dt_order":"20171115162605","valid_order":"2880","risk_item":"data","user_id":"1000203","id_type":"0"}
	 */

	public String code;
	public String msg;
	public BankbingBankBean request;

	/**
	 * Every value here, money_order included, is a String, so "0.01" must be parsed, for example
	 * with new BigDecimal("0.01"), before any arithmetic.
	 */
	public class BankbingBankBean {
		/**
		 * no_order : 1510736765-1000203
		 * sign_type : RSA
		 * busi_partner : 101002
		 * name_goods : 123sdsd
		 * info_order : card_no=@user_id=@id_type=@acct_name=@id_no=
		 * money_order : 0.01
		 * dt_order : 20171115162605
		 * valid_order : 2880
		 * risk_item : data
		 * user_id : 1000203
		 * id_type : 0
		 */

		public String no_order;
		public String oid_partner;
		public String sign_type;
		public String busi_partner;
		public String name_goods;
		public String info_order;
		public String money_order;
		public String notify_url;
		public String dt_order;
		public String valid_order;
		public String risk_item;
		public String user_id;
		public String card_no;
		public String id_type;
		public String acct_name;
		public String id_no;
		/**
		 * Holds the signature that goes with sign_type, which is "RSA" in the sample.
		 */
		public String sign;
	}
}
