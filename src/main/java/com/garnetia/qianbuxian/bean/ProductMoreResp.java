/*
 * Reply with further products: request gives a total and a moredata list whose entries carry id,
 * name, category, threshold, status, counts, yields, worth, scale, time, share and commission, all
 * as Strings. Both nested classes are non-static, so instances need an enclosing ProductMoreResp.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//产品更多返回的信息
public class ProductMoreResp {
	/**
	 * code : 200
	 * msg :
	 * request : {"total":5,"moredata":[{"id":"45","name":"8788","category":"trusta","investment_threshold":"50","status":"sold_product","purchase_number":"1","min_annual_earnings":"","max_annual_earnings":"66","current_net_worth":"1","financing_scale":"12","product_time":"70","residual_share":"","commission":"3.34%"},{"id":"44","name":"999","category":"trusta","investment_threshold":"333","status":"sold_product","purchase_number":"0","min_annual_earnings":"","max_annual_earnings":"9","current_net_worth":"","financing_scale":"0","product_time":"90","residual_share":"","commission":"33.00%"},{"id":"43","name":"555","category":"trusta","investment_threshold":"55.00","status":"sold_product","purchase_number":"0","min_annual_earnings":"","max_annual_earnings":"555","current_net_worth":"55","financing_scale":"55","product_time":"55","residual_share":"","commission":"55.00%"},{"id":"35","name":"澜石投资·金智","category":"equity","investment_threshold":"100","status":"sold_product","purchase_number":"21","min_annual_earnings":"","max_annual_earnings":"8","current_net_worth":"","financing_scale":"22","product_time":"22","residual_share":"","commission":"22.00%"},{"id":"32","name":"腾安基金中浩货币A","category":"equity","investment_threshold":"10","status":"sold_product","purchase_number":"22","min_annual_earnings":"","max_annual_earnings":"18","current_net_worth":"2","financing_scale":"","product_time":"14","residual_share":"","commission":"20.00%"}]}
	 */

	public String code;
	public String msg;
	public ProductMore request;

	public class ProductMore {
		/**
		 * total : 5
		 * moredata : [{"id":"45","name":"8788","category":"trusta","investment_threshold":"50","status":"sold_product","purchase_number":"1","min_annual_earnings":"","max_annual_earnings":"66","current_net_worth":"1","financing_scale":"12","product_time":"70","residual_share":"","commission":"3.34%"},{"id":"44","name":"999","category":"trusta","investment_threshold":"333","status":"sold_product","purchase_number":"0","min_annual_earnings":"","max_annual_earnings":"9","current_net_worth":"","financing_scale":"0","product_time":"90","residual_share":"","commission":"33.00%"},{"id":"43","name":"555","category":"trusta","investment_threshold":"55.00","status":"sold_product","purchase_number":"0","min_annual_earnings":"","max_annual_earnings":"555","current_net_worth":"55","financing_scale":"55","product_time":"55","residual_share":"","commission":"55.00%"},{"id":"35","name":"澜石投资·金智","category":"equity","investment_threshold":"100","status":"sold_product","purchase_number":"21","min_annual_earnings":"","max_annual_earnings":"8","current_net_worth":"","financing_scale":"22","product_time":"22","residual_share":"","commission":"22.00%"},{"id":"32","name":"腾安基金中浩货币A","category":"equity","investment_threshold":"10","status":"sold_product","purchase_number":"22","min_annual_earnings":"","max_annual_earnings":"18","current_net_worth":"2","financing_scale":"","product_time":"14","residual_share":"","commission":"20.00%"}]
		 */

		public int total;
		public ArrayList<ProductMoreData> moredata;
	}

	public class ProductMoreData {
		/**
		 * id : 45
		 * name : 8788
		 * category : trusta
		 * investment_threshold : 50
		 * status : sold_product
		 * purchase_number : 1
		 * min_annual_earnings :
		 * max_annual_earnings : 66
		 * current_net_worth : 1
		 * financing_scale : 12
		 * product_time : 70
		 * residual_share :
		 * commission : 3.34%
		 */

		public String id;
		public String name;
		public String category;
		/**
		 * Format varies by entry: "50", "55.00" and "100" all appear, so compare parsed numbers,
		 * not text, since as a String "100" sorts before "50".
		 */
		public String investment_threshold;
		public String status;
		public String purchase_number;
		/**
		 * Empty in every sample entry while max_annual_earnings is set, so a range display must
		 * handle a missing lower bound instead of parsing "".
		 */
		public String min_annual_earnings;
		/**
		 * Unlike ProductListState, the sample values carry no "%" sign ("66", "9"), while
		 * commission does ("3.34%").
		 */
		public String max_annual_earnings;
		public String current_net_worth;
		public String financing_scale;
		public String product_time;
		public String residual_share;
		/**
		 * Carries a percent sign in the sample, e.g. "3.34%"; remove it and parse to get 3.34.
		 */
		public String commission;
	}
}
