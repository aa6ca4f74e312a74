/*
 * Backs an alphabetically grouped client list whose rows show a name, an order button and a letter
 * header above the first row of each letter group. getView reads the token and user id from shared
 * preferences. A button tap stores that row's name and card id in fields before getAuthis posts a
 * signed request, and handlerauth later reads those fields to open either the appointment screen
 * or the certification screen. getSectionForPosition and getPositionForSection together decide
 * which rows get a header.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.AuthisResp;
import com.garnetia.qianbuxian.bean.SortModel;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.ui.activity.AppointmentClientActivity;
import com.garnetia.qianbuxian.ui.activity.ClientDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.FinancialPlannerActivity;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list = null;
	private Context mContext;
	private String app_token;
	private String user_id;
	private CustomToast customToast;
	private String name;
	private String card_id;
	/**
	 * Display mode: "1" hides the order button and the letter headers, and any other value shows
	 * them; it is compared with equals, so it must not be null.
	 */
	private String staus = "0";
	/**
	 * Reused for every request; getAuthis clears it first so no parameter from an earlier call
	 * remains.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModel> list, String staus) {
		this.list = list;
		this.staus = staus;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		// Re-read on every row bind, so getAuthis sends whatever values were stored when a row was
		// last drawn.
		app_token = SharedPreferenceUtil.getInfoString(mContext, "app_token");
		user_id = SharedPreferenceUtil.getInfoString(mContext, "user_id");
		customToast = new CustomToast(mContext);
		ViewHolder viewHolder;
		final SortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_myclient, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.but_order = (Button) view.findViewById(R.id.but_order);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// In mode "1" the section methods are never called, so rows need no sort letters there.
		if (staus.equals("1")) {
			viewHolder.but_order.setVisibility(View.GONE);
			viewHolder.tvLetter.setVisibility(View.GONE);
		} else {
			viewHolder.but_order.setVisibility(View.VISIBLE);
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);

			LogUtil.Log("list.get(i).getSortLetters()====ssss"
					+ list.get(position).getSortLetters());
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				// Example with sort letters A, A, B: row 0 has section 65 and the first 'A' is at
				// 0, so header A shows; row 1 also maps to 0, so its header is hidden; row 2 has
				// 66, found first at 2, so header B shows.
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
		}
		viewHolder.tv_name.setText(this.list.get(position).getName());
		viewHolder.but_order.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					// Kept in fields because the response arrives later in handlerauth, which
					// reads whichever row was tapped last.
					name = list.get(position).name;
					card_id = list.get(position).card_id;
					getAuthis();
				}
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					// mContext must be an Activity, since both click paths cast it to start a
					// screen.
					Intent intent = new Intent(mContext,
							ClientDetialAcitivty.class);
					LogUtil.Log("id==========" + list.get(position).id);
					intent.putExtra("id", list.get(position).id);
					((Activity) mContext).startActivity(intent);
				}
			}
		});
		return view;

	}

	/**
	 * 验证理财师认证状态
	 */
	private Handler handlerauth = new Handler() {
		public void handleMessage(Message msg) {
			// Code "1" with is_authenticate or is_certificate equal to "2" opens the appointment
			// screen prefilled with the saved client; code "1" otherwise shows a toast and opens
			// the certification screen; code "666" goes to OtherLoginUtils.ShowDialog; any other
			// code does nothing.
			AuthisResp resp = (AuthisResp) msg.obj;
			if (resp.code.equals("1")) {
				if (resp.request.is_authenticate.equals("2") || resp.request.is_certificate.equals("2")) {
					Intent intent = new Intent(mContext,
							AppointmentClientActivity.class);
					intent.putExtra("clientcome", "2");
					intent.putExtra("name", name);
					intent.putExtra("card_id", card_id);
					intent.putExtra("productCome", "2");
					((Activity) mContext).startActivity(intent);
				}else{
					customToast.show("请先进行理财师认证", 10);
					Intent intent = new Intent(mContext,
							FinancialPlannerActivity.class);
					((Activity)mContext).startActivity(intent);
				}

			}
			if (resp.code.equals("666")) {
				OtherLoginUtils.ShowDialog(mContext);
			}
		};
	};

	/**
	 * 请求理财师认证状态
	 */
	private void getAuthis() {
		map.clear();
		map.put("app_token", app_token);
		map.put("user_id", user_id);
		// The signature covers only app_token and user_id, because sign_msg is added after it is
		// computed.
		String signMsg = HttpsignMsg.getPaixu(mContext, map);
		map.put("sign_msg", signMsg);
		CommonController.getInstance().post(
				"https://api.example/financial/is_authtwo", map, mContext,
				handlerauth, AuthisResp.class);
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose upper-cased first letter equals the code, returning
		// -1 when none matches; every sort letter must be non-empty or charAt(0) throws.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			LogUtil.Log("list.get(i).getSortLetters()====" + list.get(i).getSortLetters());
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}

		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@SuppressLint("DefaultLocale")
	public Object[] getSections() {
		return null;
	}

	final static class ViewHolder {
		TextView tv_name;
		Button but_order;
		TextView tvLetter;

	}
}
