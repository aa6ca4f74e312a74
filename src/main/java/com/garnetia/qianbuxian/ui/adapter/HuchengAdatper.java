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
import com.garnetia.qianbuxian.bean.HuchengListBean;
import com.garnetia.qianbuxian.ui.activity.SchoolWebviewActivity;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;

import java.util.ArrayList;

/**
 * Article rows of one column. A row opens the article in SchoolWebviewActivity, which takes the
 * column from prefs "column".
 */
public class HuchengAdatper extends BaseAdapter {
	private ArrayList<HuchengListBean.HuChengBean> list;
	private Context context;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public HuchengAdatper(Context context, ArrayList<HuchengListBean.HuChengBean> list) {
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.net_liebiao)
				.showImageForEmptyUri(R.drawable.net_liebiao)
				.showImageOnFail(R.drawable.net_liebiao).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
				.build();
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
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_hucheng, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_zhiding = (TextView) convertView.findViewById(R.id.tv_zhiding);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		}

		holder.tv_title.setText(list.get(position).title);
		holder.tv_time.setText(list.get(position).time);
		imageLoader.displayImage(list.get(position).thumbnail, holder.iv_icon, options);
		if (list.get(position).top == 0) {
			holder.tv_zhiding.setVisibility(View.GONE);
		} else if (list.get(position).top == 1) {
			holder.tv_zhiding.setVisibility(View.VISIBLE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(context, SchoolWebviewActivity.class);
					intent.putExtra("arcticle_id", list.get(position).id);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_zhiding, tv_time;
		ImageView iv_icon;
	}
}
