/*
 * Product-detail reply whose request holds a long set of descriptive Strings (names, category,
 * fees, yields, threshold, worth, advisory and strategy text) plus a list of source documents with
 * name and path. Its nested Productdetails shares its simple name with
 * ProductdetailsResp.Productdetails but has more fields, so code importing both must qualify them
 * by outer class. Both nested classes are non-static and need an enclosing ProductdetailsNetResp.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//产品详情的数据
public class ProductdetailsNetResp {
	/**
	 * code : 200
	 * msg :
	 * request : {"name":"富兰克林-邓普顿中国成长基金","category":"fund","subscription_fee":"1.5%","purpose":"机构和高净值投资者收益配置","fund_type":"开放式基金","institution":"富兰克林邓普顿基金管理(中国)有限公司","bank_interest_rate":"","annual_earnings":"","min_annual_earnings":"","max_annual_earnings":"","investment_threshold":"1","product_time":"","status":"placeonfile","buy_time":"9时--20时购买","current_net_worth":"2.053200","source":[{"name":"投资管理人研究报告","source_path":"markdown/research-report/e2ac6165b25a2b0df55620b6fe81d2d8bbf47985.pdf"},{"name":"降息周期或将到来","source_path":"markdown/research-report/86ff1dc0e2483ffe31d00934112b3b846b955540.pdf"},{"name":"银行间资金紧缩到底行不行","source_path":"markdown/research-report/6f5b2d89b1522131f56f471da801dd249143eede.jpg"},{"name":"央行利好，债市迎转机","source_path":"markdown/research-report/05a92787c11f70479aea3ae442812d2d69b4d561.pdf"},{"name":"今日央行的“安慰”","source_path":"markdown/research-report/ad8da4e0445533b36356dea6e76f7bddc2a496e3.pdf"}],"analysis":"暂时没解读解读","recommended_reason":"腾安基金深耕私募基金行业多年，结合旗下诸多私募基金单位投资经验，建立专业的风险识别和预警体系，有效地降低了投资风险。","operation_strategy":"腾安基金依靠互联网技术，利用全球化的投资视野，通过弹性组合，前瞻布局，在为客户提供选择性收益的同时，优化资产组合结构，并持续获得投资回报。","investment_advisor":"上海腾安基金管理有限公司","description":"","comment":"个人:"}
	 */

	public String code;
	public String msg;
	public Productdetails request;

	public class Productdetails {
		/**
		 * name : 富兰克林-邓普顿中国成长基金
		 * category : fund
		 * subscription_fee : 1.5%
		 * purpose : 机构和高净值投资者收益配置
		 * fund_type : 开放式基金
		 * institution : 富兰克林邓普顿基金管理(中国)有限公司
		 * bank_interest_rate :
		 * annual_earnings :
		 * min_annual_earnings :
		 * max_annual_earnings :
		 * investment_threshold : 1
		 * product_time :
		 * status : placeonfile
		 * buy_time : 9时--20时购买
		 * current_net_worth : 2.053200
		 * source : [{"name":"投资管理人研究报告","source_path":"markdown/research-report/e2ac6165b25a2b0df55620b6fe81d2d8bbf47985.pdf"},{"name":"降息周期或将到来","source_path":"markdown/research-report/86ff1dc0e2483ffe31d00934112b3b846b955540.pdf"},{"name":"银行间资金紧缩到底行不行","source_path":"markdown/research-report/6f5b2d89b1522131f56f471da801dd249143eede.jpg"},{"name":"央行利好，债市迎转机","source_path":"markdown/research-report/05a92787c11f70479aea3ae442812d2d69b4d561.pdf"},{"name":"今日央行的“安慰”","source_path":"markdown/research-report/ad8da4e0445533b36356dea6e76f7bddc2a496e3.pdf"}]
		 * analysis : 暂时没解读解读
		 * recommended_reason : 腾安基金深耕私募基金行业多年，结合旗下诸多私募基金单位投资经验，建立专业的风险识别和预警体系，有效地降低了投资风险。
		 * operation_strategy : 腾安基金依靠互联网技术，利用全球化的投资视野，通过弹性组合，前瞻布局，在为客户提供选择性收益的同时，优化资产组合结构，并持续获得投资回报。
		 * investment_advisor : 上海腾安基金管理有限公司
		 * description :
		 * comment : 个人:
		 */

		public String name;
		public String short_name;
		public String category;
		public String subscription_fee;
		public String purpose;
		public String raise_account;
		public String fund_type;
		public String institution;
		public String bank_interest_rate;
		/**
		 * Often empty in the sample (annual_earnings, min and max all ""), and
		 * Double.parseDouble("") throws NumberFormatException, so displays must test for blank
		 * before parsing.
		 */
		public String annual_earnings;
		public String min_annual_earnings;
		public String max_annual_earnings;
		public String investment_threshold;
		public String product_time;
		public String status;
		public String buy_time;
		/**
		 * Text with several decimals, "2.053200" in the sample; new BigDecimal keeps all six
		 * digits, while parsing to double and printing gives "2.0532".
		 */
		public String current_net_worth;
		public String financing_scale;
		public String analysis;
		public String recommended_reason;
		public String operation_strategy;
		public String investment_advisor;//投资顾问
		public String description;
		public String comment;
		public String investment_introduction;//产品详情
		public String history_net_worth;
		/**
		 * Starts with a capital I, unlike its neighbours; any code referring to it must use that
		 * exact name.
		 */
		public String Interest_payment_method;
		public String marketing_message;
		public String management_expense;
		public String core_character_profile;
		public String manager_introduction;
		public String risk_control_measures;
		public String related_party_introduction;
		public String investment_strategy;
		public String income_distribution;
		public String remark;
		/**
		 * Null until set; in the sample it holds five entries whose source_path values are
		 * relative paths ending in .pdf or .jpg, so a viewer must add a base location and cannot
		 * assume one file type.
		 */
		public ArrayList<ProductdetailsSource> source;
	}

	public class ProductdetailsSource {
		/**
		 * name : 投资管理人研究报告
		 * source_path : markdown/research-report/e2ac6165b25a2b0df55620b6fe81d2d8bbf47985.pdf
		 */

		public String name;
		public String source_path;
	}
}
