/*
 * Reply to uploading a card: code, msg and a request whose class declares no fields.
 */
package com.garnetia.qianbuxian.bean;

//名片上传返回信息
public class CardUploadResp {
	/**
	 * code : 200
	 * msg :
	 * request : {}
	 */

	public String code;
	public String msg;
	public CardUpload request;

	public class CardUpload {
	}
}
