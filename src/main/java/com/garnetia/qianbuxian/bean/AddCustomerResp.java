/*
 * Reply to adding a customer: code, msg and a request whose class declares no fields.
 */
package com.garnetia.qianbuxian.bean;

//新增客户返回信息
public class AddCustomerResp {
	/**
	 * code : 200
	 * msg :
	 * request : {}
	 */

	public String code;
	public String msg;
	public AddCustomerBean request;

	public class AddCustomerBean {
	}
}
