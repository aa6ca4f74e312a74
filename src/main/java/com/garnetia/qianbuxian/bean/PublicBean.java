/*
 * Generic reply whose request reuses ProductYuYueBean.YuyueRequest, so it reads any reply shaped
 * like a reservation record.
 */
package com.garnetia.qianbuxian.bean;

/**
 * 公用的解析
 */
public class PublicBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"user_id":"1000505","customer_id":"1511601985-1000505","money":"40000","product_id":"90","order_status":"预约中","remark":"测试","id":"1512039209-1000505","updated_at":"1512039209","created_at":"1512039209"}
	 */

	public String code;
	public String msg;
	public ProductYuYueBean.YuyueRequest request;
}
