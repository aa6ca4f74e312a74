/*
 * Collects an email address and asks the server to mail the attached material of a product to it.
 * The product id comes from the starting intent's "id" extra. The send button checks the trimmed
 * address for emptiness, then its format, then network availability, and only then calls
 * getEnclosure. getEnclosure shows a progress hud, fills the inherited map, signs it and posts it.
 * The handler hides the hud and either confirms and closes the screen or shows the server's
 * message.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.EmailEnclosureResp;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.ScreenManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadDataActivity extends BaseActivity {

	private ImageView ivReturn;
	private Context context;
	private Button but_details;
	private CustomToast customToast;
	private EditText et_email;
	private String id;
	private String email;
	private ImageView iv_delete;
	private TextView tvTop;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_downloaddata);
		context = this;
		ScreenManager.getScreenManager().pushActivity(DownloadDataActivity.this);
	}

	@Override
	public void Instancebefore() {
		// This is null when the intent has no "id" extra. It is sent as products_id.
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void initView() {

		customToast = new CustomToast(context);
		but_details = (Button) findViewById(R.id.but_details);
		et_email = (EditText) findViewById(R.id.et_email);
		iv_delete=(ImageView)findViewById(R.id.iv_delete);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		tvTop=(TextView)findViewById(R.id.tvTop);
		tvTop.setText("下载资料");
		/*邮箱清空按钮*/
		DeleteclearContent.clearContent(et_email, iv_delete);
		
		
	}

	@Override
	public void InstanceAfter() {
		//返回按钮
		ivReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		//清空邮箱
		iv_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				et_email.setText("");
			}
		});
		// 获取邮箱收取资源文件
		but_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Trimming makes an all-space entry count as empty and stops edge spaces from
				// failing the regex.
				email = et_email.getText().toString().trim();
				if (TextUtils.isEmpty(email)) {
					customToast.show("邮箱地址不能为空", 10);
					et_email.requestFocus();// 获得焦点
				} else {
					if (!isEmail(email)) {
						customToast.show("邮箱地址格式不正确,请重新输入", 10);
						et_email.requestFocus();
					} else {
						// The request is only sent for a well-formed address while connected.
						// Otherwise the user gets a toast and stays on the screen.
						if(NetworkHelp.isNetworkAvailable(context)){
							getEnclosure();
						}else {
							customToast.show("网络已断开，请连接后重试。",10);
						}
						
					}
				}
			}
		});
	}

	
	// 与服务器交互，邮箱收取资料
	private void getEnclosure() {
		showHud("正在加载...");
		// 加入参数
		map.put("email", email);
		map.put("products_id", id);
		// The signature is computed from the map after email and products_id are in it, and is
		// then added under sign_msg.
		String key = HttpsignMsg.getPaixu(context, map);// 返回签名
		map.put("sign_msg", key);// 加入签名
		// 发送请求
		CommonController.getInstance().post("https://www.app.example/product/enclosure", map,	context, handler, EmailEnclosureResp.class);
	}
	//邮箱收取资料处理
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// 处理数据
				dismiss();
				EmailEnclosureResp resp = (EmailEnclosureResp) msg.obj;
				// Code "1" means the mail was sent. Any other code shows the server's msg and
				// keeps the screen open for another try.
				if (resp.code.equals("1")) {
					customToast.show("发送成功，请注意查收", 10);
					finish();
				} else {
					customToast.show(resp.msg,10);
				}
			};
		};
		/**
		 * 验证邮箱的正则表达式
		 * 
		 * @param email
		 * @return true 邮箱格式正确
		 */
		public boolean isEmail(String email) {
			String str = "^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@[A-Za-z0-9-_]+(\\.[A-Za-z0-9-_]+)*\\.([A-Za-z]{2,4})";
			Pattern p = Pattern.compile(str);
			Matcher m = p.matcher(email);

			return m.matches();
		}
		
		
		@Override
		protected void onResume() {
			super.onResume();
			// Page visit and time-on-page tracking, closed by the matching calls in onPause.
			MobclickAgent.onPageStart( "DownloadDataActivity" ); // 统计页面

			MobclickAgent.onResume(this);          //统计时长
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd( "DownloadDataActivity" );
			MobclickAgent.onPause(this);          //统计时长
		}
}
