/*
 * Customer-detail reply whose request splits into customer fields and two product groups, history
 * and hold, that share one type holding a count and a product list. Every nested class is
 * non-static, so an instance can only be built through an enclosing CustomerDetailResp instance.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//客户详情返回信息
public class CustomerDetailResp {


	/**
	 * code : 200
	 * msg :
	 * request : {"history":{"total":"0","products":[]},"customer":{"customer_customer":"","card_id":"1","remark":"","email":""},"hold":{"total":"1","products":[{"category":"no","annual_earnings":"8.00%","short_name":"神设计十三","buy_time":"2017-11-06","product_time":"1","actual_money":"36.00","ordernumber":"1711061603","deadline":"2017-11-12"}]}}
	 */

	public String code;
	public String msg;
	public CustomerDetailBean request;

	public class CustomerDetailBean {
		/**
		 * history : {"total":"0","products":[]}
		 * customer : {"customer_customer":"","card_id":"1","remark":"","email":""}
		 * hold : {"total":"1","products":[{"category":"no","annual_earnings":"8.00%","short_name":"神设计十三","buy_time":"2017-11-06","product_time":"1","actual_money":"36.00","ordernumber":"1711061603","deadline":"2017-11-12"}]}
		 */

		public CustomerDetailHold history;
		public CustomerDetailCustomer customer;
		public CustomerDetailHold hold;
	}

	public class CustomerDetailHold {
		/**
		 * total : 0
		 * products : []
		 */

		public int total;
		public ArrayList<CustomerDetailProduct> products;
	}

	public class CustomerDetailCustomer {
		/**
		 * customer_customer :
		 * card_id : 1
		 * remark :
		 * email :
		 */

		public String customer_customer;
		public String name;
		public String card_id;
		public String mobile;
		public String remark;
		public String email;
	}

	/**
	 * HistoryCustomerBean and HoldCustomerBean type their product lists with this class, so
	 * changing a field here changes all three replies.
	 */
	public class CustomerDetailProduct {
		/**
		 * category : no
		 * annual_earnings : 8.00%
		 * short_name : 神设计十三
		 * buy_time : 2017-11-06
		 * product_time : 1
		 * actual_money : 36.00
		 * ordernumber : 1711061603
		 * deadline : 2017-11-12
		 */

		public String category;
		public String annual_earnings;//年化
		public String short_name;
		public String buy_time;
		public String product_time;
		public String actual_money;//认购金额（元）
		public String ordernumber;
		public String deadline;
	}

}
