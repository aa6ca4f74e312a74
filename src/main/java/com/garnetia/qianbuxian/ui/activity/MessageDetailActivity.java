/*
 * Shows one message's detail: it reads the user id and token from shared preferences and the
 * message id from the launching intent, posts a signed request when the network is available, and
 * fills four text views from the reply in a main-thread handler.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.MessageDetailBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

/**
 * 消息详情页
 */
public class MessageDetailActivity extends BaseActivity {
    private TextView tv_time,tv_content,tv_yunying,tv_title;
    private String user_id,app_token,msg_id;
    private Context context;

    @Override
    public void loadViewLayout() {
        // Kept as a field because Instancebefore, the handler and the toasts read it, so they rely
        // on this assignment having run first.
        context=this;
        setContentView(R.layout.activity_msgdetail);
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void Instancebefore() {
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
        // Null when the intent has no "msg_id" extra; the request then sends a null id.
        msg_id=getIntent().getStringExtra("msg_id");
    }

    @Override
    public void initView() {
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_content= (TextView) findViewById(R.id.tv_content);
        tv_yunying= (TextView) findViewById(R.id.tv_yunying);
        tv_title= (TextView) findViewById(R.id.tv_title);
        TextView tvTop= (TextView) findViewById(R.id.tvTop);
        tvTop.setText("消息详情");
    }

    @Override
    public void InstanceAfter() {
        if (NetworkHelp.isNetworkAvailable(context)){
            getMessageDetialData();
        }else {
          ToastUtils.showToast(context,"网络已断开，请连接后重试。");
        }
        findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     *获取消息详情数据
     */
    private void getMessageDetialData() {
        // map is inherited and shared with other requests, so it is cleared to drop entries from
        // an earlier call.
        map.clear();
        map.put("user_id", user_id);
        map.put("id", msg_id);
        map.put("app_token", app_token);
        // The signature is built from the three entries above, so it must follow them and precede
        // the post.
        String signMsg = HttpsignMsg.getPaixu(context, map);
        map.put("sign_msg", signMsg);
        CommonController.getInstance().post("https://www.app-server.example/myuser/messagesinfo", map, context, handler, MessageDetailBean.class);
    }

    /**
     * Built without a Looper during activity construction, so it runs on the main thread and may
     * touch the views.
     */
    private Handler handler = new Handler() {
        private MessageDetailBean msgDetailBean;

        @Override
        public void handleMessage(Message msg) {
            msgDetailBean = (MessageDetailBean) msg.obj;
            if (msgDetailBean.code.equals("1")) {
                // Keeps the first ten characters of created_at, which must be at least that long.
                tv_time.setText(msgDetailBean.request.created_at.substring(0,10));
                tv_title.setText(msgDetailBean.request.title);
                tv_yunying.setText(msgDetailBean.request.source);
                tv_content.setText("        "+msgDetailBean.request.content);
            }else if (msgDetailBean.code.equals("666")) {
                // Any other code leaves the views unchanged.
                OtherLoginUtils.ShowDialog(context);
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageDetailActivity");
        MobclickAgent.onPause(this);
    }
}
