/*
 * Sets up process-wide services when the app starts: share platform keys, the Umeng share, push
 * and analytics SDKs, and how push messages are shown and opened. The instance initializer
 * registers the platform keys before onCreate runs. onCreate then configures analytics and
 * installs two handlers: a message handler that decides how a notification looks and a click
 * handler that decides which activity a tapped notification opens. A custom action or a URL opened
 * while the app runs leads to SchoolWebviewActivity, with the URL in the "urlSchool" extra and
 * "push" set to "1".
 */
package com.garnetia.qianbuxian.application;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.garnetia.qianbuxian.MainActivity;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.ui.activity.SchoolWebviewActivity;
import com.garnetia.qianbuxian.utils.CommonUtils;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.YanzhengUtil;

public class BaseApplication extends Application {
	private BaseApplication context;
	//各个平台的配置
	{
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		
		PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY","YOUR_SINA_APP_SECRET");
		
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		
	}
	@Override
	public void onCreate() {
		context = this;
		UMShareAPI.get( this );
		Config.isUmengSina = true;
		Config.REDIRECT_URL="http://sharesdk.cn";
		PushAgent mPushAgent =  PushAgent.getInstance(this);
		//开启debug模式，方便定位错误
		MobclickAgent.setDebugMode(true);
		//关闭activity的自动页面时长统计
		MobclickAgent.openActivityDurationTrack(false);
		//对统计数据的加密
		MobclickAgent.enableEncrypt(true);

		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		MobclickAgent.setSecret(this, "YOUR_UMENG_SECRET"); 
		
		Log.i("qianbuxian", "是否在后台运行======ddddd"+ YanzhengUtil.isAppOnForeground(context) );
		UmengMessageHandler  umengMessageHandler = new UmengMessageHandler(){
		    /**
		     * 按UMessage的builder_id选择通知样式
		     */
		    @Override
		    public Notification getNotification(Context context, UMessage msg) {
		        LogUtil.Log("Umeng===" +  msg.title+ "text==" +  msg.text+ "dd==" +  msg.toString());
		        LogUtil.Log("mm==" +msg.builder_id+"==" + msg.url+ msg.ticker);
		        LogUtil.Log("mm==--" +msg.url);	
		        // builder_id 1 builds its own notification with the app's logo and the message's title,
		        // text and ticker; every other id uses the default style.
		        switch (msg.builder_id) {
		            case 1:
		                Notification.Builder builder = new Notification.Builder(context);
		                builder.setSmallIcon(R.drawable.qbx_logos).setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker);
		                return builder.getNotification();
		            default://其他builder_id使用默认样式
		                return super.getNotification(context, msg);
		        }
		    }
		};
		mPushAgent.setMessageHandler(umengMessageHandler);
		
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Intent intent1 = new Intent(context,SchoolWebviewActivity.class);//自行定义跳转页面
				// The context handed to the handler need not be an activity, and starting an
				// activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.putExtra("urlSchool", msg.url);
				intent1.putExtra("push", "1");
				// 启动自定义activity
				context.startActivity(intent1);
			}

			@Override
			public void openActivity(Context context, UMessage msg) {
				super.openActivity(context, msg);
			}

			@Override
			public void launchApp(Context context, UMessage msg) {
				// The default launch runs first, and when CommonUtils.isAppRunning reports true,
				// MainActivity is also started on top of it.
				super.launchApp(context, msg);
				if (CommonUtils.isAppRunning(context)) {
					Intent main = new Intent(context, MainActivity.class);
					main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// 启动自定义activity
					context.startActivity(main);
				}
			}

			@Override
			public void openUrl(Context context, UMessage msg) {
				// The default opens the URL in a browser; while the app runs the in-app web view opens it instead.
				if (!CommonUtils.isAppRunning(context)) {
					super.openUrl(context, msg);
				} else {
					Intent main = new Intent(context, MainActivity.class);
					main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent intent1 = new Intent(context,SchoolWebviewActivity.class);//自行定义跳转页面
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.putExtra("urlSchool", msg.url);
					intent1.putExtra("push", "1");
					// startActivities stacks these in order with the web page on top, so pressing
					// Back on the page lands on MainActivity instead of leaving the app.
					Intent[] intents = { main, intent1 };
					context.startActivities(intents);
				}
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		super.onCreate();
		
	}

}
