/*
 * Shares one Gson instance, implicitly static and final, with every implementing DAO.
 */
package com.garnetia.qianbuxian.dao;

import com.google.gson.Gson;

public interface BaseDao {
	static Gson gson = new Gson();
}
