/*
 * Shorter product-detail reply: core Strings such as category, purpose, institution, status, name,
 * market_analysis and yields, plus a source list. Where ProductdetailsNetResp has analysis, this
 * class has market_analysis, so code reading both replies must pick the right field.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//个性化产品详情
public class ProductdetailsResp {
	/**
	 * code : 200
	 * msg :
	 * request : {"category":"banka","purpose":"机构和高净值投资者收益配置","institution":"富兰克林邓普顿基金管理(中国)有限公司","status":"placeonfile","name":"富兰克林-邓普顿中国成长基金","market_analysis":"暂时没解读解读","buy_time":"9时--20时购买","current_net_worth":"2.2000","source":[{"name":"《基金投资策略报报告-2017年12月》","source_path":"aaaaaa"},{"name":" 《上海腾安-至诚精英1号契约型私募证券投资基金》","source_path":"aaaaaa"},{"name":"《正文-格F1009期》格上财富-三会一课","source_path":"aaaaaa"}]}
	 */

	public String code;
	public String msg;
	public Productdetails request;

	public class Productdetails {
		/**
		 * category : banka
		 * purpose : 机构和高净值投资者收益配置
		 * institution : 富兰克林邓普顿基金管理(中国)有限公司
		 * status : placeonfile
		 * name : 富兰克林-邓普顿中国成长基金
		 * market_analysis : 暂时没解读解读
		 * buy_time : 9时--20时购买
		 * current_net_worth : 2.2000
		 * source : [{"name":"《基金投资策略报报告-2017年12月》","source_path":"aaaaaa"},{"name":" 《上海腾安-至诚精英1号契约型私募证券投资基金》","source_path":"aaaaaa"},{"name":"《正文-格F1009期》格上财富-三会一课","source_path":"aaaaaa"}]
		 */

		public String category;
		public String purpose;
		public String raise_account;
		public String institution;
		public String status;
		public String name;
		public String market_analysis;
		public String buy_time;
		public String comment;
		public String description;
		public String annual_earnings;
		public String financing_scale;
		public String product_time;
		public String investment_threshold;
		public String max_annual_earnings;
		public String min_annual_earnings;
		public String bank_interest_rate;
		public String risk_control_measures;
		public String short_name;
		public String Interest_payment_method;
		public String marketing_message;
		public String remark;
		/**
		 * Entries are ProductdetailsResp.ProductdetailsSource, a separate type from the same-named
		 * class in ProductdetailsNetResp even though both hold name and source_path.
		 */
		public ArrayList<ProductdetailsSource> source;
	}

	public class ProductdetailsSource {
		/**
		 * name : 《基金投资策略报报告-2017年12月》
		 * source_path : aaaaaa
		 */

		public String name;
		public String source_path;
	}
}
