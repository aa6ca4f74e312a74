/*
 * Lists product documents as item_product_data rows showing each name, with a divider view hidden
 * under the last row. Tapping a row starts ProductDetialDataAcitivty with the item's source_path
 * as a string extra. Views are cached in a ViewHolder on each row's tag.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.ProductdetailsResp;
import com.garnetia.qianbuxian.ui.activity.ProductDetialDataAcitivty;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.ArrayList;

public class ProductDataAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ProductdetailsResp.ProductdetailsSource> list;
	private String islogin;
	private String is_authenticate;
	private CustomToast customToast;

	public ProductDataAdapter(Context context, ArrayList<ProductdetailsResp.ProductdetailsSource> list) {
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
		// These three fields are reassigned on every getView call, which reads is_login and
		// is_authenticate from SharedPreferenceUtil each time a row is bound.
		customToast = new CustomToast(context);
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		is_authenticate = SharedPreferenceUtil.getInfoString(context, "is_authenticate");
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_product_data, null);
			holder.tv_productName = (TextView) convertView
					.findViewById(R.id.tv_productName);
			
			holder.view = convertView
					.findViewById(R.id.view);
			convertView.setTag(holder);
		}

		LogUtil.Log("产品资料========"+list.get(position).name);
		holder.tv_productName.setText(list.get(position).name);
		// The divider is hidden only at the last position; e.g. with 3 items, position 2 gives 2 +
		// 1 == 3 and hides it. The else branch restores it, so a recycled former last row shows
		// its divider again.
		if (position + 1 == list.size()) {
			holder.view.setVisibility(View.GONE);
		} else {
			holder.view.setVisibility(View.VISIBLE);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				  if (!ButtonClickUtils.isFastDoubleClick()) {
					  
					  // context is cast to Activity to start the screen, so the adapter must be
					  // built with an Activity context or the tap throws ClassCastException.
					  Intent intent = new Intent(context,ProductDetialDataAcitivty.class);
					  intent.putExtra("source_path", String.valueOf(list.get(position).source_path));
					  ((Activity) context).startActivity(intent);
					  
				  }
			}
		});
		

		return convertView;
	}

	class ViewHolder {
		TextView tv_productName;// 产品名称
		View view;
	}
}
