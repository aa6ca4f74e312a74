/*
 * Reply whose request wraps a hold group: a total plus a list of products typed with
 * CustomerDetailResp.CustomerDetailProduct. HoldCustomerList, declared alongside, repeats those
 * same eight product fields by name. Every nested class is non-static, so each instance needs an
 * enclosing HoldCustomerBean.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//我的客户中的持仓数据
public class HoldCustomerBean {
	/**
	 * code : 200
	 * msg : 
	 * request : {"hold":{"total":"2","products":[{"category":"bank","annual_earnings":"","short_name":"融城·心硕 ","buy_time":"2017-08-31","product_time":"6","actual_money":"4000","ordernumber":"170831091520","deadline":"2018-03-02"},{"category":"no","annual_earnings":"8.00%","short_name":"神设计十三","buy_time":"2017-11-06","product_time":"1","actual_money":"36.00","ordernumber":"1711061603","deadline":"2017-11-12"}]}}
	 */

	public String code;
	public String msg;
	public HoldCustomer request;

	public class HoldCustomer {
		/**
		 * hold : {"total":"2","products":[{"category":"bank","annual_earnings":"","short_name":"融城·心硕 ","buy_time":"2017-08-31","product_time":"6","actual_money":"4000","ordernumber":"170831091520","deadline":"2018-03-02"},{"category":"no","annual_earnings":"8.00%","short_name":"神设计十三","buy_time":"2017-11-06","product_time":"1","actual_money":"36.00","ordernumber":"1711061603","deadline":"2017-11-12"}]}
		 */

		public HoldCustomerhold hold;
	}

	public class HoldCustomerhold {
		/**
		 * total : 2
		 * products : [{"category":"bank","annual_earnings":"","short_name":"融城·心硕 ","buy_time":"2017-08-31","product_time":"6","actual_money":"4000","ordernumber":"170831091520","deadline":"2018-03-02"},{"category":"no","annual_earnings":"8.00%","short_name":"神设计十三","buy_time":"2017-11-06","product_time":"1","actual_money":"36.00","ordernumber":"1711061603","deadline":"2017-11-12"}]
		 */

		public int total;//我的客户
		/**
		 * The sample gives total 2 with two entries here; one has an empty annual_earnings and the
		 * other "8.00%", so display code must cope with a blank rate rather than parse it.
		 */
		public ArrayList<CustomerDetailResp.CustomerDetailProduct> products;
	}

	/**
	 * Its field names match CustomerDetailProduct one for one, so a change to either should be
	 * mirrored in the other to keep them in step.
	 */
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

		public String category;//项目归类：银行理财 阳光私募 信托
		public String annual_earnings;//年化收益
		public String short_name;//项目简称
		public String buy_time;//购买日期
		public String product_time;//投资期限（天）
		public String actual_money;//认购金额（元）
		public String ordernumber;//订单编号
		public String deadline;//到期时间
	}
}
