/*
 * Order-search reply whose request gives a total and an order_msg list of MyOrderBean.OrderBean
 * entries.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//订单的搜索信息
public class MyOrderSeachBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"total":2,"order_msg":[{"user_id":"1000554","order_id":"1513047187-1000554","product_id":"1","ordernumber":"1513047186","money":"1900000","name":"立酬3号私募基金","category":"CTA","order_status":"已下单","short_name":"神设计产品","updated_at":"1513047186"},{"user_id":"1000554","order_id":"1513047187-1000554","product_id":"1","ordernumber":"1513047186","money":"1900000","name":"立酬3号私募基金","category":"CTA","order_status":"已下单","short_name":"神设计产品","updated_at":"1513047186"}]}
	 */

	public String code;
	public String msg;
	public OrderRequestSeachBean request;

	public class OrderRequestSeachBean {
		/**
		 * total : 2
		 * order_msg : [{"user_id":"1000554","order_id":"1513047187-1000554","product_id":"1","ordernumber":"1513047186","money":"1900000","name":"立酬3号私募基金","category":"CTA","order_status":"已下单","short_name":"神设计产品","updated_at":"1513047186"},{"user_id":"1000554","order_id":"1513047187-1000554","product_id":"1","ordernumber":"1513047186","money":"1900000","name":"立酬3号私募基金","category":"CTA","order_status":"已下单","short_name":"神设计产品","updated_at":"1513047186"}]
		 */

		public long total;
		/**
		 * Reuses the static MyOrderBean.OrderBean, so a field change there alters this reply too.
		 * The sample's two entries are identical, order_id included, so code keyed on order_id
		 * should not assume each is unique here.
		 */
		public ArrayList<MyOrderBean.OrderBean> order_msg;
	}

}
