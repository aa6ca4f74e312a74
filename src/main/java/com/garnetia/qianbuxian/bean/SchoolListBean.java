/*
 * Article-index reply whose request gives a total, one recommended article, and two SchoolBean
 * lists, top_article and common_article. All nested classes are static, so they can be built
 * without an enclosing SchoolListBean.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

//文章的信息
public class SchoolListBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"total":"6","recommend_article":{"id":"8e49d66832ab1b08d042c25a1b4ed81b055ca75e","title":"让我们感谢彼此-冗长版"},"top_article":[{"id":"d167e74c79a228cd347e8eab082c1a03cc43e5fb","title":"自由","time":"2018-01-15","is_top":"1","column":"基金知识"},{"id":"915eb20edd354086d84df5c6931e4bb2c2316b5c","title":"那些基金必须要知道的内容  5","time":"2018-01-07","is_top":"1","column":"基金知识"}],"common_article":[{"id":"63e559536a9064b1b0f6[color=Red]\u5b89\u62de[\/color]cc7220b8b6da58b6953d6cf51ab9","title":"\u81ea\u7531","time":"2018-01-15","is_top":"0","column":"\u57fa\u91d1\u77e5\u8bc6"}]}
	 */

	public String code;
	public String msg;
	/**
	 * HuRequest here is a separate type from HuchengListBean.HuRequest despite the shared simple
	 * name.
	 */
	public HuRequest request;

	public static class HuRequest {
		/**
		 * total : 6
		 * recommend_article : {"id":"8e49d66832ab1b08d042c25a1b4ed81b055ca75e","title":"让我们感谢彼此-冗长版"}
		 * top_article : [{"id":"d167e74c79a228cd347e8eab082c1a03cc43e5fb","title":"自由","time":"2018-01-15","is_top":"1","column":"基金知识"},{"id":"915eb20edd354086d84df5c6931e4bb2c2316b5c","title":"那些基金必须要知道的内容  5","time":"2018-01-07","is_top":"1","column":"基金知识"}]
		 * common_article : [{"id":"63e559536a9064b1b0f6[color=Red]\u5b89\u62de[\/color]cc7220b8b6da58b6953d6cf51ab9","title":"\u81ea\u7531","time":"2018-01-15","is_top":"0","column":"\u57fa\u91d1\u77e5\u8bc6"}]
		 */

		public long total;
		/**
		 * A single object, not a list; its class has cover where SchoolBean has thumbnail.
		 */
		public RecommendArcticle recommend_article;
		public ArrayList<SchoolBean> top_article;
		public ArrayList<SchoolBean> common_article;
	}

	public static class RecommendArcticle {
		/**
		 * id : 8e49d66832ab1b08d042c25a1b4ed81b055ca75e
		 * title : 让我们感谢彼此-冗长版
		 */

		public String id;
		public String title;
		public String cover;
	}

	public static class SchoolBean {
		/**
		 * id : 63e559536a9064b1b0f6安抚cc7220b8b6da58b6953d6cf51ab9
		 * title : 自由
		 * time : 2018-01-15
		 * is_top : 0
		 * column : 基金知识
		 */

		public String id;
		public String title;
		public String time;
		/**
		 * An int; the sample gives 1 for the top_article entries and 0 for the common one, so one
		 * class serves both lists.
		 */
		public int is_top;
		public String column;
		public String thumbnail;
	}
}
