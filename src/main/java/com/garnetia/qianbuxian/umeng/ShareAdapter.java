package com.garnetia.qianbuxian.umeng;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

/**
 * 分享面板的格子: 微信, 朋友圈, 新浪微博, in the order ShareDialog.share(position) reads them.
 */
public class ShareAdapter extends BaseAdapter {

	private Context context;
	private int[] icons;
	private String[] names;

	public ShareAdapter(Context context) {
		this(context, new int[] { R.drawable.weixin, R.drawable.friend, R.drawable.weibo },
				new String[] { "微信", "朋友圈", "新浪微博" });
	}

	protected ShareAdapter(Context context, int[] icons, String[] names) {
		this.context = context;
		this.icons = icons;
		this.names = names;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.share_item, null);
		}
		((ImageView) convertView.findViewById(R.id.share_icon)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.share_title)).setText(names[position]);
		return convertView;
	}
}
