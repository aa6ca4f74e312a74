/*
 * Binds team member entries into item_team_detail rows, showing the name, the monthly and total
 * figures and the position text, with the position text colored by role. Views are cached in a
 * ViewHolder kept on the row's tag, and rows have no click handling.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.TeamListBean;

import java.util.ArrayList;

/**
 * @ClassName: MyTeamDetailAdapter
 * 
 */
public class MyTeamDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; getCount reads its size, so it must not be null.
	 */
	private ArrayList<TeamListBean.TeamLists> list;

	public MyTeamDetailAdapter(Context context, ArrayList<TeamListBean.TeamLists> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row runs findViewById; recycled rows reuse the tagged ViewHolder.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_team_detail, null);
			holder.tv_monthMoney = (TextView) convertView
					.findViewById(R.id.tv_monthMoney);
			holder.tv_totalMoney = (TextView) convertView
					.findViewById(R.id.tv_totalMoney);
			holder.tv_position = (TextView) convertView
					.findViewById(R.id.tv_position);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}

		holder.tv_name.setText(list.get(position).name);
		holder.tv_monthMoney.setText(list.get(position).month_money);
		holder.tv_totalMoney.setText(list.get(position).total_money);
		holder.tv_position.setText(list.get(position).admin_msg);
		// Only an admin_msg equal to 管理员 gets font_color_fd5005, and every other value gets
		// font_color_666666. Both branches set a color, so a recycled row never keeps the previous
		// member's color.
		if(list.get(position).admin_msg.equals("管理员")){
			holder.tv_position.setTextColor(context.getResources().getColor(R.color.font_color_fd5005));
		}else{
			holder.tv_position.setTextColor(context.getResources().getColor(R.color.font_color_666666));
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;// 姓名
		TextView tv_monthMoney;// 本月业绩
		TextView tv_totalMoney;// 总业绩
		TextView tv_position;// 职位
	}
}
