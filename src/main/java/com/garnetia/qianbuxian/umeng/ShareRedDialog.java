/*
 * Shows a bottom share sheet like ShareDialog, but it has six grid targets from ShareRedAdapter
 * and different fixed text. share(position) maps cells 0 to 5 to WeChat, WeChat Moments, QQ, QQ
 * Zone, Sina and SMS. Each platform is gated by its WeiXinInstall check. Each platform method
 * picks the bundled logo or a remote UMImage depending on whether imageUrl is empty. The SMS
 * target instead opens the system SMS composer with an invitation that carries targetUrl. Only the
 * five-argument constructor wires the layout, listeners and context, and the share methods need
 * that context to be an Activity.
 */
package com.garnetia.qianbuxian.umeng;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
public class ShareRedDialog extends Dialog {

	private Context context;
	String content = "理财师综合服务平台";
	/**
	 * Overwritten by the constructor's title argument; only the two shorter constructors leave it
	 * as "".
	 */
	String title = "";
	String targetUrl = "http://www.share-home.example";
	private String imageUrl;
	private Bitmap bitmap;
	/**
	 * Non-null only when imageUrl was null or empty, because the constructor decodes the logo just
	 * in that case.
	 */
	private UMImage image;


	public ShareRedDialog(Context context) {
		super(context);
	}

	public ShareRedDialog(Context context, boolean cancelable,
					  DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * @param title
	 *            标题
	 * @param imageUrl
	 *            图像
	 */
	public ShareRedDialog(Context context, int theme, String title,
					  String imageUrl, String url) {
		super(context, theme);
		this.context = context;
		this.imageUrl = imageUrl;
		this.targetUrl = url;
		this.title = title;

		View v = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
		GridView gridView = (GridView) v.findViewById(R.id.share_gridview);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);

		ShareRedAdapter adapter = new ShareRedAdapter(context);
		gridView.setAdapter(adapter);
		// This must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(v);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM); // 显示在底部
		window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Applies full-width, wrap-content sizing so that the sheet hugs the bottom edge.
		this.onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);

		gridView.setOnItemClickListener(new ShareItemClickListener(this));
		btn_cancel.setOnClickListener(new MyButtonClickListener(this));

		// A null or "" imageUrl both take this path and load the bundled logo drawable.
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("")) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.qbx_logos);
			image = new UMImage(context, bitmap);
		}

		// An empty or null url is replaced with the default home address.
		if (TextUtils.isEmpty(url) || url.equals("")) {
			targetUrl = "http://www.share-home.example";
		}

		if (!TextUtils.isEmpty(title) && title.equals("")) {

		}
	}

	/**
	 * The index comes from the grid cell order in ShareRedAdapter. Positions 2 and 3 both depend
	 * on the QQ client check, and position 5 needs no install check because it relies on the
	 * system SMS intent. For example, position 3 with QQ installed runs qzone(), and position 6 or
	 * above does nothing.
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
			if (appInstallQQ) {
				qq();
			} else {
				ToastUtils.showToast(context, "QQ空间未安装");
			}
		}else if (position == 3) {
			if (appInstallQQ) {
				qzone();
			} else {
				ToastUtils.showToast(context, "QQ空间未安装");
			}
		} else if (position == 4) {

			if (appInstallSina) {
				weibo();
			} else {
				ToastUtils.showToast(context, "新浪微博未安装");
			}

		} else if (position == 5) {


			// An empty "smsto:" URI opens the composer with no recipient. sms_body prefills the
			// invitation, with targetUrl appended at the end.
			Uri uri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", "我发现一个理财师工具很好用，邀请你一起来用" + targetUrl);
			// Without an app for ACTION_SENDTO (a tablet) the user is told so.
			try {
				context.startActivity(it);
			} catch (ActivityNotFoundException e) {
				ToastUtils.showToast(context, "短信未安装");
			}


		}

	}

	/**
	 * 微信
	 */
	private void weixin() {
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("")) {
			// Without a remote image, the logo bitmap is the media; withTitle and withMedia are
			// repeated with identical values.
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
					.withText("理财师综合服务平台！").withTitle(title)
					.withMedia(image).withTargetUrl(targetUrl).withTitle(title)
					.withMedia(image).setCallback(umShareListener).share();
		} else {

			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
					.withText("理财师综合服务平台！")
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
					.setCallback(umShareListener).withText("理财师综合服务平台！")
					.withTargetUrl(targetUrl).withTitle(title).withMedia(image)
					.share();
		} else {

			new ShareAction((Activity) context)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).withText("理财师综合服务平台！")
					.withTargetUrl(targetUrl).withTitle(title)
					.withMedia(new UMImage(context, imageUrl)).share();
		}

	}

	/**
	 * QQ空间
	 */
	private void qzone() {

		// Branches on imageUrl the same way as the WeChat methods, so QQ Zone gets the logo or the
		// remote image.
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("")) {
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
					.setCallback(umShareListener).withText("理财师综合服务平台！")
					.withTargetUrl(targetUrl).withTitle(title).withMedia(image)
					.share();
		} else {

			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
					.setCallback(umShareListener).withText("理财师综合服务平台！")
					.withTargetUrl(targetUrl).withTitle(title)
					.withMedia(new UMImage(context, imageUrl)).share();
		}

	}

	/**
	 * QQ
	 */
	private void qq() {
		// Follows the same logo-or-remote-image split, with the fixed platform text and the given
		// title.
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("")) {
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
					.setCallback(umShareListener).withText("理财师综合服务平台！")
					.withTargetUrl(targetUrl).withTitle(title).withMedia(image)
					.share();
		} else {

			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
					.setCallback(umShareListener).withText("理财师综合服务平台！")
					.withTargetUrl(targetUrl).withTitle(title)
					.withMedia(new UMImage(context, imageUrl)).share();
		}

	}

	/**
	 * 微博
	 */
	private void weibo() {
		// title goes into the text field and the fixed platform string into the title, the reverse
		// of the other targets.
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("")) {
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener).withText(title)
					.withTargetUrl(targetUrl).withTitle("理财师综合服务平台！")
					.withMedia(image).share();
		} else {

			// With a remote image URL, this Sina share sends text, title and target URL but
			// attaches no media.
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener).withText(title)
					.withTargetUrl(targetUrl).withTitle("理财师综合服务平台！")
					.share();
		}


	}

	/**
	 * 分享结果回调
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT)
					.show();
		}

		// Success and failure each toast the platform name; a cancelled share produces no message.
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT)
					.show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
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
			// share may only toast or open the SMS app; the dialog is dismissed right after in
			// every case.
			share(position);
			dialog.dismiss();

		}

	}
}
