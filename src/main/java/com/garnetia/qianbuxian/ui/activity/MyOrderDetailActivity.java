/*
 * Loads one order, named by the order_id extra, and lets the user cancel it or attach up to four
 * photos. Every request goes through putOrderParams, which rebuilds and signs the shared map, so
 * each call starts from the same signed fields. Each photo slot's index, 0 to 3, serves as the
 * PhotoChoose request code, as the index into iv_photos and iv_delects, and as the index into
 * PIC_KEYS that names its entry in mapPic. mapPic holds only photos that are picked and not yet
 * uploaded. After a successful cancel or upload the detail is fetched again, and showStoredPhotos
 * skips slots that still hold a pending pick.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.MyOrderDetailBean;
import com.garnetia.qianbuxian.bean.PublicBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.PhotoChoose;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.view.widget.CancelOrderDialog;
import com.garnetia.qianbuxian.view.widget.HintDialog;

/**
 * 订单详情: shows order/orderinfo, cancels the order after a confirm, and uploads the ID card and
 * bank card photos. MyOrderActivity reloads its list in onResume, so it shows the change on return.
 */
public class MyOrderDetailActivity extends BaseActivity {

	/**
	 * Base address; each request appends its own path to it.
	 */
	private static final String URL = "https://www.api.example/";
	/** Texts of order_status 0 to 11, as in MyOrderAdapter. */
	private static final String[] STATUS = { "已取消", "待处理", "预约中", "预约失败", "可进款", "审核中", "审核失败",
			"报单成功", "报单失败", "待结佣", "已结佣", "报单中" };
	/**
	 * Upload part names of the four slots: upcard holds the ID card (front, back), backcard the
	 * bank card (front, back); orderinfo returns each as "front url,back url".
	 */
	private static final String[] PIC_KEYS = { "upcard1", "upcard2", "backcard1", "backcard2" };

	private Context context;
	private String user_id, app_token, order_id;
	private CustomToast customToast;
	private TextView tv_orderNumber, tv_product_name, tv_kehuName, tv_baoMoney, tv_tuiMoney, tv_chengjiaoMoney,
			tv_dakuanDate, tv_dakuanInfo, tv_bezhu, tv_statuss;
	private View rl_cancelOrder;
	/**
	 * Slot views by index, in the order the slots are wired in InstanceAfter, and the same order
	 * as PIC_KEYS.
	 */
	private ImageView[] iv_photos = new ImageView[4];
	/**
	 * Delete marks, shown only while a slot holds a picked photo that has not been uploaded.
	 */
	private View[] iv_delects = new View[4];
	private DisplayImageOptions options;
	/**
	 * Kept in a field because the confirm listener is created inside the dialog's constructor call
	 * and must reach the dialog later to dismiss it.
	 */
	private HintDialog cancelDialog;

	@Override
	public void loadViewLayout() {
		context = this;
		setContentView(R.layout.activity_orderdetail);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		// The caller must pass order_id, since every request sends it.
		order_id = getIntent().getStringExtra("order_id");
		customToast = new CustomToast(context);
	}

	@Override
	public void initView() {
		TextView tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("订单详情");
		tv_orderNumber = (TextView) findViewById(R.id.tv_orderNumber);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_kehuName = (TextView) findViewById(R.id.tv_kehuName);
		tv_baoMoney = (TextView) findViewById(R.id.tv_baoMoney);
		tv_tuiMoney = (TextView) findViewById(R.id.tv_tuiMoney);
		tv_chengjiaoMoney = (TextView) findViewById(R.id.tv_chengjiaoMoney);
		tv_dakuanDate = (TextView) findViewById(R.id.tv_dakuanDate);
		tv_dakuanInfo = (TextView) findViewById(R.id.tv_dakuanInfo);
		tv_bezhu = (TextView) findViewById(R.id.tv_bezhu);
		tv_statuss = (TextView) findViewById(R.id.tv_statuss);
		rl_cancelOrder = findViewById(R.id.rl_cancelOrder);
		iv_photos[0] = (ImageView) findViewById(R.id.iv_photo_one);
		iv_photos[1] = (ImageView) findViewById(R.id.iv_photo_two);
		iv_photos[2] = (ImageView) findViewById(R.id.iv_photo_three);
		iv_photos[3] = (ImageView) findViewById(R.id.iv_photo_four);
		iv_delects[0] = findViewById(R.id.iv_one_delect);
		iv_delects[1] = findViewById(R.id.iv_two_delect);
		iv_delects[2] = findViewById(R.id.iv_three_delect);
		iv_delects[3] = findViewById(R.id.iv_four_delect);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.net_banner)
				.showImageOnFail(R.drawable.net_banner).cacheInMemory(true).cacheOnDisc(true).build();
		// The loader is set up before any photo is displayed, including those in replies to
		// getOrderDetail.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public void InstanceAfter() {
		findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The order here fixes what each index means: ID card front, ID card back, bank card
		// front, bank card back.
		int[] slots = { R.id.rl_userZheng, R.id.rl_userFan, R.id.rl_cardZheng, R.id.rl_cardFan };
		for (int i = 0; i < 4; i++) {
			// A final copy of i, because the listeners capture it.
			final int index = i;
			findViewById(slots[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhotoChoose.showDialog(MyOrderDetailActivity.this, index);
				}
			});
			// Drops a picked photo that is not uploaded yet.
			iv_delects[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing the key also stops showStoredPhotos from skipping this slot on the
					// next reload.
					mapPic.remove(PIC_KEYS[index]);
					iv_photos[index].setImageDrawable(null);
					iv_delects[index].setVisibility(View.GONE);
				}
			});
		}
		findViewById(R.id.but_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ButtonClickUtils.isFastDoubleClick()) {
					return;
				}
				// Submitting needs at least one pending pick; stored photos are not sent again.
				if (mapPic.isEmpty()) {
					customToast.show("请先选择要上传的照片", 10);
				} else if (NetworkHelp.isNetworkAvailable(context)) {
					uploadPhotos();
				} else {
					ToastUtils.showToast(context, "网络已断开，请连接后重试。");
				}
			}
		});
		rl_cancelOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm listener closes the dialog first, then cancels the order only when a
				// network is available.
				cancelDialog = new HintDialog(context, "温馨提示", "确定要取消该订单吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelDialog.dismiss();
						if (NetworkHelp.isNetworkAvailable(context)) {
							cancelOrder();
						} else {
							ToastUtils.showToast(context, "网络已断开，请连接后重试。");
						}
					}
				});
				cancelDialog.show();
			}
		});
		// The detail loads after all listeners are set.
		if (NetworkHelp.isNetworkAvailable(context)) {
			getOrderDetail();
		} else {
			ToastUtils.showToast(context, "网络已断开，请连接后重试。");
		}
	}

	/** Signs user_id, order_id and app_token into map, as every call of this screen sends them. */
	private void putOrderParams() {
		map.clear();
		map.put("user_id", user_id);
		map.put("order_id", order_id);
		map.put("app_token", app_token);
		// sign_msg is computed from the three fields before it is put, so it never signs itself.
		String signMsg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", signMsg);
	}

	private void getOrderDetail() {
		putOrderParams();
		CommonController.getInstance().post(URL + "order/orderinfo", map, context, handler, MyOrderDetailBean.class);
	}

	private void cancelOrder() {
		putOrderParams();
		CommonController.getInstance().post(URL + "order/cancelorder", map, context, handlerCancel, PublicBean.class);
	}

	private void uploadPhotos() {
		putOrderParams();
		// Sends the pending files in mapPic under their PIC_KEYS part names, along with the signed
		// order fields.
		CommonController.getInstance().postMorePic(URL + "order/order_upload", map, mapPic, context, handlerUpload,
				PublicBean.class);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyOrderDetailBean bean = (MyOrderDetailBean) msg.obj;
			if (bean.code.equals("1")) {
				MyOrderDetailBean.OrderDetailRequest order = bean.request;
				tv_orderNumber.setText(order.ordernumber);
				tv_product_name.setText(order.product_name);
				tv_kehuName.setText(order.customer_name);
				// Amounts are in 万 as in the order list.
				tv_baoMoney.setText(order.money + "万");
				tv_tuiMoney.setText(order.refund_money + "万");
				tv_chengjiaoMoney.setText(order.actual_money + "万");
				// paymoney_time is "0" until the money is paid.
				tv_dakuanDate.setText("0".equals(order.paymoney_time) ? "暂无" : order.paymoney_time);
				tv_dakuanInfo.setText(order.bank);
				tv_bezhu.setText(order.remark);
				// order_status indexes STATUS; for example, "7" shows 报单成功.
				int status = Integer.valueOf(order.order_status);
				tv_statuss.setText(STATUS[status]);
				// Status 0 is 已取消, so the cancel row is hidden for it and shown for every other
				// status.
				rl_cancelOrder.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
				// upcard fills slots 0 and 1, and backcard fills slots 2 and 3.
				showStoredPhotos(order.upcard, 0);
				showStoredPhotos(order.backcard, 2);
			} else if (bean.code.equals("0")) {
				customToast.show(bean.msg, 10);
			} else if (bean.code.equals("666")) {
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};

	private Handler handlerCancel = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PublicBean bean = (PublicBean) msg.obj;
			if (bean.code.equals("1")) {
				customToast.show("订单已取消", 10);
				// Reloads the detail so the status and the cancel row follow the server's new
				// state.
				getOrderDetail();
			} else if (bean.code.equals("0")) {
				// A refusal shows the server's reason in a dialog rather than a toast.
				new CancelOrderDialog(context, "温馨提示", bean.msg).show();
			} else if (bean.code.equals("666")) {
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};

	private Handler handlerUpload = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PublicBean bean = (PublicBean) msg.obj;
			if (bean.code.equals("1")) {
				customToast.show("上传成功", 10);
				// Clearing the pending picks before the reload lets showStoredPhotos fill every
				// slot from the server's urls.
				mapPic.clear();
				for (View delect : iv_delects) {
					delect.setVisibility(View.GONE);
				}
				getOrderDetail();
			} else if (bean.code.equals("0")) {
				customToast.show(bean.msg, 10);
			} else if (bean.code.equals("666")) {
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};

	/** Shows "front url,back url" in the slots first and first + 1, unless a new photo is picked there. */
	private void showStoredPhotos(String urls, int first) {
		if (TextUtils.isEmpty(urls)) {
			return;
		}
		// A limit of -1 keeps empty parts, so for ",back" the parts are "" and "back": the empty
		// first part is skipped and the back url still lands in the second slot.
		String[] parts = urls.split(",", -1);
		// At most two parts are used; anything after the second is ignored.
		for (int i = 0; i < parts.length && i < 2; i++) {
			if (!TextUtils.isEmpty(parts[i]) && !mapPic.containsKey(PIC_KEYS[first + i])) {
				imageLoader.displayImage(parts[i], iv_photos[first + i], options);
			}
		}
	}

	/** The slot's index (0 to 3) is the request code of the pick (PhotoChoose). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes above 3 are not slots of this screen, so they are ignored here.
		if (resultCode != RESULT_OK || data == null || requestCode > 3) {
			return;
		}
		String path = PhotoChoose.getPath(context, data);
		if (path == null) {
			customToast.show("获取图片失败，请重新选择", 10);
			return;
		}
		// Picking again for the same slot replaces its pending path.
		mapPic.put(PIC_KEYS[requestCode], path);
		imageLoader.displayImage("file://" + path, iv_photos[requestCode], options);
		iv_delects[requestCode].setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart("MyOrderDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyOrderDetailActivity");
		MobclickAgent.onPause(this);
	}
}
