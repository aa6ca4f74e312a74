package com.garnetia.qianbuxian.bean;

//文章的详情页信息
public class ArticleDetialBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"column":"执证经营","title":"让我们感谢彼此-冗长版"}
	 */

	public String code;
	public String msg;
	public ArticleDRequest request;

	/**
	 * Static nested class, so it can be built without an ArticleDetialBean instance.
	 */
	public static class ArticleDRequest {
		/**
		 * column : 执证经营
		 * title : 让我们感谢彼此-冗长版
		 */

		public String column;
		public String title;
		/**
		 * thumbnail and url are absent from the sample and stay null when not sent.
		 */
		public String thumbnail;
		public String url;
	}
}
