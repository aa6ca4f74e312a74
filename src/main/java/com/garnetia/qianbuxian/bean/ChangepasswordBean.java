package com.garnetia.qianbuxian.bean;

//修改密码
public class ChangepasswordBean {
	/**
	 * request : {}
	 * code : 200
	 * msg : 故阿斯顿法国的送
	 */

	public String code;
	public String msg;
	/**
	 * Held as a plain String, so no nested fields are mapped from it.
	 */
	public String request;

}
