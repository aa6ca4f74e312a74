package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

//验证码时间控制
public class BootrapCount extends CountDownTimer {
    private Context context;
    public TextView tt;

    /**
     * Drives tt as a resend button. The caller must call start(). tt stays disabled until onFinish
     * enables it again.
     */
    public BootrapCount(Context context, long millisInFuture,
                        long countDownInterval, TextView tt) {
        super(millisInFuture, countDownInterval);
        this.tt = tt;
        this.context = context;
    }

    @Override
    public void onFinish() {
        tt.setEnabled(true);
        tt.setText("重发");
        tt.setPadding(6, 0, 6, 0);
        tt.setTextColor(context.getResources().getColor(R.color.font_color_fd5005));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 59999 ms left shows "59秒后重发".
        tt.setText(millisUntilFinished / 1000 + "秒后重发");
        tt.setTextColor(context.getResources().getColor(R.color.font_color_999999));
        tt.setPadding(6, 0, 6, 0);
        tt.setEnabled(false);
    }

}
