/*
 * Backs a list of fully booked products, where each row shows the product's name, term, buyer
 * count, threshold and commission, plus a fixed "fully booked" label. getView reads the login and
 * authentication flags from shared preferences on every call and reuses rows through a ViewHolder
 * stored in the row's tag. It picks one of two row forms by category. Categories 4 and 5 show the
 * current net worth and open the stock detail screen; any other category shows a target annual
 * yield and opens the general detail screen. Both screens are started for result with request code
 * 30, so the context must be an Activity.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.EnumTest;
import com.garnetia.qianbuxian.bean.ProductListResp;
import com.garnetia.qianbuxian.ui.activity.ProductDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.StockProductDetialAcitivty;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * 成功产品
 */
public class HotViewFinishAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Rows read this list by position at bind time; the constructor keeps the caller's list
	 * object, so changes to it show on the next redraw.
	 */
	private ArrayList<ProductListResp.ProductListState> list;
	/**
	 * Only written into the log line in getView.
	 */
	private String top;
	/**
	 * Overwritten from shared preferences at the start of every getView; together with
	 * is_authenticate it decides whether the commission block is visible.
	 */
	private String islogin;
	private String is_authenticate;
	private EnumMap<EnumTest, String> currEnumMap;

	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Stores the references only; nothing is read or drawn until getView runs.
	 */
	public HotViewFinishAdapter(Context context,ArrayList<ProductListResp.ProductListState> list,String top)
	{
		this.context=context;
		this.list=list;
		this.top=top;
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
		  // Read on every bind, so a login or authentication change takes effect on the next
		  // redraw without rebuilding the adapter.
		  islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		  is_authenticate=SharedPreferenceUtil.getInfoString(context, "is_authenticate");
		  ViewHolder holder;
		  // A recycled row carries the ViewHolder set in its tag when it was inflated, so
		  // findViewById runs once per row view.
		  if(convertView!=null)
		  {
			  holder = (ViewHolder) convertView.getTag();
		  }
		  
		  else
		  {
			  holder = new ViewHolder();
        	convertView = View.inflate(context, R.layout.item_productfinish,
				null);
        	holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
   			holder.tv_expectYear = (TextView) convertView.findViewById(R.id.tv_expectYear);
   			holder.tv_commission = (TextView) convertView.findViewById(R.id.tv_commission);
   			holder.tv_investNum = (TextView) convertView.findViewById(R.id.tv_investNum);
   			holder.tv_touziMoney = (TextView) convertView.findViewById(R.id.tv_touziMoney);
   			holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
   			holder.tv_progressd = (TextView) convertView.findViewById(R.id.tv_progressd);
   			holder.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
   			holder.ll_commission = (LinearLayout) convertView.findViewById(R.id.ll_commission);
   			holder.tv_yuqi = (TextView) convertView.findViewById(R.id.tv_yuqi);
        	    convertView.setTag(holder);
		  }	
		  
			WindowManager wm = ((Activity) context).getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			int purchaseLen=list.get(position).purchase_number.length()*14;
			 int timeLen=list.get(position).product_time.length()*14;
			 int thresholdLen=list.get(position).investment_threshold.length()*14;
			 int leng=(216+purchaseLen+timeLen+thresholdLen+60)*2;
			LogUtil.Log("qianbuxian", list.get(position).name+"name=======" + top+"top====");
			holder.tv_title.setText(list.get(position).name);
			
			
			// Category 4 or 5 selects the net-worth form; any other value, including one not
			// listed, takes the annual-yield form.
			if(list.get(position).category.equals("4") || list.get(position).category.equals("5"))
					{
					holder.tv_yuqi.setText("当前净值");
					holder.tv_expectYear.setText(list.get(position).current_net_worth);
					// The listener is set again on every bind, so a recycled row opens the product
					// now at this position; taps that ButtonClickUtils reports as fast doubles are
					// dropped.
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!ButtonClickUtils.isFastDoubleClick())
							{
								Intent intent = new Intent(context,StockProductDetialAcitivty.class);
								intent.putExtra("id", String.valueOf(list.get(position).id));
								intent.putExtra("category", String.valueOf(list.get(position).category));
								((Activity)context).startActivityForResult(intent, 30);
							}
						}
					});
					}
			else
					{
					holder.tv_yuqi.setText("目标年化");
					// Both bounds are parsed before the branch, so a missing or non-numeric value
					// throws even when only one bound would be shown.
					Double ddmin=Double.parseDouble(list.get(position).min_annual_earnings);
					Double ddmax=Double.parseDouble(list.get(position).max_annual_earnings);
					if(list.get(position).min_annual_earnings==list.get(position).max_annual_earnings)
					{
					// When the bounds match, the yield is shown as String.valueOf of the fraction
					// times 100, without the one-decimal formatting and percent sign used for a
					// range.
					holder.tv_expectYear.setText(String.valueOf(ddmin * 100));
					}
					else {
					double min = ddmin*100;
					double max = ddmax*100;
					// Fractions are scaled to percent and rounded to one decimal, e.g. min 0.065
					// and max 0.08 give "6.5%~8.0%".
					String maxs=String.format("%.1f", max);
					String mins=String.format("%.1f", min);
					holder.tv_expectYear.setText(mins+"%"+"~"+maxs+"%");
					}
					
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!ButtonClickUtils.isFastDoubleClick())
							{
								Intent intent = new Intent(context,ProductDetialAcitivty.class);
								intent.putExtra("id", String.valueOf(list.get(position).id));
								intent.putExtra("category", String.valueOf(list.get(position).category));
								((Activity)context).startActivityForResult(intent,30);
							}
						}
					});
					}
					
					// The commission block shows only when is_login is "1" or "2" and
					// is_authenticate is "2"; the emptiness check covers is_login alone.
					if(!TextUtils.isEmpty(islogin) && ( islogin.equals("1") || islogin.equals("2")) && is_authenticate.equals("2"))
					{
						holder.ll_commission.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.ll_commission.setVisibility(View.GONE);
					}
				
				// These fields are set for every category, so a recycled row never keeps the
				// previous product's term, counts or commission.
				holder.tv_deadline.setText(list.get(position).product_time+"个月");
				holder.tv_progress.setText("已约满");
				holder.tv_progressd.setVisibility(View.GONE);
				holder.tv_commission.setText(list.get(position).commission);
				holder.tv_investNum.setText(list.get(position).purchase_number+"人");
				holder.tv_touziMoney.setText(list.get(position).investment_threshold+"万");
		  
		 
		return convertView;
	}
	
	/**
	 * Holds the row's child views; one instance lives in each inflated row's tag.
	 */
	class ViewHolder
    {
    	TextView tv_title;
    	TextView tv_expectYear;
    	TextView tv_commission;
		TextView tv_investNum;
		TextView tv_touziMoney;
		TextView tv_progress;
		TextView tv_progressd;
		TextView tv_deadline;
		LinearLayout ll_commission;
		TextView tv_yuqi;
    }

}
