/*
 * Product-search reply: a total and a list of entries with the same thirteen String fields as
 * ProductMoreData.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//产品搜索返回信息
public class ProductSarchResp {
	/**
	 * code : 200
	 * msg :
	 * request : {"total":2,"product":[{"id":"45","name":"1234张三","category":"trusta","investment_threshold":"0.01","status":"top_product","purchase_number":"0","min_annual_earnings":"0.01%","max_annual_earnings":"0.02%","current_net_worth":"0.01","financing_scale":"0.01","product_time":"0.01","residual_share":"0.01","commission":"0.03%"},{"id":"9","name":"三张","category":"trusta","investment_threshold":"0.01","status":"top_product","purchase_number":"0.01","min_annual_earnings":"0.01","max_annual_earnings":"0.02","current_net_worth":"0.03","financing_scale":"0.03","product_time":"0.02","residual_share":"0.03","commission":"0.02"}]}
	 */

	public String code;
	public String msg;
	public ProductSarch request;

	public class ProductSarch {
		/**
		 * total : 2
		 * product : [{"id":"45","name":"1234张三","category":"trusta","investment_threshold":"0.01","status":"top_product","purchase_number":"0","min_annual_earnings":"0.01%","max_annual_earnings":"0.02%","current_net_worth":"0.01","financing_scale":"0.01","product_time":"0.01","residual_share":"0.01","commission":"0.03%"},{"id":"9","name":"三张","category":"trusta","investment_threshold":"0.01","status":"top_product","purchase_number":"0.01","min_annual_earnings":"0.01","max_annual_earnings":"0.02","current_net_worth":"0.03","financing_scale":"0.03","product_time":"0.02","residual_share":"0.03","commission":"0.02"}]
		 */

		public int total;
		public ArrayList<ProductSarchPro> product;
	}

	public class ProductSarchPro {
		/**
		 * id : 45
		 * name : 1234张三
		 * category : trusta
		 * investment_threshold : 0.01
		 * status : top_product
		 * purchase_number : 0
		 * min_annual_earnings : 0.01%
		 * max_annual_earnings : 0.02%
		 * current_net_worth : 0.01
		 * financing_scale : 0.01
		 * product_time : 0.01
		 * residual_share : 0.01
		 * commission : 0.03%
		 */

		public String id;
		public String name;
		public String category;
		public String investment_threshold;
		public String status;
		public String purchase_number;
		public String min_annual_earnings;
		public String max_annual_earnings;
		public String current_net_worth;
		public String financing_scale;
		public String product_time;
		public String residual_share;
		/**
		 * The sample shows both "0.03%" and "0.02" here, so parsing must accept values with and
		 * without a trailing "%".
		 */
		public String commission;
	}
}
