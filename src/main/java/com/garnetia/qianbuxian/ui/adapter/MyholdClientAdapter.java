/*
 * Lists the products a customer holds as rows of item_myholdclientproduct, caching each row's
 * views in a ViewHolder on its tag. Each bind fills the title, amount, term, order number and date
 * range. It then uses the category both to choose how the earnings figure is labelled and
 * formatted and to pick the category icon. Rows have no click handling.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.CustomerDetailResp;
import com.garnetia.qianbuxian.utils.LogUtil;

import java.util.ArrayList;

/**
 * 客户持有产品
 * 
 * @ClassName: MyholdClientAdapter
 * 
 */
public class MyholdClientAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference and read on every bind; it must not be null.
	 */
	private ArrayList<CustomerDetailResp.CustomerDetailProduct> list;

	public MyholdClientAdapter(Context context, ArrayList<CustomerDetailResp.CustomerDetailProduct> list) {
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
		// Recycled rows reuse the tagged ViewHolder; findViewById runs only when a row is first
		// inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_myholdclientproduct, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_annualEarnings = (TextView) convertView
					.findViewById(R.id.tv_annualEarnings);
			holder.tv_actualMoney = (TextView) convertView
					.findViewById(R.id.tv_actualMoney);
			holder.tv_productTime = (TextView) convertView
					.findViewById(R.id.tv_productTime);
			holder.tv_typeName = (TextView) convertView
					.findViewById(R.id.tv_typeName);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			holder.tv_deadline = (TextView) convertView
					.findViewById(R.id.tv_deadline);
			holder.tv_titleNumber = (TextView) convertView
					.findViewById(R.id.tv_titleNumber);
			holder.image_icon = (ImageView) convertView.findViewById(R.id.image_icon);
			convertView.setTag(holder);
		}

		holder.tv_title.setText(list.get(position).short_name);
		// Suffixes add units: actual_money 30 shows as 30万, and product_time 12 shows as 12个月.
		holder.tv_actualMoney.setText(list.get(position).actual_money+"万");
		holder.tv_productTime.setText(list.get(position).product_time+"个月");
		holder.tv_titleNumber.setText("订单编号："+list.get(position).ordernumber);
		// The date range joins buy_time and deadline with 至 between them.
		holder.tv_date.setText(list.get(position).buy_time+"至"+list.get(position).deadline);
		LogUtil.Log("category===="+list.get(position).category);
		
		// Categories 4 and 5 show annual_earnings as it is, under the 当前净值 label. Any other
		// non-empty category appends % under 收益率, e.g. 8.5 becomes 8.5%. A null or empty category
		// skips both this block and the icon block, so a recycled row keeps the labels, earnings
		// text and icon of its previous product.
		if(!TextUtils.isEmpty(list.get(position).category)){
			if(list.get(position).category.equals("4")||list.get(position).category.equals("5")){
				holder.tv_annualEarnings.setText(list.get(position).annual_earnings);
				holder.tv_typeName.setText("当前净值");
				holder.tv_deadline.setText("运行期限");
			}else{
				holder.tv_typeName.setText("收益率");
				holder.tv_annualEarnings.setText(list.get(position).annual_earnings+"%");
				holder.tv_deadline.setText("产品期限");
			}
		}
		
		// Only categories 3 to 6 set an icon; other values leave the image unchanged.
		if(!TextUtils.isEmpty(list.get(position).category)){
			if(list.get(position).category.equals("3")){//信托
				holder.image_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xin));
			}else if(list.get(position).category.equals("4")){//股权
				holder.image_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gu));
			}else if(list.get(position).category.equals("5")){//证券期货
				holder.image_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zheng));
			}else if(list.get(position).category.equals("6")){//海外
				holder.image_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hai));
			}
		}
	

		return convertView;
	}

	/**
	 * Cache of the row's child views, filled once for each inflated row.
	 */
	class ViewHolder {
		TextView tv_title;// 标题
		TextView tv_annualEarnings;//年化收益
		TextView tv_actualMoney;//实际金额
		TextView tv_productTime;//期限
		TextView tv_typeName;//类型名称
		TextView tv_date;//日期
		TextView tv_deadline;//期限
		TextView tv_titleNumber;//订单编号
		ImageView image_icon;// 产品的分类有图标
	}
}
