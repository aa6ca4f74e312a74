/*
 * Lists the user's clients by name, with an order button on each row. Tapping a row opens
 * ClientDetialAcitivty with the client's id. Tapping the button stores the client's name and card
 * id in fields and posts a signed request built from app_token and user_id. handlerauth then acts
 * on the response: code 1 with either flag equal to "2" opens AppointmentClientActivity for that
 * client; code 1 otherwise shows a toast and opens FinancialPlannerActivity; code 666 shows
 * OtherLoginUtils' dialog. The button handler, getAuthis and handlerauth share name, card_id and
 * map, so they reflect only the most recent tap.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.AuthisResp;
import com.garnetia.qianbuxian.bean.MyCustomerResp;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.ui.activity.AppointmentClientActivity;
import com.garnetia.qianbuxian.ui.activity.ClientDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.FinancialPlannerActivity;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyClientsAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<MyCustomerResp.MyCustomerList> list;
	/**
	 * Refreshed from preferences on every bind and read by getAuthis, so a request uses the value
	 * loaded at the last getView.
	 */
	private String app_token;
	private String user_id;
	private CustomToast customToast;
	private String is_authenticate;
	private String is_certificate;
	/**
	 * Set by the order button just before getAuthis; handlerauth reads it when the response
	 * arrives, so a second tap before then overwrites it.
	 */
	private String card_id;
	private String name;
	/**
	 * Reused for every request: cleared, filled, signed, and only then given sign_msg, so the
	 * signature does not cover itself.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String,String>();
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the adapter; msg.obj must be an AuthisResp.
	 */
	private Handler handlerauth = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			AuthisResp resp = (AuthisResp) msg.obj;
		if(resp.code.equals("1"))
		{
			// Either flag in the response being "2" is enough; the preference copies of these
			// flags are not consulted here.
			if(resp.request.is_authenticate.equals("2") || resp.request.is_certificate.equals("2"))
			{
					Intent intent = new Intent(context, AppointmentClientActivity.class);
					intent.putExtra("clientcome", "2");
					intent.putExtra("name", name);
					intent.putExtra("card_id", card_id);
					intent.putExtra("productCome", "2");
					((Activity)context).startActivity(intent);
				
			}
			else 
			{
				customToast.show("请先进行理财师认证",10);
				Intent intent = new Intent(context, FinancialPlannerActivity.class);
				((Activity)context).startActivity(intent);
			}
		}
		  // Checked separately from code 1, so a code that is neither triggers nothing.
		  if(resp.code.equals("666"))
			{
		    	  OtherLoginUtils.ShowDialog(context);
			}
		};
	};
	public MyClientsAdapter(Context context,ArrayList<MyCustomerResp.MyCustomerList> list)
	{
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
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		// A new CustomToast is created on each bind; handlerauth shows messages through the last
		// one created.
		customToast = new CustomToast(context);
		is_authenticate = SharedPreferenceUtil.getInfoString(context, "is_authenticate");
		is_certificate = SharedPreferenceUtil.getInfoString(context, "is_certificate");
		ViewHolder holder;
		if(convertView!=null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_myclient, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.but_order = (Button) convertView.findViewById(R.id.but_order);
			convertView.setTag(holder);
		}
		
		holder.tv_name.setText(list.get(position).name);
		// Replaced on every bind so the button acts on the client now at this position; taps that
		// ButtonClickUtils reports as fast doubles are dropped.
		holder.but_order.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
					if(!ButtonClickUtils.isFastDoubleClick())
					{
						name = list.get(position).name;
						card_id = list.get(position).card_id;
					getAuthis();
					}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!ButtonClickUtils.isFastDoubleClick())
				{
					Intent intent = new Intent(context,ClientDetialAcitivty.class);
					intent.putExtra("id", list.get(position).id);
					((Activity)context).startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	//验证
		private void getAuthis()
		{
	        // Clearing first drops any sign_msg left from a previous request before the new
	        // signature is computed.
	        map.clear();
	        map.put("app_token", app_token);
	        map.put("user_id", user_id);
	        //拿到签名
	       String signMsg = HttpsignMsg.getPaixu(context, map);
	       map.put("sign_msg", signMsg);
			// Posts the signed map; the parsed AuthisResp reaches handlerauth as msg.obj.
			CommonController.getInstance().post("https://www.api-host.example/financial/is_authtwo", map, context, handlerauth, AuthisResp.class);
		}
	/**
	 * Holds the row's name view and order button; one instance lives in each inflated row's tag.
	 */
	class ViewHolder
	{
		TextView tv_name;
		Button but_order;
		
		
	}

}
