/*
 * Shows a modal prompt whose cancel button logs the user out. A tap stores "3" under is_login,
 * broadcasts an exitlogin intent carrying the same extra and finishes every Activity tracked by
 * both screen managers. It then opens LoginPhoneActivity and closes the dialog. The context must
 * be an Activity, because the layout is inflated from it. The dialog and its view live in static
 * fields, so each call replaces the previous ones.
 */
package com.garnetia.qianbuxian.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.ui.activity.LoginPhoneActivity;

public class OtherLoginUtils {
    private static String islogin;
    private static Dialog oneDialog;
    private static View viewD;

    public static void ShowDialog(final Context context) {
        islogin = SharedPreferenceUtil.getInfoString(context, ArgsKeyList.IS_LOGIN);
        viewD = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.dialog_prompt, null);
        oneDialog = new Dialog(context);
        TextView tv_cancel = (TextView)viewD.findViewById(R.id.tv_cancel);
        TextView view=(TextView) viewD.findViewById(R.id.tv_content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Preference and broadcast are written before any Activity is finished, so
                // listeners and later reads already see the logged-out state.
                SharedPreferenceUtil.putInfoString(context, ArgsKeyList.IS_LOGIN, "3");
                Intent mIntent = new Intent();
                mIntent.setAction("exitlogin");
                mIntent.putExtra(ArgsKeyList.IS_LOGIN, "3");
                context.sendBroadcast(mIntent);


                /**
                 * 当在用户登陆界面时 需关闭其他所有界面
                 */
                int numL = ScreenManagerLogin.getScreenManager().getActivites();
                int numA = ScreenManager.getScreenManager().getActivites();

                // Checking the counts first skips finishAllActivity when a manager tracks no
                // Activities.
                if (numL != 0) {
                    ScreenManagerLogin.getScreenManager().finishAllActivity();
                }
                if (numA != 0) {
                    ScreenManager.getScreenManager().finishAllActivity();
                }

                // Started after both stacks are finished, so the login screen is not among the
                // Activities just closed.
                Intent intentLogin = new Intent(context, LoginPhoneActivity.class);
                context.startActivity(intentLogin);

                oneDialog.cancel();

            }
        });
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        oneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        oneDialog.setContentView(viewD, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Touches outside do nothing, but the back key can still cancel the dialog without logging
        // out.
        oneDialog.setCanceledOnTouchOutside(false); //dialog外点击无反应
        oneDialog.show();
    }

}
