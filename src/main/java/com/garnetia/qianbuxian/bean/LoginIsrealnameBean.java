package com.garnetia.qianbuxian.bean;

//是否使用过这个手机号
public class LoginIsrealnameBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"name":"测**"}
	 */

	public String code;
	public String msg;
	public RequestBean request;

	public class RequestBean {
		/**
		 * name : 测**
		 */

		public String name;
	}
}
