/*
 * Turns a text view into a resend-code button on a timer. While the countdown runs, each tick
 * shows the whole seconds left in grey and keeps the button disabled. When time runs out, onFinish
 * re-enables it with the resend label in an accent colour. Colours come from the stored context's
 * resources, so the context must outlive the countdown.
 */
package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

//验证码时间控制
public class BootrapCount extends CountDownTimer {
    private Context context;
    public TextView codeButton;

    /**
     * Drives codeButton as a resend button. The caller must call start(). codeButton stays disabled until onFinish
     * enables it again.
     */
    public BootrapCount(Context context, long millisInFuture,
                        long countDownInterval, TextView codeButton) {
        super(millisInFuture, countDownInterval);
        this.codeButton = codeButton;
        this.context = context;
    }

    @Override
    public void onFinish() {
        // Re-enabling happens only here, so a timer that is cancelled before finishing leaves the
        // button disabled.
        codeButton.setEnabled(true);
        codeButton.setText("重发");
        codeButton.setPadding(6, 0, 6, 0);
        codeButton.setTextColor(context.getResources().getColor(R.color.font_color_fd5005));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so with 2500 ms left the label reads 2 seconds, and the
        // final tick before onFinish can read 0.
        codeButton.setText(millisUntilFinished / 1000 + "秒后重发");
        codeButton.setTextColor(context.getResources().getColor(R.color.font_color_999999));
        codeButton.setPadding(6, 0, 6, 0);
        // Disabled again on every tick so taps are ignored for as long as the countdown runs.
        codeButton.setEnabled(false);
    }

}
