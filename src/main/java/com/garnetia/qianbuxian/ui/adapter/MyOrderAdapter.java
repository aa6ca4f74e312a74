/*
 * Turns each order bean in the list into a row of item_myorder. getView inflates a row once, keeps
 * its views in a ViewHolder stored as the row's tag, then fills the text fields, picks a category
 * icon and a status image, and sets a click handler. The list is kept by reference, so getCount
 * and getView see whatever the caller's list holds when they run. Tapping a row starts
 * MyOrderDetailActivity with that order's order_id.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.MyOrderBean;
import com.garnetia.qianbuxian.ui.activity.MyOrderDetailActivity;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.view.widget.CircleProgressView;

import java.util.ArrayList;

/**
 * 我的订单
 * 
 * @ClassName: MyOrderAdapter
 * 
 */
public class MyOrderAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing data for every row; it must not be null, since getCount calls size on it.
	 */
	private ArrayList<MyOrderBean.OrderBean> list;
	/**
	 * Written by the status switch in getView on each bind, so it holds the label of the last row
	 * bound.
	 */
	private String status;

	public MyOrderAdapter(Context context, ArrayList<MyOrderBean.OrderBean> list) {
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
		// The row id is just the position, so ids do not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only when a row is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_myorder, null);
			holder.tv_order_name = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.image_icon = (ImageView) convertView
					.findViewById(R.id.image_icon);
			holder.image_status = (ImageView) convertView
					.findViewById(R.id.image_status);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_titleNumber = (TextView) convertView
					.findViewById(R.id.tv_titleNumber);
			holder.tv_updateTime = (TextView) convertView.findViewById(R.id.tv_updateTime);
			convertView.setTag(holder);
		}

		holder.tv_order_name.setText(list.get(position).short_name);
		holder.tv_username.setText(list.get(position).name);
		// The amount is shown as money followed by the 万 unit, e.g. money 50 gives 50万.
		holder.tv_money.setText(list.get(position).money + "万");
		holder.tv_updateTime.setText(list.get(position).updated_at);
		holder.tv_titleNumber.setText("订单编号："+list.get(position).ordernumber);
		// Categories 3 to 6 each pick one icon; any other category sets nothing, so a recycled row
		// keeps the icon of the order it showed before. category must not be null, since equals is
		// called on it.
		if(list.get(position).category.equals("3")){
			holder.image_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xin));
		}else if(list.get(position).category.equals("4")){
			holder.image_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gu));
		}else if(list.get(position).category.equals("5")){
			holder.image_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zheng));
		}else if(list.get(position).category.equals("6")){
			holder.image_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hai));
		}
		
		// 状态 0已取消 1待处理 2预约中 3预约失败 4可进款 5 审核中 6 审核失败 7 报单成功 8 报单失败 9 待结佣 10 已结佣
		// 11 报单中
		switch (Integer.valueOf(list.get(position).order_status)) {
		case 0:
			status = "已取消";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai13));
			break;
		case 1:
			status = "待处理";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai01));
			break;
		case 2:
			status = "预约中";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai02));
			break;
		case 3:
			status = "预约失败";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai12));
			break;
		case 4:
			status = "可进款";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai03));
			break;
		case 5:
			status = "审核中";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai04));
			break;
		case 6:
			status = "审核失败";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai10));
			break;
		case 7:
			status = "报单成功";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtqi06));
			break;
		case 8:
			status = "报单失败";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai11));
			break;
		case 9:
			status = "待结佣";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai07));
			break;
		case 10:
			status = "已结佣";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai09));
			break;
		case 11:
			status = "报单中";
			holder.image_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhuangtai05));
			break;
		default:
			break;
		}
		if(list.get(position).order_status.equals("3")||list.get(position).order_status.equals("8")){
			
		}else if(list.get(position).order_status.equals("6")){
			
		}
		
		// A new listener is set on every bind, so a recycled row opens the order at its current
		// position rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  // The detail screen starts only when ButtonClickUtils.isFastDoubleClick returns
				  // false, so a quick second tap does not open it twice.
				  if (!ButtonClickUtils.isFastDoubleClick()) {
					  Intent intent = new Intent(context,MyOrderDetailActivity.class);
					  intent.putExtra("order_id", list.get(position).order_id);
					  context.startActivity(intent);
				  }
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views so each bind reuses them instead of searching the layout again.
	 */
	class ViewHolder {
		TextView tv_order_name;// 产品名称
		CircleProgressView tv_order_status;// 订单状态
		TextView tv_username;// 用户的名称
		TextView tv_money;// 订单钱数
		ImageView image_icon;// 产品类型

		ImageView image_status;// 订单状态
		TextView tv_titleNumber;// 订单编号
		TextView tv_updateTime;// 更新时间
		
	}

}
