/*
 * Renders product search results into item_product rows and sends a tap to either a detail screen
 * or an appointment screen. For each row, getView first reads the login and verification flags
 * through SharedPreferenceUtil. It then shows either a target annual yield (any category other
 * than "4" or "5") or the current net worth, decides whether the commission block is visible, and
 * colours the row by its status. kehuCome, fixed at construction, chooses the tap behaviour:
 * either AppointmentClientActivity followed by finishing the host, or a detail activity started
 * for result with request code 30. The context must be an Activity because the click handlers cast
 * it to one.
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
import com.garnetia.qianbuxian.bean.ProductSarchResp;
import com.garnetia.qianbuxian.ui.activity.AppointmentClientActivity;
import com.garnetia.qianbuxian.ui.activity.ProductDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.StockProductDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.ZhengquanProductDetialAcitivty;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.EnumMap;

public class SearchAdapter extends BaseAdapter {
	/**
	 * Search results, read by index in getCount, in getView and again at click time.
	 */
	private ArrayList<ProductSarchResp.ProductSarchPro> list;
	private EnumMap<EnumTest, String> currEnumMap;
	private Context context;
	/**
	 * The three login flags are refreshed from preferences at the start of every getView, so a
	 * change in login state shows on the next redraw without rebuilding the adapter.
	 */
	private String islogin,is_authenticate,is_certificate,kehuCome;

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * When kehuCome equals "1", every tap opens AppointmentClientActivity. It must not be null,
	 * because getView calls equals on it.
	 */
	public SearchAdapter(Context context, ArrayList<ProductSarchResp.ProductSarchPro> list,String kehuCome) {
		this.context = context;
		this.list = list;
		this.kehuCome=kehuCome;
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
		// A recycled convertView already holds its ViewHolder as its tag, so only new rows inflate
		// item_product and look up their views.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_product, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_expectYear = (TextView) convertView.findViewById(R.id.tv_expectYear);
			holder.tv_commission = (TextView) convertView.findViewById(R.id.tv_commission);
			holder.tv_investNum = (TextView) convertView.findViewById(R.id.tv_investNum);
			holder.tv_touziMoney = (TextView) convertView.findViewById(R.id.tv_touziMoney);
			holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);			
			holder.tv_progressd = (TextView) convertView.findViewById(R.id.tv_progressd);
			holder.ll_commission=(LinearLayout)convertView.findViewById(R.id.ll_commission);
			holder.tv_yuqi=(TextView)convertView.findViewById(R.id.tv_yuqi);
			convertView.setTag(holder);
		}
		
		// Categories "4" and "5" show a net worth instead of a yield. Every other category,
		// including unknown ones, takes this yield branch, and both of its earnings strings must
		// parse as doubles.
		if(!list.get(position).category.equals("4")&&!list.get(position).category.equals("5")){
			// Rates are stored as fractions and multiplied by 100 for display, so "0.065" is shown
			// as "6.5".
			Double ddmin=Double.parseDouble(list.get(position).min_annual_earnings);
			Double ddmax=Double.parseDouble(list.get(position).max_annual_earnings);
			holder.tv_yuqi.setText("目标年化");
			// Equality is tested on the raw strings, not the numbers. "0.1" and "0.1" show "10.0%",
			// while "0.10" and "0.1" take the range branch and show "10.0%~10.0%".
			if(list.get(position).min_annual_earnings.equals(list.get(position).max_annual_earnings)){
				holder.tv_expectYear.setText(String.format("%.1f", ddmin*100)+"%");
			}else{
				// For example, a min of "0.06" and a max of "0.085" display as "6.0%~8.5%".
				double min=ddmin*100;
				double max=ddmax*100;
				String maxs=String.format("%.1f", max);  
				String mins=String.format("%.1f", min);  
				holder.tv_expectYear.setText(mins+"%"+"~"+maxs+"%");				
			}
			// In the appointment flow, a tap passes searchCome "10" with the product id and name
			// to AppointmentClientActivity, then finishes the search activity so that Back does
			// not return to it.
			if(kehuCome.equals("1")){
				convertView.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View arg0) {
						if (!ButtonClickUtils.isFastDoubleClick()) {
							Intent intent = new Intent(context,AppointmentClientActivity.class);
							intent.putExtra("searchCome", "10");
							intent.putExtra("id", String.valueOf(list.get(position).id));
							intent.putExtra("productName", String.valueOf(list.get(position).name));
							context.startActivity(intent);
							((Activity) context).finish();
						}
					}
				});
			}else{
				// Otherwise, the tap opens ProductDetialAcitivty for result with request code 30,
				// so the result comes back to the host Activity's onActivityResult.
				convertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						if (!ButtonClickUtils.isFastDoubleClick()) {
							LogUtil.Log("跳转到产品详情========");
							Intent intent = new Intent(context,ProductDetialAcitivty.class);
							intent.putExtra("id", String.valueOf(list.get(position).id));
							intent.putExtra("category",String.valueOf(list.get(position).category));
							((Activity) context).startActivityForResult(intent,30);
						}
					}
				});
			}						
		}else{
			// Net-worth categories show current_net_worth as given, with no number formatting and
			// no percent sign.
			holder.tv_yuqi.setText("当前净值");
			holder.tv_expectYear.setText(list.get(position).current_net_worth);
			// Outside the appointment flow, category "4" opens StockProductDetialAcitivty and "5"
			// opens ZhengquanProductDetialAcitivty, both for result with code 30.
			if(list.get(position).category.equals("4")&&!kehuCome.equals("1")){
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
			}else if(list.get(position).category.equals("5")&&!kehuCome.equals("1")){
				convertView.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View arg0) {
						if (!ButtonClickUtils.isFastDoubleClick()) {
							Intent intent = new Intent(context,ZhengquanProductDetialAcitivty.class);
							intent.putExtra("id", String.valueOf(list.get(position).id));
							intent.putExtra("category",String.valueOf(list.get(position).category));
							((Activity) context).startActivityForResult(intent,30);
						}
					}
				});
			}else if(!list.get(position).category.equals("4")&&!list.get(position).category.equals("5")&&!kehuCome.equals("1")){
				convertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						LogUtil.Log("跳转到产品详情");
						if (!ButtonClickUtils.isFastDoubleClick()) {
							Intent intent = new Intent(context,ProductDetialAcitivty.class);
							intent.putExtra("id", String.valueOf(list.get(position).id));
							intent.putExtra("category",String.valueOf(list.get(position).category));
							((Activity) context).startActivityForResult(intent,30);
						}
					}
				});
			}else if(kehuCome.equals("1")){
				convertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						if (!ButtonClickUtils.isFastDoubleClick()) {
							Intent intent = new Intent(context,AppointmentClientActivity.class);
							intent.putExtra("searchCome", "10");
							intent.putExtra("id", String.valueOf(list.get(position).id));
							intent.putExtra("productName", String.valueOf(list.get(position).name));
							context.startActivity(intent);
							((Activity) context).finish();
						}
					}
				});
			}			
		}		
		// The commission block shows only when is_login is "1" or "2" and either is_authenticate
		// or is_certificate is "2". An empty or any other is_login hides it.
		if(!TextUtils.isEmpty(islogin)&&(islogin.equals("1")||islogin.equals("2"))&&(is_authenticate.equals("2")||is_certificate.equals("2"))){
			holder.ll_commission.setVisibility(View.VISIBLE);
		}else{
			holder.ll_commission.setVisibility(View.GONE);
		}
		
		holder.tv_title.setText(list.get(position).name);
		// The row shows the term in months, the purchaser count in people, and the investment
		// threshold in units of 万 (ten thousand).
		holder.tv_deadline.setText(String.valueOf(list.get(position).product_time) + "个月");		
		holder.tv_progress.setText("预约中");
	    holder.tv_commission.setText(list.get(position).commission);
		holder.tv_investNum.setText(String.valueOf(list.get(position).purchase_number) + "人");
		holder.tv_touziMoney.setText(String.valueOf(list.get(position).investment_threshold) + "万");
		
		// Status "4" is the open state: it shows 预约中, shows the progress marker and applies accent
		// colours. Any other status shows 已约满 in grey and hides the marker. Both branches set the
		// same five text colours, so a recycled row never keeps the previous row's colours.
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
			holder.tv_progress.setTextColor(context.getResources().getColor(R.color.font_color_999999));
			holder.tv_commission.setTextColor(context.getResources().getColor(R.color.font_color_999999));
			holder.tv_expectYear.setTextColor(context.getResources().getColor(R.color.font_color_999999));
			holder.tv_investNum.setTextColor(context.getResources().getColor(R.color.font_color_666666));
			holder.tv_touziMoney.setTextColor(context.getResources().getColor(R.color.font_color_666666));
		}					
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_expectYear,tv_deadline, tv_progress, tv_touziMoney ,tv_progressd,tv_yuqi;
		TextView tv_commission;
		TextView tv_investNum;
		LinearLayout ll_commission;
	}
}
