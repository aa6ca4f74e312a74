package com.garnetia.qianbuxian.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.RecommendDetailBean;

import java.util.ArrayList;

/**
 * Red packets one invitee earned for the planner: money and time per row.
 */
public class RecommendDetailAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RecommendDetailBean.RecommendDetailList> list;

	public RecommendDetailAdapter(Context context, ArrayList<RecommendDetailBean.RecommendDetailList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_myrecommenddetail, null);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}
		holder.tv_money.setText(list.get(position).money + "元");
		holder.tv_time.setText(list.get(position).time);
		return convertView;
	}

	class ViewHolder {
		TextView tv_money;// 红包
		TextView tv_time;// 时间
	}
}
