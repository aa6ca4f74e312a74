/*
 * Binds a list of school article beans to item_school rows, showing each row's title, column,
 * time, thumbnail and a pinned label, and opens the article in SchoolListWebviewActivity when the
 * row is tapped. The constructor builds the image display options and initialises the ImageLoader
 * singleton, and getView then uses both for every thumbnail. Rows are recycled through a
 * ViewHolder kept as the view's tag, so each bind has to reset every field it shows.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.SchoolListBean;
import com.garnetia.qianbuxian.ui.activity.SchoolListWebviewActivity;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;

import java.util.ArrayList;

public class SchoolAdapter extends BaseAdapter {
	/**
	 * Backing list, read by index in getCount, getItem, getView and again at click time. The
	 * constructor stores the caller's list itself, so later changes to it appear here once the
	 * view refreshes.
	 */
	private ArrayList<SchoolListBean.SchoolBean> list;
	private Context context;
	private String column;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public SchoolAdapter(Context context, ArrayList<SchoolListBean.SchoolBean> list,
			String column) {
		this.context = context;
		this.list = list;
		this.column = column;
		// One placeholder drawable covers loading, an empty URI and a failed load, so a recycled
		// row shows the placeholder instead of the previous row's image while its thumbnail loads.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.net_liebiao)
				.showImageForEmptyUri(R.drawable.net_liebiao)
				.showImageOnFail(R.drawable.net_liebiao).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
				.build();
		// ImageLoader is a process-wide singleton, and it must be initialised before displayImage
		// runs in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A non-null convertView was inflated by an earlier call and already carries its
		// ViewHolder, so the findViewById lookups are skipped.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.item_school, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_zhiding = (TextView) convertView.findViewById(R.id.tv_zhiding);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		}

		holder.tv_title.setText(list.get(position).title);
		holder.tv_type.setText(list.get(position).column);
		holder.tv_time.setText(list.get(position).time);		
		imageLoader.displayImage(list.get(position).thumbnail, holder.iv_icon, options);
		// An is_top value of 0 hides the pinned label and a value of 1 shows it.
		if (list.get(position).is_top==0) {
			holder.tv_zhiding.setVisibility(View.GONE);
		} else if (list.get(position).is_top==1) {
			holder.tv_zhiding.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind so that a recycled row opens its current item. The
		// item is read from list by position when the tap happens.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Taps that ButtonClickUtils.isFastDoubleClick reports as quick repeats are
				// ignored, so a double tap does not open the page twice.
				if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(context,
							SchoolListWebviewActivity.class);
					intent.putExtra("arcticle_id", list.get(position).id);
					intent.putExtra("column", list.get(position).column);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_zhiding,tv_time,tv_type;
		ImageView iv_icon;
	}
}
