/*
 * Reply to asking for a password-change code: code, msg and one countdown value.
 */
package com.garnetia.qianbuxian.bean;

//修改密码获取验证码时间
public class ModifyYanBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"update_code_downcount":60}
	 */

	public String code;
	public String msg;
	public ModifyTimeBean request;

	public class ModifyTimeBean {
		/**
		 * A String, so parse it before counting, e.g. "60" gives 60.
		 */
		public String update_code_downcount;
	}
}
