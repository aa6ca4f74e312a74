/*
 * Registration reply whose request gives user_id and app_token.
 */
package com.garnetia.qianbuxian.bean;

//用户注册获取的app_token
public class UserRegisterBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"user_id":"1000610"}
	 */

	public String code;
	public String msg;
	public RegisterRequest request;

	public static class RegisterRequest {
		/**
		 * user_id : 1000610
		 */

		public String user_id;
		/**
		 * Absent from the sample, so it stays null until something sets it.
		 */
		public String app_token;
	}
}
