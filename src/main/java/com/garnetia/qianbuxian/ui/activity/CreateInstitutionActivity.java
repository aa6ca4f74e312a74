/*
 * Screen for creating an institution. The user enters a name, picks a date, enters a scale and
 * picks a licence photo. The confirm button checks these in that order and toasts the first one
 * missing. addTeam signs the text fields and posts them with the photo as a multipart upload.
 * handler receives the reply and, on success, opens the team audit screen and closes this one. The
 * photo path comes back through onActivityResult under the LICENSE request code.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.LoginPhoneBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.PhotoChoose;
import com.garnetia.qianbuxian.utils.QianbuxianUrl;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ScreenManagerTeam;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.Calendar;

/**
 * 创建机构: name, founding date, scale and licence photo, sent to team/add.
 */
public class CreateInstitutionActivity extends BaseActivity {
	/**
	 * Request code passed to PhotoChoose and checked again in onActivityResult; results with any
	 * other code are ignored.
	 */
	private static final int LICENSE = 1;
	private Context context;
	private String user_id, app_token;
	private CustomToast customToast;
	private ImageView ivReturn, iv_deleteMoneyMessage, iv_photo;
	private TextView tvTop, tv_time;
	private EditText et_institution, et_moneyMessage;
	private Button btn_confirm;
	/**
	 * Absolute path of the picked licence photo. It stays null until a pick succeeds, which the
	 * confirm check relies on.
	 */
	private String photoPath;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_create_institution);
		context = this;
		ScreenManagerTeam.getScreenManager().pushActivity(this);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		// imageLoader, map and mapPic are inherited. The loader is set up here, before
		// onActivityResult uses it to show the picked photo.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public void initView() {
		customToast = new CustomToast(context);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		tvTop = (TextView) findViewById(R.id.tvTop);
		et_institution = (EditText) findViewById(R.id.et_institution);
		tv_time = (TextView) findViewById(R.id.tv_time);
		et_moneyMessage = (EditText) findViewById(R.id.et_moneyMessage);
		iv_deleteMoneyMessage = (ImageView) findViewById(R.id.iv_deleteMoneyMessage);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	public void InstanceAfter() {
		tvTop.setText("创建机构");
		ivReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		DeleteclearContent.clearContent(et_moneyMessage, iv_deleteMoneyMessage);
		findViewById(R.id.ll_time).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date.
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months run from 0 to 11, hence month + 1, and %02d pads
						// single digits, so month index 2 prints as "03".
						tv_time.setText(String.format("%d-%02d-%02d", year, month + 1, day));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		findViewById(R.id.rl_photo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoChoose.showDialog(CreateInstitutionActivity.this, LICENSE);
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isFastDoubleClick reports true the tap is ignored, so quick repeat taps do
				// not send the request twice.
				if (ButtonClickUtils.isFastDoubleClick()) {
					return;
				}
				// Name and scale are trimmed so that blank input counts as empty. The date is read
				// untrimmed because only the picker writes it.
				if (TextUtils.isEmpty(et_institution.getText().toString().trim())) {
					customToast.show("请输入机构名称", 10);
				} else if (TextUtils.isEmpty(tv_time.getText().toString())) {
					customToast.show("请选择成立时间", 10);
				} else if (TextUtils.isEmpty(et_moneyMessage.getText().toString().trim())) {
					customToast.show("请输入机构规模", 10);
				} else if (photoPath == null) {
					customToast.show("请上传营业执照照片", 10);
				} else {
					addTeam();
				}
			}
		});
	}

	private void addTeam() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			// map is shared with other calls, so it is cleared before filling.
			map.clear();
			map.put("user_id", user_id);
			map.put("app_token", app_token);
			map.put("institution_name", et_institution.getText().toString().trim());
			map.put("establish_time", tv_time.getText().toString());
			map.put("scale", et_moneyMessage.getText().toString().trim());
			// The signature is computed over the five text fields before sign_msg is added; the
			// photo goes into mapPic, outside this signature call.
			String sign_msg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", sign_msg);
			mapPic.clear();
			// license is the part name the file is uploaded under.
			mapPic.put("license", photoPath);
			CommonController.getInstance().postMorePic(QianbuxianUrl.public_url + QianbuxianUrl.TeamAdd,
					map, mapPic, context, handler, LoginPhoneBean.class);
		} else {
			customToast.show("网络已断开，请连接后重试", 10);
		}
	}

	/** "1" shows the audit screen as a creation request ("3") in place of this one. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoginPhoneBean bean = (LoginPhoneBean) msg.obj;
			// "0" toasts the server message and "666" opens OtherLoginUtils' dialog; any other
			// code gets no feedback.
			if (bean.code.equals("1")) {
				Intent intent = new Intent(context, MyTeamAuditActivity.class);
				intent.putExtra("Statustype", "3");
				startActivity(intent);
				finish();
			} else if (bean.code.equals("0")) {
				customToast.show(bean.msg, 10);
			} else if (bean.code.equals("666")) {
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result leaves the earlier photo in place.
		if (requestCode == LICENSE && resultCode == RESULT_OK && data != null) {
			String path = PhotoChoose.getPath(context, data);
			if (path != null) {
				photoPath = path;
				imageLoader.displayImage("file://" + path, iv_photo);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking: onPageStart and onPageEnd bracket this page name and are paired
		// with the session's onResume and onPause calls.
		MobclickAgent.onPageStart("CreateInstitutionActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CreateInstitutionActivity");
		MobclickAgent.onPause(this);
	}
}
