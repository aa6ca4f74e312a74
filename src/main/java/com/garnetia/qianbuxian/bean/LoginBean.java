package com.garnetia.qianbuxian.bean;

//登陆信息
public class LoginBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"card":"no","risk_type":"no","risk_result":"no","user_id":"1000203","is_authenticate":"no","is_bindcard":"no","is_sign_card":"no","is_charge":"no","reason":"未完善个人信息，请在首页进行完善"}
	 */

	public String code;
	public String msg;
	public RequestBean request;

	/**
	 * Inner class; it needs an enclosing LoginBean instance to be created.
	 */
	public class RequestBean {
		/**
		 * card : no
		 * risk_type : no
		 * risk_result : no
		 * user_id : 1000203
		 * is_authenticate : no
		 * is_bindcard : no
		 * is_sign_card : no
		 * is_charge : no
		 * reason : 未完善个人信息，请在首页进行完善
		 */

		public String card;
		public String risk_type;
		public String risk_result;
		public String user_id;
		/**
		 * mobile, real_name and app_token are absent from the sample and stay null unless sent.
		 */
		public String mobile;
		public String is_authenticate;
		public String is_bindcard;
		public String is_sign_card;
		public String is_charge;
		public String real_name;
		public String app_token;
		/**
		 * Prompt text for the user, as in the sample's hint to complete the profile.
		 */
		public String reason;
	}
}
