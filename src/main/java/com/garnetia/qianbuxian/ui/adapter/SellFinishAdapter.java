/*
 * Lists products that are shown as fully booked, using item_productfinish rows. Like the search
 * list, getView reads the login and verification flags from SharedPreferenceUtil on every call,
 * shows either a yield or the current net worth depending on category, and shows or hides the
 * commission block. Unlike it, every row is marked 已约满 and no status colouring is applied. Taps
 * open a detail activity for result with request code 30, so the context must be an Activity.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.EnumTest;
import com.garnetia.qianbuxian.bean.ProductMoreResp;
import com.garnetia.qianbuxian.ui.activity.ProductDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.StockProductDetialAcitivty;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.EnumMap;

public class SellFinishAdapter extends BaseAdapter {
	private ArrayList<ProductMoreResp.ProductMoreData> list;
	private EnumMap<EnumTest, String> currEnumMap;
	private Context context;
	/**
	 * These flags are re-read at the start of each getView, so a change in login state shows on
	 * the next redraw.
	 */
	private String islogin,is_authenticate,is_certificate;

	@Override
	public int getCount() {
		return list.size();
	}

	public SellFinishAdapter(Context context,
			ArrayList<ProductMoreResp.ProductMoreData> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		islogin=SharedPreferenceUtil.getInfoString(context, "is_login");
		is_authenticate=SharedPreferenceUtil.getInfoString(context, "is_authenticate");
		is_certificate=SharedPreferenceUtil.getInfoString(context, "is_certificate");
		ViewHolder holder;
		// A recycled convertView brings its ViewHolder as its tag, so inflating and view lookups
		// happen only for new rows.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_productfinish, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_expectYear = (TextView) convertView.findViewById(R.id.tv_expectYear);
			holder.tv_commission = (TextView) convertView.findViewById(R.id.tv_commission);
			holder.tv_investNum = (TextView) convertView.findViewById(R.id.tv_investNum);
			holder.tv_touziMoney = (TextView) convertView.findViewById(R.id.tv_touziMoney);
			holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.tv_progressd = (TextView) convertView.findViewById(R.id.tv_progressd);
			holder.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
			holder.ll_commission=(LinearLayout)convertView.findViewById(R.id.ll_commission);
			holder.tv_yuqi=(TextView)convertView.findViewById(R.id.tv_yuqi);
			convertView.setTag(holder);
		}
	    
		holder.tv_title.setText(list.get(position).name);
		// Categories other than "4" and "5" show the target annual yield, and both earnings
		// strings must parse as doubles.
		if(!list.get(position).category.equals("4")&&!list.get(position).category.equals("5")){	
			holder.tv_yuqi.setText("目标年化");
			Double ddmin=Double.parseDouble(list.get(position).min_annual_earnings);
			Double ddmax=Double.parseDouble(list.get(position).max_annual_earnings);
			// The two strings are compared as text. A min of "0.065" with a max of "0.08" gives
			// "6.5%~8.0%", while two identical strings give a single value such as "8.0%".
			if(list.get(position).min_annual_earnings.equals(list.get(position).max_annual_earnings)){
				holder.tv_expectYear.setText(String.format("%.1f", ddmin*100)+"%");
			}else{
				String maxs=String.format("%.1f", ddmax*100);  
				String mins=String.format("%.1f", ddmin*100);  
				holder.tv_expectYear.setText(mins+"%"+"~"+maxs+"%");
			}
		    // Yield products open ProductDetialAcitivty for result with request code 30, passing
		    // their id and category as strings.
		    convertView.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(context,ProductDetialAcitivty.class);
					intent.putExtra("id", String.valueOf(list.get(position).id));
					intent.putExtra("category",String.valueOf(list.get(position).category));
					((Activity) context).startActivityForResult(intent,30);
				}
			}
		  });
		}else{
			// Unlike the search list, categories "4" and "5" both open StockProductDetialAcitivty
			// here, with the category passed along.
			holder.tv_yuqi.setText("当前净值");
			holder.tv_expectYear.setText(list.get(position).current_net_worth);
			convertView.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View arg0) {
					if (!ButtonClickUtils.isFastDoubleClick()) {
						Intent intent = new Intent(context,StockProductDetialAcitivty.class);
						intent.putExtra("id", String.valueOf(list.get(position).id));
						intent.putExtra("category",String.valueOf(list.get(position).category));
						((Activity) context).startActivityForResult(intent,30);
					}
				}
			  });
		}
		
		// The commission block is visible only when is_login is "1" or "2" and either
		// is_authenticate or is_certificate is "2".
		if(!TextUtils.isEmpty(islogin)&&(islogin.equals("1")||islogin.equals("2"))&&(is_authenticate.equals("2")||is_certificate.equals("2"))){
			holder.ll_commission.setVisibility(View.VISIBLE);
		}else{
			holder.ll_commission.setVisibility(View.GONE);
		}
		holder.tv_deadline.setText(String.valueOf(list.get(position).product_time) + "个月");
		// Every row shows 已约满 and hides the progress marker, whatever its status field holds.
		holder.tv_progress.setText("已约满");
		holder.tv_progressd.setVisibility(View.GONE);
		holder.tv_commission.setText(list.get(position).commission);
		holder.tv_investNum.setText(String.valueOf(list.get(position).purchase_number) + "人");
		holder.tv_touziMoney.setText(String.valueOf(list.get(position).investment_threshold) + "万");
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_expectYear,tv_deadline, tv_progress, tv_investNum , tv_touziMoney,tv_progressd,tv_yuqi;
		TextView tv_commission;
		LinearLayout ll_commission;
	}
}
