/*
 * Lets the user submit a business card photo and a certificate photo for financial planner
 * authentication, and shows each one's review state. On open it requests the authentication
 * status, and handlerAuth feeds both slots through showState. Picking a photo stores its path by
 * request code and shows it. submit then sends each picked photo through its own request and
 * handler, so the two uploads succeed or fail separately. A successful upload clears that path and
 * marks the slot 审核中, so pressing submit again resends only what is still pending.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.AuthisResp;
import com.garnetia.qianbuxian.bean.CardUploadResp;
import com.garnetia.qianbuxian.bean.PublicBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.PhotoChoose;
import com.garnetia.qianbuxian.utils.QianbuxianUrl;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

/**
 * 理财师认证: the business card (名片, card_upload) and the certificate (证书, upload), each with its
 * state from financial/is_authtwo: "1" 审核中, "2" 已认证, "3" 未通过 with the reason, else 未提交.
 */
public class FinancialPlannerActivity extends BaseActivity {
	/**
	 * Request codes for PhotoChoose; onActivityResult uses them to route the picked path to the
	 * card slot or the certificate slot.
	 */
	private static final int CARD = 1, CERTIFICATE = 2;
	private Context context;
	private String user_id, app_token;
	private CustomToast customToast;
	private ImageView ivReturn, iv_card, iv_Certificate;
	private TextView tvTop, tv_ming, tv_zheng, tv_reason, tv_reasonCertificate;
	private View rl_photo, ll_sendCard, ll_reason, rl_certificate, ll_sendCertificate, ll_reasonCertificate;
	private Button but_submit;
	/**
	 * Paths of photos picked but not yet accepted by the server; null means there is nothing to
	 * send for that slot.
	 */
	private String cardPath, certificatePath;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_financialplanner);
		context = this;
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		// The loader is set up before getAuthis, whose reply displays the stored photos through
		// it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public void initView() {
		customToast = new CustomToast(context);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tv_ming = (TextView) findViewById(R.id.tv_ming);
		rl_photo = findViewById(R.id.rl_photo);
		ll_sendCard = findViewById(R.id.ll_sendCard);
		iv_card = (ImageView) findViewById(R.id.iv_card);
		ll_reason = findViewById(R.id.ll_reason);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_zheng = (TextView) findViewById(R.id.tv_zheng);
		rl_certificate = findViewById(R.id.rl_certificate);
		ll_sendCertificate = findViewById(R.id.ll_sendCertificate);
		iv_Certificate = (ImageView) findViewById(R.id.iv_Certificate);
		ll_reasonCertificate = findViewById(R.id.ll_reasonCertificate);
		tv_reasonCertificate = (TextView) findViewById(R.id.tv_reasonCertificate);
		but_submit = (Button) findViewById(R.id.but_submit);
	}

	@Override
	public void InstanceAfter() {
		tvTop.setText("理财师认证");
		ivReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoChoose.showDialog(FinancialPlannerActivity.this, CARD);
			}
		});
		rl_certificate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoChoose.showDialog(FinancialPlannerActivity.this, CERTIFICATE);
			}
		});
		but_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					// Either photo alone is enough; the toast shows only when neither has been
					// picked.
					if (cardPath == null && certificatePath == null) {
						customToast.show("请上传名片或证书照片", 10);
					} else {
						submit();
					}
				}
			}
		});
		// The status is loaded each time the screen is built, after all listeners are set.
		getAuthis();
	}

	private void getAuthis() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			map.clear();
			// The status request carries only the token and user id, and it is signed over both.
			map.put("app_token", app_token);
			map.put("user_id", user_id);
			String sign_msg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", sign_msg);
			CommonController.getInstance().post(QianbuxianUrl.public_url + QianbuxianUrl.FinancialAuthis,
					map, context, handlerAuth, AuthisResp.class);
		} else {
			customToast.show("网络已断开，请连接后重试", 10);
		}
	}

	/** The business card goes alone as the file part "card"; the certificate as "certificate". */
	private void submit() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			map.clear();
			map.put("app_token", app_token);
			map.put("user_id", user_id);
			// One signed map serves both uploads, and neither request adds fields to it here.
			String sign_msg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", sign_msg);
			// The card goes through postFile, with the token and user id passed again as arguments
			// and null for its second file argument.
			if (cardPath != null) {
				CommonController.getInstance().postFile(QianbuxianUrl.public_url + QianbuxianUrl.FinancialCardUpload,
						map, cardPath, null, context, handlerCard, CardUploadResp.class, app_token, user_id);
			}
			if (certificatePath != null) {
				mapPic.clear();
				mapPic.put("certificate", certificatePath);
				CommonController.getInstance().postMorePic(QianbuxianUrl.public_url + QianbuxianUrl.FinancialUpload,
						map, mapPic, context, handlerCertificate, PublicBean.class);
			}
		} else {
			customToast.show("网络已断开，请连接后重试", 10);
		}
	}

	/** Shows one slot: its state, its photo (a url, "no" or empty for none) and the reason when refused. */
	private void showState(String state, String photo, String reason, TextView tvState, View llSend,
			ImageView ivPhoto, View llReason, TextView tvReason) {
		// equals is called on the literal, so a null state reads as 未提交 instead of throwing.
		if ("1".equals(state)) {
			tvState.setText("审核中");
		} else if ("2".equals(state)) {
			tvState.setText("已认证");
		} else if ("3".equals(state)) {
			tvState.setText("未通过");
		} else {
			tvState.setText("未提交");
		}
		llReason.setVisibility("3".equals(state) ? View.VISIBLE : View.GONE);
		// handlerAuth passes the same resp.request.reason to both slots.
		tvReason.setText(reason);
		// With no stored photo the views are left untouched, so the send prompt stays visible.
		if (!TextUtils.isEmpty(photo) && !photo.equals("no")) {
			llSend.setVisibility(View.GONE);
			ivPhoto.setVisibility(View.VISIBLE);
			imageLoader.displayImage(photo, ivPhoto);
		}
	}

	private Handler handlerAuth = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AuthisResp resp = (AuthisResp) msg.obj;
			// On "1" both slots are refreshed. "0" toasts the server message and "666" opens
			// OtherLoginUtils' dialog; other codes do nothing.
			if (resp.code.equals("1")) {
				showState(resp.request.is_authenticate, resp.request.card, resp.request.reason,
						tv_ming, ll_sendCard, iv_card, ll_reason, tv_reason);
				showState(resp.request.is_certificate, resp.request.certificate, resp.request.reason,
						tv_zheng, ll_sendCertificate, iv_Certificate, ll_reasonCertificate, tv_reasonCertificate);
			} else if (resp.code.equals("0")) {
				customToast.show(resp.msg, 10);
			} else if (resp.code.equals("666")) {
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};

	private Handler handlerCard = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CardUploadResp resp = (CardUploadResp) msg.obj;
			if (resp.code.equals("1")) {
				// Clearing the path makes the next submit skip the card. The refusal reason is
				// hidden because a new card is now under review.
				cardPath = null;
				tv_ming.setText("审核中");
				ll_reason.setVisibility(View.GONE);
			} else if (resp.code.equals("0")) {
				customToast.show(resp.msg, 10);
			} else if (resp.code.equals("666")) {
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};

	private Handler handlerCertificate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PublicBean resp = (PublicBean) msg.obj;
			if (resp.code.equals("1")) {
				// Same as the card: the next submit skips the certificate, and its old refusal
				// reason is hidden.
				certificatePath = null;
				tv_zheng.setText("审核中");
				ll_reasonCertificate.setVisibility(View.GONE);
			} else if (resp.code.equals("0")) {
				customToast.show(resp.msg, 10);
			} else if (resp.code.equals("666")) {
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This is checked before the request code, so a cancelled pick for either slot changes
		// nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String path = PhotoChoose.getPath(context, data);
		// A path that PhotoChoose cannot resolve is dropped without a message.
		if (path == null) {
			return;
		}
		if (requestCode == CARD) {
			cardPath = path;
			ll_sendCard.setVisibility(View.GONE);
			iv_card.setVisibility(View.VISIBLE);
			imageLoader.displayImage("file://" + path, iv_card);
		} else if (requestCode == CERTIFICATE) {
			certificatePath = path;
			ll_sendCertificate.setVisibility(View.GONE);
			iv_Certificate.setVisibility(View.VISIBLE);
			imageLoader.displayImage("file://" + path, iv_Certificate);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart("FinancialPlannerActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FinancialPlannerActivity");
		MobclickAgent.onPause(this);
	}
}
