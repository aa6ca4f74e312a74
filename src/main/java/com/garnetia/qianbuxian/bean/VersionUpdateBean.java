/*
 * Version reply nested three levels deep: request, then update_link, then url.
 */
package com.garnetia.qianbuxian.bean;

public class VersionUpdateBean {
	/**
	 * code : 200
	 * msg : 
	 */

	public String code;
	public String msg;
	public VersionRequest request;

	public static class VersionRequest {
		public Update update_link;
	}

	public static class Update {
		/**
		 * Reaching it means null-checking request and update_link first.
		 */
		public String url;
	}
}
