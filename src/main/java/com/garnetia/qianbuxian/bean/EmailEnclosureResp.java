/*
 * Reply to uploading an attachment: code, msg and a request whose class declares no fields.
 */
package com.garnetia.qianbuxian.bean;

//附件上传返回信息
public class EmailEnclosureResp {
	/**
	 * code : 200
	 * msg :
	 * request : {}
	 */

	public String code;
	public String msg;
	public EmailEnclosure request;

	public class EmailEnclosure {
	}
}
