/*
 * Shows a fixed about screen: the title is set in code, the version label is built from
 * GetVersionNameUtils.getVersionCode, and the back arrow closes the screen.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.GetVersionNameUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;

public class GuanYuActivity extends BaseActivity {
    private Context context;

    private TextView tv_version;
    private String version;

    @Override
    public void loadViewLayout() {
        context = this;
        setContentView(R.layout.activity_guanyu);
        ScreenManager.getScreenManager().pushActivity(this);

    }

    @Override
    public void Instancebefore() {

    }

    @Override
    public void initView() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        ((TextView) findViewById(R.id.tvTop)).setText("关于");
        // The label is four spaces, "V" and whatever getVersionCode returns, joined as one string.
        tv_version.setText("版本号    V"+ GetVersionNameUtils.getVersionCode(context));
        findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @Override
    public void InstanceAfter() {

    }


}
