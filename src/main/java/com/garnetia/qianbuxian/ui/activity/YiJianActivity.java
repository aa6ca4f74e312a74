/*
 * Feedback form: a text watcher turns the submit button orange and clickable once the trimmed
 * input is non-empty and at most 200 characters, and the click handler checks the same limits
 * again before calling getNetData. getNetData signs user_id, content and app_token and posts them
 * through CommonController, whose reply arrives as a PublicBean on the handler; a code of "1"
 * shows the server message and closes the screen. user_id and app_token come from shared
 * preferences in Instancebefore, so they hold the login stored when the screen opened.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.PublicBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

/**
 * 意见反馈
 * 
 */
public class YiJianActivity extends BaseActivity {

	private EditText etContent;
	private String content;
	private Button btn_confirm;
	private CustomToast customToast;
	private String user_id, app_token;
	private Context context;

	@Override
	public void loadViewLayout() {
		context = this;
		setContentView(R.layout.activity_yijian);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
	}

	@Override
	public void initView() {
		customToast = new CustomToast(context);
		((TextView) findViewById(R.id.tvTop)).setText("意见反馈");
		etContent = (EditText) findViewById(R.id.etContent);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

	}

	@Override
	public void InstanceAfter() {
		findViewById(R.id.ivReturn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The watcher keeps the trimmed text in content; the inner empty check repeats the
				// outer one, and the limit 201 admits 200 characters, so 200 characters enable the
				// button while 201 only show the toast.
				content = etContent.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					if (!TextUtils.isEmpty(content) && content.length() < 201) {
						btn_confirm.setClickable(true);
						btn_confirm.setBackground(getResources()
								.getDrawable(R.drawable.button_orange));
					} else {
						ToastUtils.showToast(context, "您最多能输入200个字符");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads and checks the text again on click because the watcher only warns about
				// overlong text and leaves the button as it was.
				content = etContent.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					customToast.show("请输入您宝贵的意见或建议(200字以内)", 10);
					etContent.requestFocus();
				} else if (content.length() > 200) {
					customToast.show("您最多能输入200个字符", 10);
					etContent.requestFocus();
				} else {
					getNetData();
				}
			}
		});

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			PublicBean vo = (PublicBean) msg.obj;
			// Only code "1" is handled; any other code leaves the screen open with nothing shown
			// here, and msg.obj must be a PublicBean or the cast throws.
			if (vo.code.equals("1")) {
				customToast.show(vo.msg, 10);
				finish();
			}
		}

	};

	private void getNetData() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			// map is inherited from the base activity; clearing it first keeps entries from an
			// earlier request out of the parameters and the signature.
			map.clear();
			map.put("user_id", user_id);
			map.put("content", content);
			map.put("app_token", app_token);
			// The signature is computed before sign_msg is added, so it covers only user_id,
			// content and app_token.
			String sign_msg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", sign_msg);
			CommonController.getInstance().post(
					"https://www.app.example/feedback/savefeedback", map, context, handler,
					PublicBean.class);

		} else {
			ToastUtils.showToast(context, "网络已断开，请连接后重试。");
		}

	}
	
	/***
	 * 微吗统计页面信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("YiJianActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("YiJianActivity");
		MobclickAgent.onPause(this);
	}

}
