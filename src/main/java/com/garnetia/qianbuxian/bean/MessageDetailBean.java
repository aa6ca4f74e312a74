package com.garnetia.qianbuxian.bean;

/**
 * 信息详情页
 */
public class MessageDetailBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"user_id":"1000554","id":"1511781068-1000554","type":"pay","title":"投资下单成功！","content":"尊敬的客户：您已成功购买腾安基金中浩货币A(50001025)，请于今晚20:00前进行打款，该产品份额确认成功后客户可收益到账。","notice_time":"1511757600","is_read":"0","source":"ios","push_type":"dev","is_display":"yes","created_at":"1511781068","updated_at":"1511781068"}
	 */

	public String code;
	public String msg;
	public MsgDRequest request;

	/**
	 * Static nested class, so it can be built without a MessageDetailBean instance.
	 */
	public static class MsgDRequest {
		/**
		 * user_id : 1000554
		 * id : 1511781068-1000554
		 * type : pay
		 * title : 投资下单成功！
		 * content : 尊敬的客户：您已成功购买腾安基金中浩货币A(50001025)，请于今晚20:00前进行打款，该产品份额确认成功后客户可收益到账。
		 * notice_time : 1511757600
		 * is_read : 0
		 * source : ios
		 * push_type : dev
		 * is_display : yes
		 * created_at : 1511781068
		 * updated_at : 1511781068
		 */

		public String user_id;
		/**
		 * In the sample it is created_at and user_id joined by a hyphen: 1511781068-1000554.
		 */
		public String id;
		public String type;
		public String title;
		public String content;
		public String notice_time;
		/**
		 * String here ("0"), while MyMessageBean.MessageBean holds is_read as an int.
		 */
		public String is_read;
		public String source;
		public String push_type;
		/**
		 * yes/no text; compare with equals.
		 */
		public String is_display;
		public String created_at;
		public String updated_at;
	}
}
