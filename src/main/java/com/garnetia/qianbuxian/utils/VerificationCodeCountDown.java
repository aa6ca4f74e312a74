package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

public class VerificationCodeCountDown extends CountDownTimer {
	public TextView tt;//获取验证码按钮
	private Context context;



	public VerificationCodeCountDown(Context context,long millisInFuture,
			long countDownInterval, TextView tt) {
		super(millisInFuture, countDownInterval);
		this.tt=tt;
		this.context=context;
	}

	@Override
	public void onFinish() {
		tt.setEnabled(true);
		tt.setText("重新获取");
		tt.setTextSize(13);
		tt.setPadding(6, 0, 6, 0);
		tt.setTextColor(context.getResources().getColor(R.color.font_color_fd5005));
	}
	

	@Override
	public void onTick(long millisUntilFinished) {
		tt.setText(millisUntilFinished / 1000+"秒后重新获取");
		tt.setPadding(6, 0, 6, 0);
		tt.setTextSize(13);
		tt.setTextColor(context.getResources().getColor(R.color.font_color_999999));
		//倒计时中按钮不可点击
		tt.setEnabled(false);
	}

}
