/*
 * Product-list reply whose request carries one cash entry and ten lists of ProductListState: five
 * named top_… and five named soldout or soleout_…. Every nested class is non-static, so instances
 * need an enclosing ProductListResp. Each list starts null, so it must be checked before
 * iterating, and any of them may be absent while others are filled, as in the sample where only
 * top_trusta appears.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//产品列表返回信息
public class ProductListResp {
	/**
	 * code : 200
	 * msg : 请求成功
	 * request : {"cash":{"name":"现金","annual_earnings":"4.35%","investment_threshold":"50.00","product_time":"短期","purchase_number":""},"top_trusta":[{"id":"49","name":"月光宝盒","category":"trusta","investment_threshold":"100.00","status":"top_product","purchase_number":"5","min_annual_earnings":"14%","max_annual_earnings":"16%","current_net_worth":"","financing_scale":"","product_time":"21","residual_share":"","commission":"40.00%","downcount":"0"}]}
	 */

	public String code;
	public String msg;
	public ProductListData request;

	public class ProductListData {
		/**
		 * cash : {"name":"现金","annual_earnings":"4.35%","investment_threshold":"50.00","product_time":"短期","purchase_number":""}
		 * top_trusta : [{"id":"49","name":"月光宝盒","category":"trusta","investment_threshold":"100.00","status":"top_product","purchase_number":"5","min_annual_earnings":"14%","max_annual_earnings":"16%","current_net_worth":"","financing_scale":"","product_time":"21","residual_share":"","commission":"40.00%","downcount":"0"}]
		 */

		public ProductListCash cash;
		public ArrayList<ProductListState> top_product;//置顶 产品
		public ArrayList<ProductListState> top_trusta;//置顶 信托
		public ArrayList<ProductListState> top_equity;//置顶 私募
		public ArrayList<ProductListState> top_overseas;//置顶 境外
		public ArrayList<ProductListState> top_portfolio;//置顶 组合
		public ArrayList<ProductListState> soldout;
		public ArrayList<ProductListState> soleout_trusta;
		public ArrayList<ProductListState> soleout_equity;
		public ArrayList<ProductListState> soldout_overseas;
		public ArrayList<ProductListState> soldout_portfolio;
	}
	/**
	 * The single cash entry; unlike ProductListState it has no id, and its product_time is text
	 * such as "短期" rather than a number.
	 */
	public class ProductListCash {
		/**
		 * name : 现金
		 * annual_earnings : 4.35%
		 * investment_threshold : 50.00
		 * product_time : 短期
		 * purchase_number :
		 */

		public String name;
		public String annual_earnings;
		public String investment_threshold;
		public String product_time;
		public String purchase_number;
	}

	public class ProductListState {
		/**
		 * id : 49
		 * name : 月光宝盒
		 * category : trusta
		 * investment_threshold : 100.00
		 * status : top_product
		 * purchase_number : 5
		 * min_annual_earnings : 14%
		 * max_annual_earnings : 16%
		 * current_net_worth :
		 * financing_scale :
		 * product_time : 21
		 * residual_share :
		 * commission : 40.00%
		 * downcount : 0
		 */

		public String id;
		public String name;
		public String category;
		public String investment_threshold;
		public String status;
		public String purchase_number;
		/**
		 * Yield range as two percent strings, e.g. "14%" and "16%"; strip the "%" before parsing,
		 * so "14%" gives 14.
		 */
		public String min_annual_earnings;
		public String max_annual_earnings;
		public String current_net_worth;
		public String financing_scale;
		public String product_time;
		public String residual_share;
		public String commission;
		/**
		 * Present here but absent from ProductMoreData; the sample gives "0".
		 */
		public String downcount;
	}
}
