/*
 * Shows a share sheet pinned to the bottom of the screen, with a grid of targets from ShareAdapter
 * and a cancel button. Tapping a cell calls share(position), which checks through WeiXinInstall
 * that the client app is installed. If it is, share builds a Umeng ShareAction from title,
 * targetUrl and either a remote image URL or the bundled logo; if not, it shows a toast. Results
 * come back through umShareListener as toasts. Only the five-argument constructor sets context,
 * the layout and the listeners, so the share paths depend on it.
 */
package com.garnetia.qianbuxian.umeng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.utils.WeiXinInstall;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog {

	private Context context;
	String content = "人闲，钱不能闲！";
	String title = "分享理财学堂";
	String targetUrl = "http://www.share-home.example";
	/**
	 * When empty, the constructor builds the bundled-logo image instead, and each share method
	 * then sends that; when set, each share wraps it in a new UMImage.
	 */
	private String imageUrl;
	private Bitmap bitmap;
	/**
	 * Assigned only in the constructor's empty-imageUrl branch, so it is null whenever a remote
	 * image URL was given.
	 */
	private UMImage image;


	public ShareDialog(Context context) {
		super(context);
	}

	public ShareDialog(Context context, boolean cancelable,
					   DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * @param title
	 *            标题
	 * @param imageUrl
	 *            图像
	 */
	public ShareDialog(Context context, int theme, String title,
					   String imageUrl, String url) {
		super(context, theme);
		// The share methods cast this to Activity, so the dialog must be created with an Activity.
		this.context = context;
		this.imageUrl = imageUrl;
		this.targetUrl = url;
		this.title = title;

		View v = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
		GridView gridView = (GridView) v.findViewById(R.id.share_gridview);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);

		ShareAdapter adapter = new ShareAdapter(context);
		gridView.setAdapter(adapter);
		// Android requires window features to be requested before setContentView, which would
		// otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(v);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM); // 显示在底部
		window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Pushes the edited width and height back to the window so that the sheet spans the full
		// screen width.
		this.onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);

		gridView.setOnItemClickListener(new ShareItemClickListener(this));
		btn_cancel.setOnClickListener(new MyButtonClickListener(this));

		// TextUtils.isEmpty already covers both null and "", so for example a null imageUrl
		// selects the logo bitmap.
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("")) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.qbx_logos);
			image = new UMImage(context, bitmap);
		}

		// A null or empty url falls back to the default home address, so targetUrl is never empty.
		if (TextUtils.isEmpty(url) || url.equals("")) {
			targetUrl = "http://www.share-home.example";
		}

		if (!TextUtils.isEmpty(title) && title.equals("")) {
			
		}
	}

	/**
	 * position is the grid cell index: 0 goes to WEIXIN, 1 to WEIXIN_CIRCLE and 2 to SINA, and any
	 * other index does nothing. For example, tapping cell 2 without the Sina client shows only a
	 * toast, and the click listener still dismisses the dialog.
	 */
	private void share(int position) {
		boolean appInstallQQ = WeiXinInstall.isQQClientAvailable(context);
		boolean appInstallWx = WeiXinInstall.isWeixinAvilible(context);
		boolean appInstallSina = WeiXinInstall.isSinaClientAvailable(context);

		if (position == 0) {
			if (appInstallWx) {
				weixin();
			} else {
				ToastUtils.showToast(context, "微信未安装");
			}

		} else if (position == 1) {

			if (appInstallWx) {
				wxCircle();
			} else {
				ToastUtils.showToast(context, "微信未安装");
			}

		} else if (position == 2) {
			if (appInstallSina) {
				weibo();
			} else {
				ToastUtils.showToast(context, "新浪微博未安装");
			}

		}

	}

	/**
	 * 微信
	 */
	private void weixin() {
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("")) {
			// In the logo branch, withTitle and withMedia are called twice with the same values.
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
					.withText("人闲，钱不能闲！").withTitle(title)
					.withMedia(image).withTargetUrl(targetUrl).withTitle(title)
					.withMedia(image).setCallback(umShareListener).share();
		} else {
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
					.withText("人闲，钱不能闲！")
					.withTitle(title).withMedia(new UMImage(context, imageUrl))
					.withTargetUrl(targetUrl).withTitle(title)
					.setCallback(umShareListener).share();
		}

	}

	/**
	 * 微信朋友圈
	 */
	private void wxCircle() {

		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("")) {
			new ShareAction((Activity) context)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).withText("人闲，钱不能闲！")
					.withTargetUrl(targetUrl).withTitle(title).withMedia(image)
					.share();
		} else {
			new ShareAction((Activity) context)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).withText("人闲，钱不能闲！")
					.withTargetUrl(targetUrl).withTitle(title)
					.withMedia(new UMImage(context, imageUrl)).share();
		}

	}

	/**
	 * QQ空间
	 */
	private void qzone() {
		// Uses the content field as text and the image field as media.
		new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
				.setCallback(umShareListener).withText(content)
				.withTargetUrl(targetUrl).withMedia(image).withTitle(title)
				.share();
	}

	/**
	 * QQ
	 */
	private void qq() {
		System.out.println("titil===" + title);
		new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener).withText(content)
				.withTargetUrl(targetUrl).withTitle(title).withMedia(image)
				.share();
	}

	/**
	 * 微博
	 */
	private void weibo() {
		// The roles of the strings are swapped from the WeChat methods: title becomes the text and
		// the fixed slogan becomes the title.
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("")) {
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener).withText(title)
					.withTargetUrl(targetUrl).withTitle("人闲，钱不能闲！")
					.withMedia(image).share();
		} else {
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener).withText(title)
					.withTargetUrl(targetUrl).withTitle("人闲，钱不能闲！")
					.withMedia(new UMImage(context, imageUrl)).share();
		}

	}

	/**
	 * 分享结果回调
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		// Each callback toasts the platform name with the outcome, using the context set by the
		// five-argument constructor.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT)
					.show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT)
					.show();
		}
	};

	private UMShareAPI umShareAPI;

	/**
	 * 取消按钮点击事件
	 */
	private class MyButtonClickListener implements View.OnClickListener {
		private Dialog dialog;

		public MyButtonClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View arg0) {
			dialog.dismiss();
		}
	}

	private class ShareItemClickListener implements AdapterView.OnItemClickListener {
		private Dialog dialog;

		public ShareItemClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The share runs first, and the dialog closes whatever the install check or share
			// result.
			share(position);
			dialog.dismiss();

		}

	}
}
