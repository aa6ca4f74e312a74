package com.garnetia.qianbuxian.bean;

//认证驳回理由返回信息
public class AuthisResp {
	/**
	 * code : 200
	 * msg :
	 * request : {"is_authenticate":"no","reason":"证件正反面均不清晰","card":"no","certificate":"no","is_certificate":"no"}
	 */

	public String code;
	public String msg;
	public AuthisBean request;

	/**
	 * Inner (non-static) class: creating one needs an enclosing AuthisResp instance.
	 */
	public class AuthisBean {
		/**
		 * is_authenticate : no
		 * reason : 证件正反面均不清晰
		 * card : no
		 * certificate : no
		 * is_certificate : no
		 */

		public String is_authenticate;
		/**
		 * Free text, e.g. the sample's rejection reason about unclear ID images.
		 */
		public String reason;
		public String card;
		public String certificate;
		public String is_certificate;
	}
}
