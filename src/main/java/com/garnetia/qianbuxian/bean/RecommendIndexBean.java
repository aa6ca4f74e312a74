/*
 * Referral home reply: totals, logo, invitation code, share link and a ranked red_envelope list.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//推荐人首页
public class RecommendIndexBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"total":"2","logo_url":"","total_money":"500.00","red_envelope":[{"ranking":"1","money":"400.00","invitee_user_id":"0"},{"ranking":"2","money":"100.00","invitee_user_id":"0"}]}
	 */

	public String code;
	public String msg;
	public RecommendIndex request;

	public class RecommendIndex {
		/**
		 * total : 2
		 * logo_url :
		 * total_money : 500.00
		 * red_envelope : [{"ranking":"1","money":"400.00","invitee_user_id":"0"},{"ranking":"2","money":"100.00","invitee_user_id":"0"}]
		 */

		public int total;
		public String logo_url;
		public String total_money;
		public String invitation_code;
		public String share_link;
		/**
		 * In the sample the two entries, "400.00" and "100.00", add up to total_money "500.00" and
		 * match total 2.
		 */
		public ArrayList<RecommendIndexList> red_envelope;
	}

	public class RecommendIndexList {
		/**
		 * ranking : 1
		 * money : 400.00
		 * invitee_user_id : 0
		 */

		public String ranking;
		public String name;
		public String mobile;
		public String money;
		public String invitee_user_id;
	}
}
