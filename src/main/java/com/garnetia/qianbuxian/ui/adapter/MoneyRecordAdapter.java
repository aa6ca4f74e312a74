/*
 * Shows capital flow records as rows of name, detail, signed amount and time. getView reuses rows
 * through a ViewHolder stored in the row's tag, blanks all four texts, and then fills them by
 * daybook_type. Deposits, commissions and red packets show a "+" amount in colour font_47bc07.
 * Withdrawals and withdrawal fees show a "-" amount in font_color_f62705 with a status word for
 * success, processing or failure. The time comes from updated_at when it is present.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.CapitalCapitallist;

import java.util.ArrayList;

public class MoneyRecordAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Read by position at bind time; the adapter keeps the caller's list object rather than a
	 * copy.
	 */
	private ArrayList<CapitalCapitallist.CapitalCapitaldaybook> list;

	@Override
	public int getCount() {
		return list.size();
	}
	
	public MoneyRecordAdapter(Context context,ArrayList<CapitalCapitallist.CapitalCapitaldaybook> list)
	{
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView!=null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_money_record, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}
		//1绑卡充值；3提现;9提现手续费；8好友红包；10提现失败' ;11未结佣金  ; 12已结佣佣金； ；13提现手续费失败
		/**
		 *  2提现处理中;14提现手续费处理中 
		 */
		// A recycled row keeps nothing of its last record: what a type does not set stays empty.
		holder.tv_name.setText("");
		holder.tv_detail.setText("");
		holder.tv_money.setText("");
		holder.tv_time.setText("");
		// A null or empty daybook_type, or a code with no branch below, leaves name, detail and
		// amount blank after the clearing above.
		if(!TextUtils.isEmpty(list.get(position).daybook_type))
		{
			if(list.get(position).daybook_type.equals("1"))
			{
				holder.tv_name.setText("绑卡充值");				
				holder.tv_detail.setText(list.get(position).short_name);	
				// money is shown as given, with only a sign prepended, e.g. money "500" shows
				// "+500".
				holder.tv_money.setText("+" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_47bc07));
			}
			else if(list.get(position).daybook_type.equals("3"))
			{
				holder.tv_name.setText("提现");				
				// Types 3, 2 and 10 all show as a withdrawal and differ only in the status word:
				// success, processing or failure.
				holder.tv_detail.setText("成功");	
				holder.tv_money.setText("-" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_color_f62705));
			}
			else if(list.get(position).daybook_type.equals("2"))
			{
				holder.tv_name.setText("提现");				
				holder.tv_detail.setText("处理中");	
				holder.tv_money.setText("-" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_color_f62705));
			}
			else if(list.get(position).daybook_type.equals("9"))
			{
				// Fee types 9, 14 and 13 mirror the withdrawal trio: success, processing and
				// failure.
				holder.tv_name.setText("提现手续费");				
				holder.tv_detail.setText("成功");	
				holder.tv_money.setText("-" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_color_f62705));
			}
			else if(list.get(position).daybook_type.equals("13"))
			{
				holder.tv_name.setText("提现手续费");				
				holder.tv_detail.setText("失败");	
				holder.tv_money.setText("-" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_color_f62705));
			}
			else if(list.get(position).daybook_type.equals("14"))
			{
				holder.tv_name.setText("提现手续费");				
				holder.tv_detail.setText("处理中");	
				holder.tv_money.setText("-" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_color_f62705));
			}
			else if(list.get(position).daybook_type.equals("10"))
			{
				holder.tv_name.setText("提现");				
				holder.tv_detail.setText("失败");	
				holder.tv_money.setText("-" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_color_f62705));
			}
			else if(list.get(position).daybook_type.equals("11"))
			{
				holder.tv_name.setText("未结佣金");
				// The detail line is built only when short_name is present, e.g. short_name A,
				// customer B, order_money 50 and rates 1.2 give "A/B/50万/1.2%"; otherwise it stays
				// blank.
				if(!TextUtils.isEmpty(list.get(position).short_name))
				{
					holder.tv_detail.setText(list.get(position).short_name + "/" 
										+ list.get(position).customer_name + "/"
											+ list.get(position).order_money + "万/"
												+ list.get(position).rates + "%");
				}
				holder.tv_money.setText("+" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_47bc07));
			}
			else if(list.get(position).daybook_type.equals("12"))
			{
				holder.tv_name.setText("已结佣金");
				if(!TextUtils.isEmpty(list.get(position).short_name))
				{
					holder.tv_detail.setText(list.get(position).short_name + "/" 
										+ list.get(position).customer_name + "/"
											+ list.get(position).order_money + "万/"
												+ list.get(position).rates + "%");
				}
				holder.tv_money.setText("+" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_47bc07));
			}
			else if(list.get(position).daybook_type.equals("8"))
			{
				holder.tv_name.setText("红包");				
				// The else branch sets the same blank that the clearing above already set.
				if(!TextUtils.isEmpty(list.get(position).invitee_user_name))
				{
					holder.tv_detail.setText(list.get(position).invitee_user_name);	
				}
				else
				{
					holder.tv_detail.setText("");
				}
				holder.tv_money.setText("+" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_47bc07));
			}
			
			else if(list.get(position).daybook_type.equals("15"))
			{
				// Type 15 is shown exactly as type 8, minus the redundant else.
				holder.tv_name.setText("红包");				
				if(!TextUtils.isEmpty(list.get(position).invitee_user_name))
				{
					holder.tv_detail.setText(list.get(position).invitee_user_name);	
				}
				holder.tv_money.setText("+" +list.get(position).money);
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.font_47bc07));
			}
		}
		
		
		// Without updated_at the time stays blank, so a recycled row shows no stale time.
		if(!TextUtils.isEmpty(list.get(position).updated_at))
		{
			holder.tv_time.setText(list.get(position).updated_at);	
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's four text views; one instance lives in each inflated row's tag.
	 */
	class ViewHolder
	{
		TextView tv_name;
		TextView tv_money;
		TextView tv_detail;
		TextView tv_time;
	}

}
