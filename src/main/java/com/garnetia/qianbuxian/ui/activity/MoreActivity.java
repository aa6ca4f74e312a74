/*
 * Shows the account's masked name and phone, a gesture-lock toggle, and links to feedback, about,
 * password change, a customer-service call and logout. Instancebefore reads is_login, realname and
 * phone from preferences. InstanceAfter masks and shows the name and phone and wires the clicks.
 * onResume re-reads is_login and rebinds the toggle, so a change made on the gesture screens shows
 * on return. When is_login is "2" the toggle shows the open picture and leads to
 * CloseGesturePasswordActivity; any other value shows the closed picture and needs a second tap
 * before SetGesturePasswordActivity starts. Logout stores "3", broadcasts "exitlogin" and
 * finishes.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.widget.MyDialog;

/**
 * 功能：更多界面
 */
public class MoreActivity extends BaseActivity {

    /**
     * Set to this activity in loadViewLayout; showDialogExit casts it back to Activity to reach
     * the layout inflater and the window manager.
     */
    private Context context;
    private TextView tv_name;
    /**
     * Compared only with "2"; onResume refreshes it from preferences, while real_name and phone
     * are read once in Instancebefore.
     */
    private String is_login;
    private String real_name;
    private String phone;
    private ImageView iv_shoushi;
    /**
     * Starts true, so in the non-"2" branch the first tap only turns the picture to closed and
     * flips this to false, and the second tap starts the setup screen; onResume does not reset it.
     */
    private boolean isOpen = true;
    /**
     * Kept in a field because the call button's listener, built before the dialog exists,
     * dismisses the dialog through it.
     */
    private MyDialog myDialog;

    @Override
    public void loadViewLayout() {
        context = this;
        setContentView(R.layout.activity_more);
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void Instancebefore() {

        // Read once here, so a realname or phone stored while this screen is paused does not show
        // until it is recreated.
        is_login = SharedPreferenceUtil.getInfoString(context, "is_login");
        real_name = SharedPreferenceUtil.getInfoString(context, "realname");
        phone = SharedPreferenceUtil.getInfoString(context, "phone");

    }

    @Override
    public void initView() {
        TextView tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("更多");
        iv_shoushi = (ImageView) findViewById(R.id.iv_shoushi);
        tv_name = (TextView) findViewById(R.id.tv_name);

    }

    @Override
    public void InstanceAfter() {

        // Masks characters 3 to 6 of the phone, so it must be at least 7 characters long:
        // "13800138000" has "0013" there and shows as "138****8000". A null or empty realname
        // takes this branch.
        if (TextUtils.isEmpty(real_name) || real_name.equals("")) {
            tv_name.setText(phone.replace(phone.subSequence(3, 7), "****"));
        } else {
            // Replaces the last character of the name with "*", so "张三" becomes "张*" and the label
            // reads "张*(138****8000)". String.replace swaps every equal character, so "李丽丽"
            // becomes "李**".
            String replace = real_name.replace(real_name.subSequence(real_name.length() - 1, real_name.length()), "*");
            tv_name.setText(replace + "(" + phone.replace(phone.subSequence(3, 7), "****") + ")");
        }

        findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ButtonClickUtils reports as a fast repeat is dropped, so a double tap
                // does not open two dialogs; the other links use the same guard.
                if (!ButtonClickUtils.isFastDoubleClick()) {
                    quitDialog();
                }
            }
        });

        //退出登录
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a confirmation sheet; the logout itself happens only on that sheet's
                // confirm button.
                showDialogExit();
            }
        });
        //意见反馈
        findViewById(R.id.rl_yijian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(MoreActivity.this, YiJianActivity.class);
                    startActivity(intent);
                }
            }
        });

        //关于页面
        findViewById(R.id.rl_guanyu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(MoreActivity.this, GuanYuActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 修改登录密码
        findViewById(R.id.rl_xiugai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(MoreActivity.this, ModifyLoginPassActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The toggle's picture and its click target follow the stored flag: "2" means the gesture
        // lock is shown as open and a tap leads to the screen that closes it.
        if (is_login.equals("2")) {
            iv_shoushi.setBackgroundResource(R.drawable.more_open);
            iv_shoushi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickUtils.isFastDoubleClick()) {
                        // The picture turns to closed before the close screen opens. On return,
                        // onResume repaints it from the stored flag, so the picture shows open
                        // again while is_login is still "2".
                        iv_shoushi.setBackgroundResource(R.drawable.more_close);
                        Intent intent = new Intent(context, CloseGesturePasswordActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } else {
            iv_shoushi.setBackgroundResource(R.drawable.more_close);
            iv_shoushi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickUtils.isFastDoubleClick()) {
                        // Two-tap cycle from the initial isOpen of true: tap 1 gives false and the
                        // closed picture; tap 2 gives true, the open picture, and launches setup
                        // with extra is_login "1".
                        if (isOpen) {
                            isOpen = false;
                            iv_shoushi.setBackgroundResource(R.drawable.more_close);
                        } else {
                            isOpen = true;
                            iv_shoushi.setBackgroundResource(R.drawable.more_open);
                            Intent intent = new Intent(context, SetGesturePasswordActivity.class);
                            intent.putExtra("is_login", "1");
                            startActivity(intent);
                            // Written after startActivity. Because "1" is not "2", onResume will
                            // still paint the closed picture on return unless is_login has become
                            // "2" by then.
                            SharedPreferenceUtil.putInfoString(context, "is_login", "1");

                        }
                    }
                }
            });

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause so the analytics page and session timing
        // open and close together.
        MobclickAgent.onPageStart("MoreActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长

        // Re-read on each resume so the toggle reflects what the gesture screens stored;
        // setOnClickListener replaces the earlier listener, so whichever binding ran last decides
        // the tap.
        is_login = SharedPreferenceUtil.getInfoString(context, "is_login");
        if (is_login.equals("2")) {
            iv_shoushi.setBackgroundResource(R.drawable.more_open);
            iv_shoushi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickUtils.isFastDoubleClick()) {
                        iv_shoushi.setBackgroundResource(R.drawable.more_close);
                        Intent intent = new Intent(context, CloseGesturePasswordActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } else {

            // The non-"2" binding keeps the current isOpen, so a cycle half-done before pausing
            // carries over.
            iv_shoushi.setBackgroundResource(R.drawable.more_close);
            iv_shoushi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickUtils.isFastDoubleClick()) {
                        if (isOpen) {
                            isOpen = false;
                            iv_shoushi.setBackgroundResource(R.drawable.more_close);
                        } else {
                            isOpen = true;
                            iv_shoushi.setBackgroundResource(R.drawable.more_open);
                            Intent intent = new Intent(context, SetGesturePasswordActivity.class);
                            intent.putExtra("is_login", "1");
                            // Starts the setup screen with extra is_login "1" but writes nothing
                            // to preferences here.
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a MyDialog titled with the service-line label and number; its click listener fires an
     * ACTION_CALL intent, which dials straight away and needs the CALL_PHONE permission, then
     * dismisses the dialog.
     */
    private void quitDialog() {

        String str = "400-000-0000";
        TextView title = new TextView(context);
        title.setText(str);
        title.setTextColor(context.getResources().getColor(R.color.font_color_999999));
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        // myDialog is assigned before show(), so by the time the listener can run, the field it
        // dismisses through is set.
        myDialog = new MyDialog(context, "客服电话", str, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:01000000000"));
                startActivity(intent);
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Builds a full-width bottom sheet from exit_dialog: cancel only closes it, and confirm logs
     * out. A tap outside also cancels it.
     */
    private void showDialogExit() {

        View viewD = ((Activity) context).getLayoutInflater().inflate(R.layout.exit_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // wl is the window's own attribute object; the edits below take effect when passed to
        // onWindowAttributesChanged before show().
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // x is 0 and y is the display height in pixels, placing the sheet against the lower edge.
        wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        View tv_quxiao = viewD.findViewById(R.id.tv_quxiao);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        getSharedPreferences("scenelist", Activity.MODE_PRIVATE);


        View tv_que = viewD.findViewById(R.id.tv_que);
        tv_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the broadcast, so "exitlogin" receivers that read
                // preferences already see "3". The same value also travels as an extra.
                SharedPreferenceUtil.putInfoString(MoreActivity.this, "is_login", "3");
                Intent mIntent = new Intent();
                mIntent.setAction("exitlogin");
                mIntent.putExtra("is_login", "3");
                sendBroadcast(mIntent);
                finish();
            }
        });
        // Applies the position and size set on wl above before the dialog is shown.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics page and timing opened in onResume; both calls must stay paired
        // with those.
        MobclickAgent.onPageEnd("MoreActivity"); // 统计页面
        MobclickAgent.onPause(this);              //统计时长
    }

}
