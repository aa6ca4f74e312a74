/*
 * Binds product rows for a list: each row shows name, term in months, purchaser count, investment
 * threshold in 万, commission, a yield figure and a reservation status, and tapping it opens a
 * detail screen with startActivityForResult request code 30. Categories "4" and "5" show the
 * current net worth, other categories a target annual figure built from the min and max earnings
 * strings. Login and authentication flags are read again from SharedPreferenceUtil on each getView
 * call and decide whether the commission block shows. The context must be an Activity, since
 * clicks cast it to one.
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
import com.garnetia.qianbuxian.bean.ProductListResp;
import com.garnetia.qianbuxian.ui.activity.ProductDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.StockProductDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.ZhengquanProductDetialAcitivty;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.EnumMap;

public class HotViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ProductListResp.ProductListState> list;
	/**
	 * islogin is set in the constructor but overwritten from preferences at the start of each
	 * getView, so the constructor value only stands until the first row is bound.
	 */
	private String islogin,is_authenticate,is_certificate;
	private EnumMap<EnumTest, String> currEnumMap;

	@Override
	public int getCount() {
		// The list is held by reference, so callers that change it must call notifyDataSetChanged
		// for the count and rows to follow.
		return list.size();
	}

	public HotViewAdapter(Context context, ArrayList<ProductListResp.ProductListState> list,String islogin) {
		this.context = context;
		this.list = list;
		this.islogin=islogin;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay with a product when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Reading the flags here rather than once lets rows bound after a login or authentication
		// change pick up the new state without rebuilding the adapter.
		islogin=SharedPreferenceUtil.getInfoString(context, "is_login");
		is_authenticate = SharedPreferenceUtil.getInfoString(context, "is_authenticate");
		is_certificate=SharedPreferenceUtil.getInfoString(context,"is_certificate");
		LogUtil.Log("islogin====="+islogin+"is_authenticate==="+is_authenticate);
		// A recycled row already carries its ViewHolder as tag and only a fresh inflate looks up
		// the child views, so every branch below must set each field it touches or the row keeps a
		// previous product's values.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_product, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_expectYear = (TextView) convertView
					.findViewById(R.id.tv_expectYear);
			holder.tv_commission = (TextView) convertView
					.findViewById(R.id.tv_commission);
			holder.tv_investNum = (TextView) convertView
					.findViewById(R.id.tv_investNum);
			holder.tv_touziMoney = (TextView) convertView
					.findViewById(R.id.tv_touziMoney);
			holder.tv_progress = (TextView) convertView
					.findViewById(R.id.tv_progress);
			holder.tv_deadline = (TextView) convertView
					.findViewById(R.id.tv_deadline);
			holder.tv_progressd = (TextView) convertView
					.findViewById(R.id.tv_progressd);
			holder.ll_commission=(LinearLayout)convertView.findViewById(R.id.ll_commission);
			holder.tv_yuqi=(TextView)convertView.findViewById(R.id.tv_yuqi);
			convertView.setTag(holder);
		}
		
		LogUtil.Log(list.get(position).category+"======category");
		// Categories "4" and "5" take the net-worth label and value instead of the annual earnings
		// range.
		if(list.get(position).category.equals("4") ||list.get(position).category.equals("5")){
			holder.tv_yuqi.setText("当前净值");
			holder.tv_expectYear.setText(list.get(position).current_net_worth);
			
			// Category "4" opens StockProductDetialAcitivty and "5" opens
			// ZhengquanProductDetialAcitivty, each passing id and category as strings; the result
			// comes back to the hosting activity under request code 30.
			if(list.get(position).category.equals("4")){//股权
				// Listeners are set on every bind, replacing whatever a recycled view carried, and
				// each captures this call's final position.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!ButtonClickUtils.isFastDoubleClick()) {
							LogUtil.Log(list.get(position).category+"======category4444");
							Intent intent = new Intent(context,StockProductDetialAcitivty.class);
							intent.putExtra("id", String.valueOf(list.get(position).id));
							intent.putExtra("category", String.valueOf(list.get(position).category));
							((Activity) context).startActivityForResult(intent, 30);
						}
					}
				});
			}else if(list.get(position).category.equals("5")){
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogUtil.Log(list.get(position).category+"======category55555");
						if (!ButtonClickUtils.isFastDoubleClick()) {
							Intent intent = new Intent(context,ZhengquanProductDetialAcitivty.class);
							intent.putExtra("id", String.valueOf(list.get(position).id));
							intent.putExtra("category", String.valueOf(list.get(position).category));
							((Activity) context).startActivityForResult(intent, 30);
						}
					}
				});
			}else{
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!ButtonClickUtils.isFastDoubleClick()) {
						LogUtil.Log(list.get(position).category+"======category--------");
						Intent intent = new Intent(context,
								ProductDetialAcitivty.class);
						intent.putExtra("id", String.valueOf(list.get(position).id));
						intent.putExtra("category", String.valueOf(list.get(position).category));
						((Activity) context).startActivityForResult(intent, 30);
					}
				}
			});
		}
		}else {
			// Both strings must parse as numbers: a null throws NullPointerException and other
			// text throws NumberFormatException, which ends the bind. Values are fractions, so
			// 0.065 becomes 6.5 after the multiplication by 100 below.
			Double ddmin = Double.parseDouble(list.get(position).min_annual_earnings);
			Double ddmax = Double.parseDouble(list.get(position).max_annual_earnings);
			holder.tv_yuqi.setText("目标年化");
			// The raw strings are compared. Equal values show one value, such as "0.08" giving "8.0%".
			// Values use one decimal in the default locale, such as "6.5%~8.0%".
			if(list.get(position).min_annual_earnings.equals(list.get(position).max_annual_earnings)){
				holder.tv_expectYear.setText(String.format("%.1f", ddmin*100d)+ "%");
			}else {
				double min =ddmin * 100d;
				double max=ddmax * 100d;
				String maxs = String.format("%.1f", max);
				String mins = String.format("%.1f", min);
				holder.tv_expectYear.setText(mins + "%" + "~" + maxs + "%");
			}
			// Every category other than "4" and "5" opens ProductDetialAcitivty.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtil.Log(list.get(position).category+"======category");
					if (!ButtonClickUtils.isFastDoubleClick()) {
						Intent intent = new Intent(context,
								ProductDetialAcitivty.class);
						intent.putExtra("id", String.valueOf(list.get(position).id));
						intent.putExtra("category", String.valueOf(list.get(position).category));
						((Activity) context).startActivityForResult(intent, 30);
					}
				}
			});
		}
		
		// The commission block hides when the login flag is empty or "3", or when neither
		// is_authenticate nor is_certificate is "2". For example islogin "1", is_authenticate "0",
		// is_certificate "2" shows it, while the same values with is_certificate "0" hide it.
		if(TextUtils.isEmpty(islogin) || (islogin.equals("3")||(!is_authenticate.equals("2")&&!is_certificate.equals("2")))){
			LogUtil.Log("=====islogin"+islogin);
			holder.ll_commission.setVisibility(View.GONE);	
		}else{
			LogUtil.Log(is_authenticate+"is_authenticate====="+"islogin"+islogin+"is_certificate===="+is_certificate);
			holder.ll_commission.setVisibility(View.VISIBLE);	
		}
		holder.tv_title.setText(list.get(position).name);
		holder.tv_deadline.setText(list.get(position).product_time + "个月");
		// This default is replaced by the status branch below in both of its cases.
		holder.tv_progress.setText("预约中");
		
		holder.tv_commission.setText(list.get(position).commission);//返佣
		holder.tv_investNum.setText(list.get(position).purchase_number + "人");
		holder.tv_touziMoney.setText(list.get(position).investment_threshold + "万");
	    // Status "4" shows 预约中 with accent colors; any other status, including an empty one, shows
	    // 已约满 and greys the figures. Both branches set the same five colors and the tv_progressd
	    // visibility so a recycled row does not keep the other state's styling.
	    if(list.get(position).status.equals("4")){
	    	holder.tv_progress.setText("预约中");
	    	holder.tv_progressd.setVisibility(View.VISIBLE);
	    	holder.tv_progress.setTextColor(context.getResources().getColor(R.color.font_color_fd5005));
	    	holder.tv_expectYear.setTextColor(context.getResources().getColor(R.color.font_color_fd5005));
	    	holder.tv_investNum.setTextColor(context.getResources().getColor(R.color.font_color_fd5005));
	    	holder.tv_touziMoney.setTextColor(context.getResources().getColor(R.color.font_color_47afe4));
	    	holder.tv_commission.setTextColor(context.getResources().getColor(R.color.font_color_fd5005));
	    }else{
			holder.tv_progress.setText("已约满");
			holder.tv_progressd.setVisibility(View.GONE);
			holder.tv_progress.setTextColor(
					context.getResources().getColor(R.color.font_color_999999));
			holder.tv_commission.setTextColor(context.getResources().getColor(R.color.font_color_999999));
			holder.tv_expectYear.setTextColor(context.getResources().getColor(R.color.font_color_999999));
			holder.tv_investNum.setTextColor(context.getResources().getColor(R.color.font_color_666666));
			holder.tv_touziMoney.setTextColor(context.getResources().getColor(R.color.font_color_666666));
	    }

		return convertView;
	}

	/**
	 * Caches a row's child views on its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView tv_commission, tv_expectYear, tv_deadline,
				tv_investNum, tv_touziMoney, tv_progress, tv_title,tv_progressd,tv_yuqi;
		public LinearLayout ll_commission;

	}
}
