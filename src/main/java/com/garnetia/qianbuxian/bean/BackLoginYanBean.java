/*
 * Reply to asking for a password-recovery code: code, msg and one countdown value.
 */
package com.garnetia.qianbuxian.bean;

//找回密码获取验证码时间
public class BackLoginYanBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"forget_code_downcount":60}
	 */

	public String code;
	public String msg;
	public RequestBean request;

	public class RequestBean {
		/**
		 * Kept as a String, so it must be parsed before counting, e.g. Integer.parseInt("60")
		 * gives 60.
		 */
		public String forget_code_downcount;
	}
}
