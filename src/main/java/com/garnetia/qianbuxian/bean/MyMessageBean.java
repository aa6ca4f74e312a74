/*
 * Message-list reply whose request gives a total and a list of message entries, each with ids,
 * type, title, read flag and creation value. MessageRequest and MessageBean are static, so they
 * can be built without an enclosing MyMessageBean and named elsewhere as
 * MyMessageBean.MessageBean. All fields are public with no methods, so nothing checks values on
 * write.
 */
package com.garnetia.qianbuxian.bean;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MyMessageBean {
	/**
	 * code : 200
	 * msg :
	 * request : {"total":24,"messages":[{"user_id":"1000554","message_id":"1511581426-1000554","type":"vermicelli","title":"10044","is_read":0,"created_at":"1511581426"},{"user_id":"1000554","message_id":"1511453352-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511453352"},{"user_id":"1000554","message_id":"1511420187-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420187"},{"user_id":"1000554","message_id":"1511420181-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420181"},{"user_id":"1000554","message_id":"1511420171-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420171"},{"user_id":"1000554","message_id":"1511420133-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420133"},{"user_id":"1000554","message_id":"1511420107-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420107"},{"user_id":"1000554","message_id":"1511420097-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420097"},{"user_id":"1000554","message_id":"1511420082-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420082"},{"user_id":"1000554","message_id":"1511419974-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511419974"},{"user_id":"1000554","message_id":"1511418800-1000554","type":"vermicelli","title":"十多个","is_read":0,"created_at":"1511418800"},{"user_id":"1000554","message_id":"1511315409-1000554","type":"new","title":"测试客户推送","is_read":0,"created_at":"1511315409"},{"user_id":"1000554","message_id":"1511318232-1000554","type":"email","title":"您关注的内容已更新啦~","is_read":0,"created_at":"1511318232"},{"user_id":"1000554","message_id":"1511313351-1000554","type":"new","title":"特规会","is_read":0,"created_at":"1511313351"},{"user_id":"1000554","message_id":"1511313194-1000554","type":"email","title":"您关注的内容已更新啦~","is_read":0,"created_at":"1511313194"},{"user_id":"1000554","message_id":"1511395293-1000554","type":"new","title":"新规实施在即","is_read":1,"created_at":"1511395293"},{"user_id":"1000554","message_id":"1511395497-1000554","type":"email","title":"您关注的内容已更新啦~","is_read":0,"created_at":"1511395497"},{"user_id":"1000554","message_id":"1511388304-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511388304"},{"user_id":"1000554","message_id":"1511388228-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511388228"},{"user_id":"1000554","message_id":"1511388185-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511388185"},{"user_id":"1000554","message_id":"1511387152-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511387152"},{"user_id":"1000554","message_id":"1511351120-1000554","type":"new","title":"十多个","is_read":0,"created_at":"1511351120"}]}
	 */

	public String code;
	/**
	 * msg is empty in the sample; the status sits in code as text, "200" here, so it is compared
	 * with equals rather than as a number.
	 */
	public String msg;
	/**
	 * Starts null like any reference field; dereferencing it before it is set throws
	 * NullPointerException, so check it before reading total or messages.
	 */
	public MessageRequest request;

	public static class MessageRequest {
		/**
		 * total : 24
		 * messages : [{"user_id":"1000554","message_id":"1511581426-1000554","type":"vermicelli","title":"10044","is_read":0,"created_at":"1511581426"},{"user_id":"1000554","message_id":"1511453352-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511453352"},{"user_id":"1000554","message_id":"1511420187-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420187"},{"user_id":"1000554","message_id":"1511420181-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420181"},{"user_id":"1000554","message_id":"1511420171-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420171"},{"user_id":"1000554","message_id":"1511420133-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420133"},{"user_id":"1000554","message_id":"1511420107-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420107"},{"user_id":"1000554","message_id":"1511420097-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420097"},{"user_id":"1000554","message_id":"1511420082-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511420082"},{"user_id":"1000554","message_id":"1511419974-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511419974"},{"user_id":"1000554","message_id":"1511418800-1000554","type":"vermicelli","title":"十多个","is_read":0,"created_at":"1511418800"},{"user_id":"1000554","message_id":"1511315409-1000554","type":"new","title":"测试客户推送","is_read":0,"created_at":"1511315409"},{"user_id":"1000554","message_id":"1511318232-1000554","type":"email","title":"您关注的内容已更新啦~","is_read":0,"created_at":"1511318232"},{"user_id":"1000554","message_id":"1511313351-1000554","type":"new","title":"特规会","is_read":0,"created_at":"1511313351"},{"user_id":"1000554","message_id":"1511313194-1000554","type":"email","title":"您关注的内容已更新啦~","is_read":0,"created_at":"1511313194"},{"user_id":"1000554","message_id":"1511395293-1000554","type":"new","title":"新规实施在即","is_read":1,"created_at":"1511395293"},{"user_id":"1000554","message_id":"1511395497-1000554","type":"email","title":"您关注的内容已更新啦~","is_read":0,"created_at":"1511395497"},{"user_id":"1000554","message_id":"1511388304-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511388304"},{"user_id":"1000554","message_id":"1511388228-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511388228"},{"user_id":"1000554","message_id":"1511388185-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511388185"},{"user_id":"1000554","message_id":"1511387152-1000554","type":"vermicelli","title":"粉丝推送标题","is_read":0,"created_at":"1511387152"},{"user_id":"1000554","message_id":"1511351120-1000554","type":"new","title":"十多个","is_read":0,"created_at":"1511351120"}]
		 */

		public long total;
		/**
		 * Null until set, so check before iterating; one list can mix types, as the sample's
		 * "vermicelli", "new" and "email" entries do.
		 */
		public ArrayList<MessageBean> messages;
	}

	public static class MessageBean {
		/**
		 * user_id : 1000554
		 * message_id : 1511581426-1000554
		 * type : vermicelli
		 * title : 10044
		 * is_read : 0
		 * created_at : 1511581426
		 */

		public String user_id;
		/**
		 * In the sample each message_id is created_at and user_id joined by a hyphen, e.g.
		 * "1511581426-1000554", so it differs per entry while user_id repeats across all of them.
		 */
		public String message_id;
		/**
		 * Free text, not an enum; a switch on this String falls to default for any value not
		 * listed as a case.
		 */
		public String type;
		public String title;
		/**
		 * An int, unlike the String fields around it; the sample holds 0 for every entry but one,
		 * which holds 1.
		 */
		public int is_read;
		/**
		 * A String, so sorting by it compares text; the sample list is not in descending order
		 * (1511315409 comes before 1511318232), so callers needing that order must sort.
		 */
		public String created_at;
	}
}
