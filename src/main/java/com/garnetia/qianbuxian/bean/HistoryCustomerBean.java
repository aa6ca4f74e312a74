/*
 * Reply whose request wraps a history group: a total and a product list typed with
 * CustomerDetailResp.CustomerDetailProduct. Nested classes are non-static and need an enclosing
 * HistoryCustomerBean.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

///我的客户中的历史持仓数据
public class HistoryCustomerBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"history":{"total":"0","products":[]}}
	 */

	public String code;
	public String msg;
	public HoldCustomer request;

	public class HoldCustomer {
		/**
		 * history : {"total":"0","products":[]}
		 */

		public HoldCustomerhold history;
	}

	public class HoldCustomerhold {
		/**
		 * total : 0
		 * products : []
		 */

		public int total;
		public ArrayList<CustomerDetailResp.CustomerDetailProduct> products;
	}

	public class HoldCustomerList {
		/**
		 * category : bank
		 * annual_earnings :
		 * short_name : 融城·心硕 
		 * buy_time : 2017-08-31
		 * product_time : 6
		 * actual_money : 4000
		 * ordernumber : 170831091520
		 * deadline : 2018-03-02
		 */

		public String category;
		public String annual_earnings;
		public String short_name;
		public String buy_time;
		public String product_time;
		public String actual_money;
		public String ordernumber;
		public String deadline;
	}
}
