/*
 * Shows a reservation success screen titled 立即预约 with a back arrow that closes it and a button
 * that opens MyOrderActivity and then finishes this screen. The button is found and wired in
 * Instancebefore, which depends on the layout from loadViewLayout already being set. Umeng page
 * tracking runs on resume and pause.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;

public class YuYueSuccessActivity extends BaseActivity{

    private Context context;
    private ImageView ivReturn;
    private TextView tvTop;
    private Button btn_jumpOrder;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_yue_success);
        context=this;
    }

    @Override
    public void Instancebefore() {
        btn_jumpOrder = (Button)findViewById(R.id.btn_jumpOrder);
        btn_jumpOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast double-click guard keeps a quick second tap from starting a second
                // MyOrderActivity; finish() then removes this screen so going back from the order
                // list skips it.
                if (!ButtonClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(YuYueSuccessActivity.this, MyOrderActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        ivReturn= (ImageView) findViewById(R.id.ivReturn);
        tvTop= (TextView) findViewById(R.id.tvTop);
        tvTop.setText("立即预约");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void InstanceAfter() {

    }

    /***
     * 微吗统计页面信息
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("YuYueSuccessActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("YuYueSuccessActivity");
        MobclickAgent.onPause(this);
    }

}
