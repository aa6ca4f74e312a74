/*
 * Contract for a wheel picker's data: an item count, a view per index and a blank view, each able
 * to reuse a cached view, plus observer registration so data changes can be reported.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /**
     * 获取条目总数。
     */
    public int getItemsCount();


    /**
     *  获取对应位置上的条目。
     * @param convertView 缓存的combView
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取空白的 comView。
     * @param convertView 缓存 combView
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册。
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
