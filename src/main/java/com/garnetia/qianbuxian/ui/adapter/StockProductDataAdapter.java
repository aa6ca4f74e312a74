/*
 * Lists the materials attached to an equity investment product, one name per row, with a divider
 * under every row but the last. Tapping a row opens the material detail screen with that entry's
 * source_path passed as a string extra, which needs the context to be an Activity for the cast.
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
import com.garnetia.qianbuxian.bean.ProductdetailsNetResp;
import com.garnetia.qianbuxian.ui.activity.ProductDetialDataAcitivty;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.ArrayList;

/**
 * 股权投资--资料列表
 *
 */
public class StockProductDataAdapter extends BaseAdapter {
	
	private String islogin;
	private String is_authenticate;
	private Context context;
	private ArrayList<ProductdetailsNetResp.ProductdetailsSource> list;
	private CustomToast customToast;
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	public StockProductDataAdapter(Context context, ArrayList<ProductdetailsNetResp.ProductdetailsSource> list){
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
	public View getView(final int position, View view, ViewGroup parent) {
		customToast = new CustomToast(context);
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		is_authenticate = SharedPreferenceUtil.getInfoString(context, "is_authenticate");
		final ViewHolder holder;
		if(view!=null){
			holder = (ViewHolder) view.getTag();
		}else{
			holder = new ViewHolder();
			// The holder stored in the view's tag lets recycled rows reuse the views found here
			// instead of searching again.
			view = View.inflate(context, R.layout.item_product_data, null);
			holder.tv_productName = (TextView) view.findViewById(R.id.tv_productName);
			holder.view = view.findViewById(R.id.view);
			view.setTag(holder);
		}
		LogUtil.Log("产品资料========"+list.get(position).name);
		holder.tv_productName.setText(list.get(position).name);
		// Visibility is set in both branches because a recycled row keeps its earlier state; with
		// three entries, only position 2 satisfies 2+1 == 3 and hides its divider.
		if(position+1==list.size()){
			holder.view.setVisibility(View.GONE);
		}else{
			holder.view.setVisibility(View.VISIBLE);
		}
		view.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(!ButtonClickUtils.isFastDoubleClick()){

					Intent intent = new Intent(context, ProductDetialDataAcitivty.class);
					// String.valueOf turns a null source_path into the text "null" rather than
					// passing null.
					intent.putExtra("source_path",
							String.valueOf(list.get(position).source_path));
					((Activity) context).startActivity(intent);

				}
			}
		});
		return view;
	}
	
	class ViewHolder{
		TextView tv_productName;
		View view;
	}


}
