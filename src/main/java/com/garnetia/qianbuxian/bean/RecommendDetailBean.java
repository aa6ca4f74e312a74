/*
 * Referral-detail reply whose request gives a count, a money total, a name, a mobile and a
 * red_envelope list of money and time pairs. Both nested classes are non-static and need an
 * enclosing RecommendDetailBean.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//推荐人的明细
public class RecommendDetailBean {


	/**
	 * code : 200
	 * msg :
	 * request : {"total":"26","total_money":"1250.00","red_envelope":[{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"}]}
	 */

	public String code;
	public String msg;
	public RecommendDetail request;

	public class RecommendDetail {
		/**
		 * total : 26
		 * total_money : 1250.00
		 * red_envelope : [{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"},{"money":"50.00","time":"2017-12-14"}]
		 */

		public int total;
		/**
		 * A String such as "1250.00"; summing the list instead needs each money parsed, e.g. new
		 * BigDecimal("50.00"), which keeps the two decimals that a double would print as "50.0".
		 */
		public String total_money;
		public String name;
		public String mobile;
		public ArrayList<RecommendDetailList> red_envelope;
	}

	public class RecommendDetailList {
		/**
		 * money : 50.00
		 * time : 2017-12-14
		 */

		public String money;
		/**
		 * A date-like String in the sample; it sorts correctly as text only while every entry
		 * keeps the same fixed-width format.
		 */
		public String time;
	}
}
