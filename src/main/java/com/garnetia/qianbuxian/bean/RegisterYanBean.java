package com.garnetia.qianbuxian.bean;

//注册获取验证码返回的时间
public class RegisterYanBean {
	/**
	 * code : 200
	 * msg : 发送成功
	 * request : {"send_message_status":60}
	 */

	public String code;
	public String msg;
	public RegisterTimeBean request;

	public class RegisterTimeBean {
		/**
		 * The sample sends the number 60; it is held as a String and must be parsed.
		 */
		public String send_message_status;
	}
}
