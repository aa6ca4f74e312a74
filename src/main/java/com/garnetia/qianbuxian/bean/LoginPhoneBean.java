/*
 * Reply to requesting a quick-login code: code, msg and an empty request class.
 */
package com.garnetia.qianbuxian.bean;

//快捷登陆获取验证码
public class LoginPhoneBean {
	/**
	 * code : 200
	 * msg : 发送成功
	 */

	public String code;
	public String msg;
	public RequestBean request;

	public class RequestBean {
	}
}
