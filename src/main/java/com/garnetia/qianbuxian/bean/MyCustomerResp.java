/*
 * Customer-list reply: a total and a list of entries, each with id, name and card_id.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//我的客户
public class MyCustomerResp {


	/**
	 * code : 200
	 * msg :
	 * request : {"total":"5","customer":[{"id":"3","name":"第5张","card_id":"4"},{"id":"2","name":"第4张","card_id":"3"}]}
	 */

	public String code;
	public String msg;
	public MyCustomer request;

	public class MyCustomer {
		/**
		 * total : 5
		 * customer : [{"id":"3","name":"第5张","card_id":"4"},{"id":"2","name":"第4张","card_id":"3"}]
		 */

		public int total;
		public ArrayList<MyCustomerList> customer;
	}

	public class MyCustomerList {
		/**
		 * id : 3
		 * name : 第5张
		 * card_id : 4
		 */

		public String id;
		public String name;
		public String card_id;
	}

}
