/*
 * Lists the user's messages as rows showing a title, a date and an icon chosen by message type and
 * read state. Tapping a row opens MessageDetailActivity with that message's id. The constructor
 * builds image display options and initialises the shared ImageLoader singleton with a default
 * configuration. Rows are reused through a ViewHolder stored in the row's tag.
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
import com.garnetia.qianbuxian.bean.MyMessageBean;
import com.garnetia.qianbuxian.ui.activity.MessageDetailActivity;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<MyMessageBean.MessageBean> list;
	/**
	 * Process-wide singleton from Universal Image Loader; the constructor's init call configures
	 * this shared instance.
	 */
	public ImageLoader imageLoader =ImageLoader.getInstance();
	private DisplayImageOptions options;
	private String status;
	
	public MessageAdapter(Context context,ArrayList<MyMessageBean.MessageBean> list)
	{
		this.context=context;
		this.list=list;
		 // The same placeholder drawable is used while loading, for an empty URI and on failure;
		 // images are cached in memory and on disk and scaled exactly to the view.
		 options = new DisplayImageOptions.Builder()
		 .showImageOnLoading(R.drawable.net_order)
		 .showImageForEmptyUri(R.drawable.net_order)
		 .showImageOnFail(R.drawable.net_order)
		 .cacheInMemory(true)
		 .imageScaleType(ImageScaleType.EXACTLY)
		.cacheOnDisc(true)
		 .build();
		 imageLoader.init(ImageLoaderConfiguration.createDefault(context));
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
		if(convertView!=null)
		{
			holder=(ViewHolder) convertView.getTag();
		}
		else
		{
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_message, null);
			holder.iv_msg_icon = (ImageView) convertView.findViewById(R.id.iv_msg_icon);
			holder.tv_msg_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
			holder.tv_msg_time = (TextView) convertView.findViewById(R.id.tv_msg_time);
			 convertView.setTag(holder); 
		}
		
		holder.tv_msg_title.setText(list.get(position).title );
		// Keeps only the first ten characters of created_at, so the value must be at least ten
		// characters long or substring throws.
		holder.tv_msg_time.setText(list.get(position).created_at.substring(0, 10));
		
		//消息类型（1系统消息2红包3产品 ）is_read 是否阅读 0未阅读 1 已阅读
		if(list.get(position).type.equals("1"))
		{
			// is_read 0 means unread and takes the first icon; any other value takes the read
			// icon.
			if(list.get(position).is_read == 0)
			{
				holder.iv_msg_icon.setBackgroundResource(R.drawable.iconfont_xiaoxi);
			}
			else
			{
				holder.iv_msg_icon.setBackgroundResource(R.drawable.iconfont_xitong01);
			}
		}
		// Types are tested in separate ifs; a type outside 1–3 sets no icon, so a recycled row
		// keeps the icon of the message it showed before.
		if(list.get(position).type.equals("2"))
		{
			if(list.get(position).is_read == 0)
			{
				holder.iv_msg_icon.setBackgroundResource(R.drawable.iconfont_honbao);
			}
			else
			{
				holder.iv_msg_icon.setBackgroundResource(R.drawable.iconfont_hongbao01);
			}
		}
		
		if(list.get(position).type.equals("3"))
		{
			if(list.get(position).is_read == 0)
			{
				holder.iv_msg_icon.setBackgroundResource(R.drawable.iconfont_shuju);
			}
			else
			{
				holder.iv_msg_icon.setBackgroundResource(R.drawable.iconfont_shuju02);
			}
		}
		
		// Replaced on every bind so the row opens the message now at this position; it uses
		// startActivity on the plain context, so no result comes back.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MessageDetailActivity.class);
				intent.putExtra("msg_id", list.get(position).message_id);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds the row's icon and two text views; one instance lives in each inflated row's tag.
	 */
	class ViewHolder
	{
		ImageView iv_msg_icon;
		TextView tv_msg_title;
		TextView tv_msg_time;
		
	}
}
