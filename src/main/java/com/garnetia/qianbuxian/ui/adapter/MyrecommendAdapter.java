/*
 * Shows a recommendation ranking as item_myrecommend rows. Each row displays the mobile and name,
 * a money amount in 元, and a rank shown either as a medal image for the top three or as the number
 * in a ringed badge. Tapping a row opens MyRecommendDetailActivity for that invitee.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.RecommendIndexBean;
import com.garnetia.qianbuxian.ui.activity.MyRecommendDetailActivity;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;

import java.util.ArrayList;

/**
 * @ClassName: MyrecommendAdapter
 * 
 */
public class MyrecommendAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RecommendIndexBean.RecommendIndexList> list;

	public MyrecommendAdapter(Context context, ArrayList<RecommendIndexBean.RecommendIndexList> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean at that position from the backing list.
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
			convertView = View.inflate(context, R.layout.item_myrecommend, null);
			holder.tv_ranking = (TextView) convertView
					.findViewById(R.id.tv_ranking);
			holder.tv_redPackage = (TextView) convertView
					.findViewById(R.id.tv_redPackage);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.iv_ranking = (ImageView) convertView.findViewById(R.id.iv_ranking);
			convertView.setTag(holder);
		}

		// The name line is formatted as mobile(name).
		holder.tv_name.setText(list.get(position).mobile+"("+list.get(position).name+")");
		holder.tv_redPackage.setText(list.get(position).money+"元");
		// Ranks 1, 2 and 3 each show their own medal image and blank the text badge by clearing
		// its text and background; tv_ranking stays visible but empty. ranking must not be null.
		if(list.get(position).ranking.equals("1")){
			holder.iv_ranking.setVisibility(View.VISIBLE);
			holder.iv_ranking.setBackground(context.getResources().getDrawable(R.drawable.jin));
			holder.tv_ranking.setText("");
			holder.tv_ranking.setBackgroundDrawable(null);
		}else if(list.get(position).ranking.equals("2")){
			holder.iv_ranking.setVisibility(View.VISIBLE);
			holder.iv_ranking.setBackground(context.getResources().getDrawable(R.drawable.yin));
			holder.tv_ranking.setText("");
			holder.tv_ranking.setBackgroundDrawable(null);
		}else if(list.get(position).ranking.equals("3")){
			holder.iv_ranking.setVisibility(View.VISIBLE);
			holder.iv_ranking.setBackground(context.getResources().getDrawable(R.drawable.tong));
			holder.tv_ranking.setText("");
			holder.tv_ranking.setBackgroundDrawable(null);
		}else if(!list.get(position).ranking.equals("1")&&!list.get(position).ranking.equals("2")&&!list.get(position).ranking.equals("3")){
			holder.iv_ranking.setVisibility(View.GONE);
			holder.tv_ranking.setVisibility(View.VISIBLE);
			holder.tv_ranking.setText(list.get(position).ranking);
			holder.tv_ranking.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_ringred));
		}
		
		// The listener is set again on every bind, so it uses this row's current position. The
		// detail screen opens only when isFastDoubleClick returns false, and it receives
		// invitee_user_id.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					  Intent intent = new Intent(context,MyRecommendDetailActivity.class);
					  intent.putExtra("invitee_user_id", list.get(position).invitee_user_id);
					  context.startActivity(intent);
				  }
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_ranking;// 排名
		TextView tv_redPackage;// 红包
		TextView tv_name;// 姓名
		ImageView iv_ranking;
	}
}
