/*
 * Reservation reply whose request gives user, customer and product ids, money, status, remark, an
 * id and two time values.
 */
package com.garnetia.qianbuxian.bean;

public class ProductYuYueBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"user_id":"1000483","customer_id":"1","money":"5","product_id":"45","order_status":"预约中","remark":"","id":"1510885369-1000483","updated_at":"1510885369","created_at":"1510885369"}
	 */

	public String code;
	public String msg;
	public YuyueRequest request;

	/**
	 * Static, so PublicBean can type its request with it without a ProductYuYueBean instance.
	 */
	public static class YuyueRequest {
		/**
		 * user_id : 1000483
		 * customer_id : 1
		 * money : 5
		 * product_id : 45
		 * order_status : 预约中
		 * remark :
		 * id : 1510885369-1000483
		 * updated_at : 1510885369
		 * created_at : 1510885369
		 */

		public String user_id;
		public String customer_id;
		public String money;
		public String product_id;
		public String order_status;
		public String remark;
		/**
		 * In the sample this is created_at and user_id joined by a hyphen, "1510885369-1000483".
		 */
		public String id;
		public String updated_at;
		public String created_at;
	}
}
