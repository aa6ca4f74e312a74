/*
 * Drives a verification-code button once started. Each tick disables the TextView and shows the
 * whole seconds left in font_color_999999, and finishing re-enables it with the retry text in
 * font_color_fd5005.
 */
package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

public class VerificationCodeCountDown extends CountDownTimer {
	public TextView codeButton;//获取验证码按钮
	private Context context;



	public VerificationCodeCountDown(Context context,long millisInFuture,
			long countDownInterval, TextView codeButton) {
		super(millisInFuture, countDownInterval);
		this.codeButton=codeButton;
		this.context=context;
	}

	@Override
	public void onFinish() {
		codeButton.setEnabled(true);
		codeButton.setText("重新获取");
		codeButton.setTextSize(13);
		codeButton.setPadding(6, 0, 6, 0);
		codeButton.setTextColor(context.getResources().getColor(R.color.font_color_fd5005));
	}
	

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59,600 ms left shows "59秒后重新获取".
		codeButton.setText(millisUntilFinished / 1000+"秒后重新获取");
		codeButton.setPadding(6, 0, 6, 0);
		codeButton.setTextSize(13);
		codeButton.setTextColor(context.getResources().getColor(R.color.font_color_999999));
		//倒计时中按钮不可点击
		codeButton.setEnabled(false);
	}

}
