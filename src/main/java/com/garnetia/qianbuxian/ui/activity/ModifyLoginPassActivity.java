/*
 * Lets the user change the login password. It shows the stored phone number masked, asks the
 * server for an SMS code as soon as the screen opens and again on tap, rates password strength
 * while the user types, and caps the length of each input field. The text watchers keep
 * loginpassword, yanzhengCode and cardNumber up to date, and the submit path reads them. The
 * inherited map carries both requests: handler handles the code-send replies and starts the resend
 * countdown, and handlerModify handles the password-update reply.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.ModifyYanBean;
import com.garnetia.qianbuxian.bean.PublicBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.BootrapCount;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.RegExpUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.utils.VerificationCodeCountDown;

/**
 * 修改登录密码页面
 */
public class ModifyLoginPassActivity extends BaseActivity {
    private EditText et_cardNumber,etLoginPassword,etNoteCode;
    private String loginpassword, yanzhengCode,real_name,phoneNumber,user_id,app_token,cardNumber;
    private ImageView iv_delect, iv_cardDelect,ivDeletePassword,ivDelete,ivReturn,ivSee;
    private ImageView iv_ruo,iv_zhong,iv_qiang;
    private LinearLayout ll_passQiang;
    private Button btn_backPass;
    private Context context;
    private TextView btn_getCode, tvTop,tv_phoneNumber;
    /**
     * The countdown that runs on btn_getCode; each successful code reply replaces it with a new
     * one.
     */
    private BootrapCount myCount;
    /**
     * 0 while the password is masked, 1 while it is shown; ivSee switches between them.
     */
    private int flag = 0;

    @Override
    public void loadViewLayout() {
        context=this;
        setContentView(R.layout.activity_modifypassword);
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void Instancebefore() {
        real_name=SharedPreferenceUtil.getInfoString(context,"realname");
        phoneNumber=SharedPreferenceUtil.getInfoString(context,"phone");
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
    }

    @Override
    public void initView() {
        ivReturn= (ImageView) findViewById(R.id.ivReturn);
        tvTop= (TextView) findViewById(R.id.tvTop);
        tvTop.setText("修改密码");
        et_cardNumber = (EditText) findViewById(R.id.et_cardNumber);
        iv_delect = (ImageView) findViewById(R.id.iv_delect);
        iv_cardDelect = (ImageView) findViewById(R.id.iv_cardDelect);
        etLoginPassword = (EditText) findViewById(R.id.etLoginPassword);
        ivDeletePassword= (ImageView) findViewById(R.id.ivDeletePassword);
        ivDelete= (ImageView) findViewById(R.id.ivDelete);
        ivSee= (ImageView) findViewById(R.id.ivSee);
        btn_getCode= (TextView) findViewById(R.id.tv_getCode);
        ll_passQiang= (LinearLayout) findViewById(R.id.ll_passQiang);
        ll_passQiang.setVisibility(View.INVISIBLE);
        iv_ruo= (ImageView) findViewById(R.id.iv_ruo);
        iv_zhong= (ImageView) findViewById(R.id.iv_zhong);
        iv_qiang= (ImageView) findViewById(R.id.iv_qiang);
        etNoteCode= (EditText) findViewById(R.id.etNoteCode);
        btn_backPass= (Button) findViewById(R.id.btn_backPass);
        tv_phoneNumber= (TextView) findViewById(R.id.tv_phoneNumber);
        et_cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        // DigitsKeyListener accepts only these eleven characters in the ID card field.
        String str = "0123456789X";
        et_cardNumber.setKeyListener(DigitsKeyListener.getInstance(str));
    }

    @Override
    public void InstanceAfter() {
        if (!TextUtils.isEmpty(phoneNumber)&&!phoneNumber.equals("")){
            // Hides the four characters at positions 3 to 6, e.g. "13800001111" becomes
            // "138****1111"; the number must have at least seven characters.
            tv_phoneNumber.setText(phoneNumber.replace(phoneNumber.subSequence(3,7),"****"));
        }
        // A code is requested when the screen opens, without any tap.
        getHoldYanCode();
        //返回关闭
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both fields share one filter, which drops a typed single space.
        etLoginPassword.setFilters(new InputFilter[] {filter});
        etNoteCode.setFilters(new InputFilter[] {filter});
        //清除内容信息
        DeleteclearContent.clearContent(etLoginPassword,ivDeletePassword);
        DeleteclearContent.clearContent(etNoteCode,ivDelete);
        //拦截回车键
        etLoginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for a hardware Enter key event, which consumes it;
                // soft-keyboard actions with a null event fall through.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginpassword=etLoginPassword.getText().toString().trim();
                Editable edt = etLoginPassword.getText();
                // Six or more trimmed characters show the strength bar and make the submit button
                // orange. This changes only the background: the click handler does not check it.
                if (!TextUtils.isEmpty(loginpassword)&&loginpassword.length()>=6){
                    ll_passQiang.setVisibility(View.VISIBLE);
                    btn_backPass.setBackgroundResource(R.drawable.button_orange);
                    //如果全为一种类型，则弱
                    if(loginpassword.matches("[0-9]*")||loginpassword.matches("^[A-Za-z]+$")){
                        iv_ruo.setBackgroundResource(R.drawable.mimaqiangdu);
                        iv_zhong.setBackgroundResource(R.drawable.mimaqiangdu_02);
                        iv_qiang.setBackgroundResource(R.drawable.mimaqiangdu_02);
                    }else if(RegExpUtils.isWordAndNum(loginpassword)||RegExpUtils.isWordAndFuHao(loginpassword)||RegExpUtils.isNumAndFuHao(loginpassword)){
                        iv_ruo.setBackgroundResource(R.drawable.mimaqiangdu);
                        iv_zhong.setBackgroundResource(R.drawable.mimaqiangdu);
                        iv_qiang.setBackgroundResource(R.drawable.mimaqiangdu_02);
                    }else if(loginpassword.matches("[A-Za-z0-9!@#$%^*_]+")){
                        iv_ruo.setBackgroundResource(R.drawable.mimaqiangdu);
                        iv_zhong.setBackgroundResource(R.drawable.mimaqiangdu);
                        iv_qiang.setBackgroundResource(R.drawable.mimaqiangdu);
                    }
                }else {
                    ll_passQiang.setVisibility(View.INVISIBLE);
                    btn_backPass.setBackgroundResource(R.drawable.button_gray);
                }
                // Cuts the text to 18 characters and clamps the cursor, e.g. a cursor at 19 moves
                // to 18. setText runs this watcher again, but the second pass sees 18 characters
                // and stops.
                if (loginpassword.length()>18){
                    int selEndIndex = Selection.getSelectionEnd(edt);
                    String str=edt.toString();
                    String newStr=str.substring(0,18);
                    etLoginPassword.setText(newStr);
                    edt=etLoginPassword.getText();
                    int newLen=edt.length();
                    if(selEndIndex > newLen){
                        selEndIndex = edt.length();
                    }
                    Selection.setSelection(edt, selEndIndex);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The ID card row appears only when a real name is stored. Otherwise cardNumber stays null
        // and is sent as null in the update request.
        if (!TextUtils.isEmpty(real_name)){
            findViewById(R.id.rl_cardNumber).setVisibility(View.VISIBLE);
            //限制身份证号输入长度
            et_cardNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    cardNumber = et_cardNumber.getText().toString();
                    Editable edt = et_cardNumber.getText();
                    //当输入的字符数大于18时，截取多余的字符串
                    if (cardNumber.length() > 18) {
                        //获取光标位置
                        int selEndIndex = Selection.getSelectionEnd(edt);
                        String str = edt.toString();
                        //截取新字符串
                        String newStr = str.substring(0, 18);
                        // Same truncation as the password watcher: this field is capped at 18
                        // characters and the re-entrant pass ends the recursion.
                        et_cardNumber.setText(newStr);
                        edt = et_cardNumber.getText();
                        int newLen = edt.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = edt.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(edt, selEndIndex);
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }else if (TextUtils.isEmpty(real_name)){
             findViewById(R.id.rl_cardNumber).setVisibility(View.GONE);
        }

        //设置密码是否可见
        etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    ivSee.setBackgroundResource(R.drawable.display);
                    etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    flag = 1;
                } else if (flag == 1) {
                    ivSee.setBackgroundResource(R.drawable.hide);
                    etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    flag = 0;
                }
            }
        });

        //限制验证码输入长度
        etNoteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                yanzhengCode = etNoteCode.getText().toString();
                Editable edt = etNoteCode.getText();
                //当输入的字符数大于6时，截取多余的字符串
                if (yanzhengCode.length() > 6) {
                    //获取光标位置
                    int selEndIndex = Selection.getSelectionEnd(edt);
                    String str = edt.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 6);
                    etNoteCode.setText(newStr);
                    edt = etNoteCode.getText();
                    int newLen = edt.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = edt.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(edt, selEndIndex);
                    ToastUtils.showToast(context,"验证码最多6位");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //获取验证码
        btn_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick suppresses rapid repeat taps so duplicate code requests are
                // not sent.
                if (!ButtonClickUtils.isFastDoubleClick()){
                    getHoldYanCode();
                }
            }
        });
        //提交修改
        btn_backPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonClickUtils.isFastDoubleClick()){
                    loginpassword = etLoginPassword.getText().toString().trim();
                    yanzhengCode = etNoteCode.getText().toString().trim();
                    // If either field is empty the tap does nothing and shows no message.
                    if (!loginpassword.equals("")&&!yanzhengCode.equals("")) {
                        // Only the character set is tested here. The upper length bound comes from
                        // the watcher's 18-character cap, and no lower bound is applied before the
                        // request.
                        if (loginpassword.matches("[A-Za-z0-9!@#$%^*_]+")||RegExpUtils.isWordAndNum(loginpassword)||loginpassword.matches("[0-9]*")||loginpassword.matches("^[A-Za-z]+$")){
                            getBackPasswordData();
                        }else{
                            ToastUtils.showToast(context,"密码由6-18位字母、数字、字符（包含!@#$%^*_）组成");
                        }
                    }
                }
            }
        });
    }


    /**
     * 获取验证码
     */
    private void getHoldYanCode() {
        if (NetworkHelp.isNetworkAvailable(context)) {
                map.clear();
                // Only the mobile number is sent, taken from preferences; no user id or signature
                // goes with it.
                map.put("mobile", phoneNumber);
                CommonController.getInstance().post("https://www.app-server.example/user/send_update_code", map, context, handler, ModifyYanBean.class);
        } else {
            ToastUtils.showToast(context, "网络已断开，请连接后重试。");
        }
    }

    /**
     * Each of the four codes is tested independently, but a reply carries one code, so at most one
     * branch runs.
     */
    private Handler handler = new Handler() {
        private VerificationCodeCountDown codeCountDown;
        private long forget_downcount = 0;
        @Override
        public void handleMessage(Message msg) {
            ModifyYanBean modifyLoginBean = (ModifyYanBean) msg.obj;
            if (modifyLoginBean.code.equals("1")) {
                // Code 1 means a fresh send, and the countdown starts at the full 60000 ms with
                // one-second ticks.
                forget_downcount = 60000;
                myCount = new BootrapCount(context, forget_downcount, 1000, btn_getCode);
                myCount.start();
                ToastUtils.showToast(context, modifyLoginBean.msg);
            }
            if (modifyLoginBean.code.equals("2")) {
                // Code 2 gives the remaining wait in seconds, e.g. "45" becomes 45000 ms.
                // Long.valueOf throws if the value is not numeric.
                forget_downcount = Long.valueOf(modifyLoginBean.request.update_code_downcount);
                myCount = new BootrapCount(context, (forget_downcount * 1000), 1000, btn_getCode);
                myCount.start();
            }
            if (modifyLoginBean.code.equals("0")) {
                ToastUtils.showToast(context, modifyLoginBean.msg);
            }
            if (modifyLoginBean.code.equals("666")) {
                OtherLoginUtils.ShowDialog(context);
            }

        }
    };

    /**
     * 修改登录密码
     */
    private void getBackPasswordData() {
        // The field is read again without trim, so the request carries the untrimmed text rather
        // than the value trimmed in the click handler.
        yanzhengCode = etNoteCode.getText().toString();
        if (NetworkHelp.isNetworkAvailable(context)) {
            map.clear();
            map.put("user_id", user_id);
            map.put("app_token", app_token);
            map.put("password", loginpassword);
            map.put("update_code", yanzhengCode);
            map.put("idcard",cardNumber);
            // The reply goes to handlerModify, so it is kept apart from code-send replies that
            // arrive in handler.
            CommonController.getInstance().post("https://www.app-server.example/user/updatepwd", map, context, handlerModify, PublicBean.class);
        } else {
            ToastUtils.showToast(context, "网络已断开，请连接后重试。");
        }
    }

    private Handler handlerModify = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            PublicBean publicBean = (PublicBean) msg.obj;
            if (publicBean.code.equals("1")) {
                // On success the screen closes; the server message is shown in every case,
                // including after finish.
                finish();
            }
            ToastUtils.showToast(context, publicBean.msg);
        }
    };

    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The space is rejected only when the inserted chunk is exactly one space, so pasted
            // text such as "a b" keeps its space. Returning null accepts the input unchanged.
            if (source.equals(" ")){
                return "";
            }
            return null;
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPageEnd, so the analytics can pair the two calls for
        // this screen.
        MobclickAgent.onPageStart("ModifyLoginPassActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyLoginPassActivity");
        MobclickAgent.onPause(this);
    }
}
