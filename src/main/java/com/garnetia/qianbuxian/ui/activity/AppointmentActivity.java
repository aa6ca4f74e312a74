/*
 * Collects an appointment request for a product (amount, investor name, ID card number and a
 * remark), checks it and posts it to the server. Intent extras and stored login values are read
 * first. Input filters and text watchers are then attached to views already bound, so the product
 * data must be loaded and the views found before InstanceAfter runs. The submit click validates
 * the form in a fixed order and calls getButtonData. The reply comes back through handler, which
 * opens the success screen, shows the server message or shows the login dialog. onNewIntent and
 * onResume refresh the product choice and the login values between submits.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.ProductYuYueBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.IDCard;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.RegExpUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

/**
 * The fields below are shared between the watchers, the submit listener, getButtonData and
 * handler, so each step reads whatever value the previous one last stored.
 */
public class AppointmentActivity extends BaseActivity {
    private ImageView ivReturn;//
    private TextView tvTop;//
    private TextView tv_productName;//
    private String productName;//
    private EditText et_yuyueMoney;//
    private EditText et_userName;//
    private EditText et_cardNumber;//
    private EditText et_beizhu;//
    /**
     * Set from the amount box only at submit time, just before getButtonData puts it into the
     * request.
     */
    private String money;//
    private String beizhu;//
    private ImageView iv_qian_delect;//
    private ImageView iv_beizhu_delect;//
    private ImageView iv_name_delect;//
    private ImageView iv_card_delect;//
    private Context context;//
    private String product_id;//
    private String user_id;//
    private String app_token;//
    private String islogin;//
    private String productCome;//
    /**
     * Also rewritten on every keystroke by the card watcher, and again at submit.
     */
    private String cardNumber="";//身份证
    private String userName="";//用户名

    /**
     * 初始化视图前设置布局文件
     */
    @Override
    public void loadViewLayout() {
        // The activity itself serves as the Context for toasts, preferences, dialogs and the
        // network call.
        context=this;
        setContentView(R.layout.activity_appointment);
        // Registers this screen with the shared activity stack manager.
        ScreenManager.getScreenManager().pushActivity(this);
    }
    /**
     * 初始化视图前的操作
     */
    @Override
    public void Instancebefore() {
        // A productCome of "2" decides both whether the name and card boxes are hidden and whether
        // tapping the product name opens the search screen.
        productName=getIntent().getStringExtra("productName");
        productCome=getIntent().getStringExtra("productCome");
        // These extras overwrite the "" defaults and may leave the fields null until submit reads
        // them again from the EditTexts; with productCome "2" they fill those hidden fields.
        userName=getIntent().getStringExtra("name");
        cardNumber=getIntent().getStringExtra("card_id");
        product_id=getIntent().getStringExtra("id");
        // These three preference values are read again in onResume, so a login made on another
        // screen is picked up before the next submit.
        islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
    }
    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        ivReturn= (ImageView) findViewById(R.id.ivReturn);
        tvTop= (TextView) findViewById(R.id.tvTop);
        tvTop.setText("立即预约");
        tv_productName= (TextView) findViewById(R.id.tv_productName);
        et_yuyueMoney= (EditText) findViewById(R.id.et_yuyueMoney);
        et_userName= (EditText) findViewById(R.id.et_userName);
        et_cardNumber= (EditText) findViewById(R.id.et_cardNumber);
        et_beizhu= (EditText) findViewById(R.id.et_beizhu);
        iv_qian_delect= (ImageView) findViewById(R.id.iv_qian_delect);
        iv_card_delect= (ImageView) findViewById(R.id.iv_card_delect);
        iv_name_delect= (ImageView) findViewById(R.id.iv_name_delect);
        iv_beizhu_delect= (ImageView) findViewById(R.id.iv_beizhu_delect);
    }
    /**
     * init数据后面的操作
     */
    @Override
    public void InstanceAfter() {
        //productCome为2时隐藏身份证号和姓名输入框
        if(!TextUtils.isEmpty(productCome)&&productCome.equals("2")){
            // The boxes are hidden but still filled, so the submit checks read the name and card
            // number that came in through the intent.
            et_cardNumber.setVisibility(View.GONE);
            et_userName.setVisibility(View.GONE);
            et_userName.setText(userName);
            et_cardNumber.setText(cardNumber);
        }else {
            et_cardNumber.setVisibility(View.VISIBLE);
            et_userName.setVisibility(View.VISIBLE);
        }
        // If no name came in, the TextView keeps whatever text the layout gave it.
        if(!TextUtils.isEmpty(productName)&&!productName.equals("")){
            tv_productName.setText(productName);
        }
//过滤空格
        et_yuyueMoney.setFilters(new InputFilter[] {filter});
        // Each call replaces the field's filter array. The filter only drops an insertion that is
        // exactly one space, so a pasted string containing spaces still gets through.
        et_cardNumber.setFilters(new InputFilter[] {filter});
        et_userName.setFilters(new InputFilter[] {filter});

//清除内容
        DeleteclearContent.clearContent(et_yuyueMoney,iv_qian_delect);
        // Each pairing ties an EditText to its delete icon through the helper.
        DeleteclearContent.clearContent(et_beizhu,iv_beizhu_delect);
        DeleteclearContent.clearContent(et_userName,iv_name_delect);
        DeleteclearContent.clearContent(et_cardNumber,iv_card_delect);
// 设置身份证号的类型
        et_cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 设置身份证号可输入的字符
        String digists = "0123456789xX";
        // Only digits and x/X can be typed, so an ID number ending in the X check character can be
        // entered.
        et_cardNumber.setKeyListener(DigitsKeyListener.getInstance(digists));

        findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 finish();
            }
        });
        et_userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The name field is stored in trimmed form on every edit, but the cut below is
                // applied to the untrimmed text.
                userName =  et_userName.getText().toString().trim();
                //裁剪
                editable = et_userName.getText();
                int len = userName.length();
                // For example, 12 typed characters with the cursor at 12 are cut to the first 10,
                // and the cursor is clamped to 10.
                if(len>10)
                {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,10);
                    // setText runs this watcher again. The second pass sees 10 characters and
                    // makes no further change, which ends the recursion.
                    et_userName.setText(newStr);
                    editable = et_userName.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }
        });
        et_cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This uses the same cut-and-clamp pattern as the name box, with an 18-character
                // limit, but it runs in onTextChanged rather than afterTextChanged.
                cardNumber= et_cardNumber.getText().toString().trim();
                Editable editable = et_cardNumber.getText();
                int len=cardNumber.length();
                if(len>18)
                {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,18);
                    // Replacing the text re-enters onTextChanged. At 18 characters it stops.
                    et_cardNumber.setText(newStr);
                    editable = et_cardNumber.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_beizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The remark is held to 10 trimmed characters in the same way as the name.
                beizhu= et_beizhu.getText().toString().trim();
                //裁剪
                Editable editable = et_beizhu.getText();
                int len=beizhu.length();
                if(len>10)
                {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,10);
                    et_beizhu.setText(newStr);
                    editable = et_beizhu.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
//提交按钮
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick repeated taps are ignored, so a double tap cannot send two requests.
                if(!ButtonClickUtils.isFastDoubleClick()) {
                    money=et_yuyueMoney.getText().toString().trim();
                    userName=et_userName.getText().toString().trim();
                    cardNumber= et_cardNumber.getText().toString().trim();
                    beizhu= et_beizhu.getText().toString().trim();
                    productName=tv_productName.getText().toString();
                    // Checks run in this order: product, amount, name present, name format, card
                    // present, card format. Only the first failure is reported, and focus moves to
                    // that field.
                    if(productName.equals("")) {
                        ToastUtils.showToast(context, "请选择您要预约的产品");
                        tv_productName.requestFocus();
                    }  else if (money.equals("")) {
                        ToastUtils.showToast(context, "请填写预约金额");
                        et_yuyueMoney.requestFocus();
                    }else if (userName.equals("")) {
                        ToastUtils.showToast(context, "请填写投资人姓名");
                        et_userName.requestFocus();
                    } else if (!RegExpUtils.checkUserName(userName)) {
                        ToastUtils.showToast(context, "您输入的姓名有误，请重新输入");
                        et_userName.requestFocus();
                    }else {
                        // An empty card number shows a toast but does not move focus.
                        if (cardNumber.equals("")) {
                            ToastUtils.showToast(context, "请填写投资人身份证号");
                            return;
                        } else if (!IDCard.IDCardValidate(cardNumber)&&!IDCard.IDCardValidates(cardNumber)) {
                            ToastUtils.showToast(context, "您输入的身份证号有误，请重新输入");
                            et_cardNumber.requestFocus();
                            return;
                        }
                        // This is reached only after every check above has passed.
                        getButtonData();
                    }
                }
            }
        });
        tv_productName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ButtonClickUtils.isFastDoubleClick()){
                    // Tapping the name opens the search screen only when productCome is "2". In
                    // every other case the name cannot be changed from here.
                    if(!TextUtils.isEmpty(productCome)&&productCome.equals("2")) {
                        Intent intent = new Intent(context, SearchActivity.class);
                        intent.putExtra("searchtype","1");
                        startActivity(intent);
                    }
                }
            }
        });
    }
    //过滤空格
    private InputFilter filter=new InputFilter(){
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
                // The filter compares the whole inserted text, so typing "a b" in one insertion is
                // kept, while a single typed space becomes "".
                if(source.equals(" ")){
                    return "";
                }
                return null;
            }
    };
    /**
     * Every message goes to the default branch and is cast to ProductYuYueBean, so this handler
     * must only receive replies to the order request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    ProductYuYueBean yuyueBean = (ProductYuYueBean) msg.obj;
                    // Code "1" opens the success screen and closes this one. Code "0" shows the
                    // server message. Code "666" shows the login dialog. Any other code changes
                    // nothing on screen.
                    if (yuyueBean.code.equals("1")) {
                        Intent intent = new Intent(AppointmentActivity.this, YuYueSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (yuyueBean.code.equals("0")) {//失败
                        ToastUtils.showToast(context, yuyueBean.msg);
                    } else if (yuyueBean.code.equals("666")) {
                        OtherLoginUtils.ShowDialog(context);
                    }
                    break;
            }
        }
    };
    /**
     * When the network is unavailable, only a toast is shown and nothing is sent.
     */
    private void getButtonData() {
        if (NetworkHelp.isNetworkAvailable(context)) {
            // The inherited map is cleared first so that keys left from an earlier request cannot
            // ride along.
            map.clear();
            map.put("user_id", user_id);
            map.put("product_id", product_id);
            map.put("money", money);
            map.put("name", userName);
            map.put("card_id", cardNumber);
            map.put("remark", beizhu);
            map.put("app_token", app_token);
            // The reply is parsed into ProductYuYueBean and delivered to handler.
            CommonController.getInstance().post("https://www.shop.example/order/orderadd",map,context,handler,ProductYuYueBean.class);
        } else {
            ToastUtils.showToast(context, "网络已断开，请连接后重试。");
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new product id and name are accepted only when searchCome is "10". Any other extra
        // leaves the current choice unchanged.
        String searchCome = intent.getStringExtra("searchCome");
        if(!TextUtils.isEmpty(searchCome)) {
            if (searchCome.equals("10")) {
                product_id=intent.getStringExtra("id");
                productName=intent.getStringExtra("productName");
            }
        }
        // The product name is shown again whether or not it was replaced above.
        if(!TextUtils.isEmpty(productName)&&!productName.equals("")) {
            tv_productName.setText(productName);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppointmentActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AppointmentActivity"); //统计页面
        MobclickAgent.onResume(this);
        // These values are read again here so getButtonData sends the current login even if the
        // user logged in on another screen while this one was paused.
        islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
    }
}
