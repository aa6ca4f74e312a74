/*
 * Order-list reply whose request gives a total and a list of OrderBean entries with ids, number,
 * money, names, category, status and update value.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//我的订单
public class MyOrderBean {
	/**
	 * code : 200
	 * msg : 成功
	 * request : {"total":2,"orderlist":[{"user_id":"1000082","order_id":"1515746094-1000082","product_id":"1","ordernumber":"1515746093","money":"1000","name":"测试产品","category":"trusta","order_status":"已下单","short_name":"测试示例产品","updated_at":"1515746093"},{"user_id":"1000082","order_id":"1515745993-1000082","product_id":"1","ordernumber":"1515745991","money":"1000","name":"测试产品","category":"trusta","order_status":"已下单","short_name":"测试示例产品","updated_at":"1515745991"}]}
	 */

	public String code;
	public String msg;
	public OrderRequestBean request;

	/**
	 * Non-static, so it needs an enclosing MyOrderBean, while OrderBean is static and is reused by
	 * MyOrderSeachBean.
	 */
	public class OrderRequestBean {
		/**
		 * total : 2
		 * orderlist : [{"user_id":"1000082","order_id":"1515746094-1000082","product_id":"1","ordernumber":"1515746093","money":"1000","name":"测试产品","category":"trusta","order_status":"已下单","short_name":"测试示例产品","updated_at":"1515746093"},{"user_id":"1000082","order_id":"1515745993-1000082","product_id":"1","ordernumber":"1515745991","money":"1000","name":"测试产品","category":"trusta","order_status":"已下单","short_name":"测试示例产品","updated_at":"1515745991"}]
		 */

		public long total;
		public ArrayList<OrderBean> orderlist;
	}

	public static class OrderBean {
		/**
		 * user_id : 1000082
		 * order_id : 1515746094-1000082
		 * product_id : 1
		 * ordernumber : 1515746093
		 * money : 1000
		 * name : 测试产品
		 * category : trusta
		 * order_status : 已下单
		 * short_name : 测试示例产品
		 * updated_at : 1515746093
		 */

		public String user_id;
		public String order_id;
		public String product_id;
		public String ordernumber;
		/**
		 * A String such as "1000"; parse it before summing, since "1000" + "1000" concatenates to
		 * "10001000".
		 */
		public String money;
		public String name;
		public String category;
		public String order_status;
		public String short_name;
		public String updated_at;
	}
}
