/*
 * Plain holder for one customer entry. name, id and card_id are public and can be filled through
 * the constructor or setters, while sortLetters is private and reachable only through its getter
 * and setter.
 */
package com.garnetia.qianbuxian.bean;

/**
 * 客户列表的一项：姓名、id、身份证号和按拼音排序的首字母（A-Z 或 #）
 */
public class SortModel {

	public String name;
	public String id;
	public String card_id;
	private String sortLetters;

	public SortModel() {
	}

	public SortModel(String name, String id, String card_id) {
		this.name = name;
		this.id = id;
		this.card_id = card_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
