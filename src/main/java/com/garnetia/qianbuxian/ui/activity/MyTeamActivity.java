/*
 * Team screen with links to institution creation, team search and the institution team view, plus
 * a form that submits an institution code to join a team. The confirm button checks the code
 * locally, getApplications posts it with the stored user_id and app_token, and handler either
 * opens MyTeamAuditActivity and closes this screen or shows the server's message in the hint line.
 * The code field is shared by the text watcher, the button and the request.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.LoginPhoneBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ScreenManagerTeam;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

/**
 * 我的团队
 */
public class MyTeamActivity extends BaseActivity {
	private Context 	context;
	private String 		user_id,app_token;
	private CustomToast	customToast;
	private ImageView	ivReturn;
	private TextView	tvTop;
	private TextView   tv_institutionTeam,tv_searchTeam,tv_createInstitution,tv_hintMessage,tv_phone;
	private Button		btn_confirm;
	private EditText	et_Letter,et_number,et_code;
	/**
	 * Trimmed text of et_code, refreshed by the text watcher and the confirm button and read by
	 * getApplications when it builds the request.
	 */
	private String		code;
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_team);
		context=this;
		// Registered on both activity stacks; MyTeamAuditActivity's return button finishes
		// everything on the ScreenManagerTeam stack as a group.
		ScreenManagerTeam.getScreenManager().pushActivity(this);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		user_id=SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token=SharedPreferenceUtil.getInfoString(context, "app_token");
	}

	@Override
	public void initView() {
		customToast=new CustomToast(context);
		ivReturn=(ImageView)findViewById(R.id.ivReturn);
		tvTop=(TextView)findViewById(R.id.tvTop);
		tv_institutionTeam=(TextView)findViewById(R.id.tv_institutionTeam);
		tv_searchTeam=(TextView)findViewById(R.id.tv_searchTeam);
		btn_confirm=(Button)findViewById(R.id.btn_confirm);
		et_code=(EditText)findViewById(R.id.et_code);
		tv_createInstitution=(TextView)findViewById(R.id.tv_createInstitution);
		tv_hintMessage=(TextView)findViewById(R.id.tv_hintMessage);
		
	}

	@Override
	public void InstanceAfter() {
		tvTop.setText("我的团队");
		ivReturn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//创建机构
		tv_createInstitution.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The screen is started only when isFastDoubleClick returns false; the other two
				 // links use the same guard.
				 if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent=new Intent(context,CreateInstitutionActivity.class);
					startActivity(intent);
				 }
			}
		});
		//查找团队
		tv_searchTeam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent=new Intent(context,SearchTeamActivity.class);
					startActivity(intent);
				 }
			}
		});
		//机构查看团队
		tv_institutionTeam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if (!ButtonClickUtils.isFastDoubleClick()) {
					 Intent intent=new Intent(context,InstitutionTeamActivity.class);
					 startActivity(intent);
				 }
			}
		});
		//拦截回车键
		et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes key events for Enter, so pressing it does nothing in the
				// field; IME actions with no key event return false and get default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
      //输入清空时清除提示
		et_code.addTextChangedListener(new TextWatcher() {
		
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				code = et_code.getText().toString().trim();
				// Only an emptied field clears the hint; an error stays visible while the user
				// edits a non-empty code.
				if (TextUtils.isEmpty(code)) {
						tv_hintMessage.setText("");
						et_code.requestFocus();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//校验机构代码
					code = et_code.getText().toString().trim();
					// Checked in order: empty shows the prompt, and fewer than 6 characters shows
					// the error, e.g. "12345" is rejected and "123456" is sent.
					if (TextUtils.isEmpty(code)) {
						tv_hintMessage.setText("提示：请输入您要加入团队的机构代码");
						et_code.requestFocus();
					}else if(code.length()<6){
						tv_hintMessage.setText("提示：您输入的机构代码错误");
						et_code.requestFocus();
					}else{
						getApplications();
					}
			}
		});
	}
	//申请入团队
	private void getApplications() {
		// Offline, only a toast is shown and nothing is posted.
		if(NetworkHelp.isNetworkAvailable(context)){//判断网络连接
		map.clear();
		map.put("user_id", user_id);
		map.put("code", code);
		map.put("app_token", app_token);
		// Signed over user_id, code and app_token before sign_msg itself goes into the map.
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		CommonController.getInstance().post
		("https://www.app.example/team/application", map, context, handler,LoginPhoneBean.class);
		}else{
			customToast.show("网络已断开，请连接后重试", 10);
		}
		
	}
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			LoginPhoneBean bean=(LoginPhoneBean) msg.obj;
			// Statustype 1 makes the audit screen show the join-submitted text; this screen
			// finishes, so going back does not return to the form.
			if(bean.code.equals("1")){
				Intent intent=new Intent(context, MyTeamAuditActivity.class);
				intent.putExtra("Statustype", "1");
				startActivity(intent);
				finish();
			}else{
				tv_hintMessage.setText("提示："+bean.msg);
			}
			// Code 666 also reaches the else branch above, so the message goes into the hint and
			// the dialog from OtherLoginUtils opens as well.
			if(bean.code.equals("666")){
				OtherLoginUtils.ShowDialog(context);
			}
		};
	
	};

	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches onPageStart in onResume.
		MobclickAgent.onPageEnd("MyTeamActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyTeamActivity"); 
		MobclickAgent.onResume(this);
	}
}
