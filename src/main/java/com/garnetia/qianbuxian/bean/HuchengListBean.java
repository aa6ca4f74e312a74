/*
 * Article-list reply whose request gives a total and a list of article entries, each with id,
 * title, a top flag, thumbnail and time.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

/**
 * Both nested classes are static, so they can be created and named without an enclosing
 * HuchengListBean.
 */
public class HuchengListBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"total":"2","article":[{"id":"aa5c4f49eb9f2632cc39583383d6e962d4143735","title":"中国经济信心或将显现？\u2014\u20142017年8月2日观察","top":"0","time":"2017-08-03"},{"id":"14e8eb7961b0de8fef4df97ebd475d686ae33034","title":"触发止损或止盈时的建议","top":"0","time":"2017-07-10"}]}
	 */

	public String code;
	public String msg;
	public HuRequest request;

	public static class HuRequest {
		/**
		 * total : 2
		 * article : [{"id":"aa5c4f49eb9f2632cc39583383d6e962d4143735","title":"中国经济信心或将显现？\u2014\u20142017年8月2日观察","top":"0","time":"2017-08-03"},{"id":"14e8eb7961b0de8fef4df97ebd475d686ae33034","title":"触发止损或止盈时的建议","top":"0","time":"2017-07-10"}]
		 */

		public long total;
		public ArrayList<HuChengBean> article;
	}

	public static class HuChengBean {
		/**
		 * id : aa5c4f49eb9f2632cc39583383d6e962d4143735
		 * title : 中国经济信心或将显现？—2017年8月2日观察
		 * top : 0
		 * time : 2017-08-03
		 */

		public String id;
		public String title;
		/**
		 * An int rather than a String; the sample gives 0 for both articles.
		 */
		public int top;
		public String thumbnail;
		public String time;
	}
}
