package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//个人团队
public class TeamListBean {


	/**
	 * code : 200
	 * msg : 请求成功
	 * request : {"total":2,"total_money":"343らう4","month_declaration_amount":"0","code":"4---你好飞","institution_name":"你好飞","establish_time":"2017-1-916:8:10","is_admin":"yes","member_total_deal":"13","member_month_deal":"344","oneself":{"member_id":"3","name":"第5张","admin_msg":"yes","total_money":"0.00","month_money":"0.00"},"member":[{"member_id":"1","admin_msg":"yes","total_money":"0.00","month_money":"0.00"}]}
	 */

	public String code;
	public String msg;
	public TeamList request;

	/**
	 * Inner class; it needs an enclosing TeamListBean instance.
	 */
	public class TeamList {
		/**
		 * total : 2
		 * total_money : 343らう4
		 * month_declaration_amount : 0
		 * code : 4---你好飞
		 * institution_name : 你好飞
		 * establish_time : 2017-1-916:8:10
		 * is_admin : yes
		 * member_total_deal : 13
		 * member_month_deal : 344
		 * oneself : {"member_id":"3","name":"第5张","admin_msg":"yes","total_money":"0.00","month_money":"0.00"}
		 * member : [{"member_id":"1","admin_msg":"yes","total_money":"0.00","month_money":"0.00"}]
		 */

		public int total;
		/**
		 * Free text that need not be numeric, as the sample shows, so guard any parse.
		 */
		public String total_money;
		public String month_declaration_amount;//团队本月签约(元)
		/**
		 * A separate value from the outer status code, e.g. 4---你好飞; do not compare it with 200.
		 */
		public String code;
		public String institution_name;//机构名字
		/**
		 * Text such as 2017-1-916:8:10 with no fixed padding, so do not parse it with a strict
		 * pattern.
		 */
		public String establish_time;//机构入驻时间
		public String is_admin;//是否是机构管理员：yes是 no不是
		public String member_total_deal;//机构总成交(元)
		public String member_month_deal;//机构本月成交(元)
		/**
		 * The current user comes separately from the member list.
		 */
		public TeamSelf oneself;
		/**
		 * Team members other than oneself in the sample.
		 */
		public ArrayList<TeamLists> member;
	}

	/**
	 * Inner class; entries need an enclosing TeamListBean.
	 */
	public class TeamLists {
		/**
		 * member_id : 1
		 * admin_msg : yes
		 * total_money : 0.00
		 * month_money : 0.00
		 */

		public String member_id;
		/**
		 * Absent from the sample member entry, so it can be null.
		 */
		public String name;
		public String admin_msg;//是否是管理员信息：yes是 no不是
		public String total_money;//员工总签约
		public String month_money;//员工本月签约
	}

	/**
	 * Same fields as TeamLists, but a separate class.
	 */
	public class TeamSelf {
		/**
		 * member_id : 3
		 * name : 第5张
		 * admin_msg : yes
		 * total_money : 0.00
		 * month_money : 0.00
		 */

		public String member_id;
		public String name;
		public String admin_msg;
		public String total_money;
		public String month_money;
	}
}
