/*
 * Screen for adding an investor customer: it collects name, ID card number, optional phone, email
 * and remark, validates them, and posts them to the add-customer endpoint. The lifecycle hooks
 * depend on running as loadViewLayout, Instancebefore, initView, InstanceAfter, because each reads
 * fields the previous one sets. A save tap checks the fields in order and stops at the first
 * failure with a toast and focus. Only a fully valid, non-repeated tap with network available
 * reaches getAddClient, which signs the parameters and posts them. The reply arrives in handler,
 * which shows the server message and closes the screen on success.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.AddCustomerResp;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.IDCard;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddClientActivity extends BaseActivity
{
    private Context context;
    private ImageView ivReturn;
    private TextView tvTop;
    private String app_token;
    private String user_id;
    private String name;
    private String phone;
    private String idcard;
    private String email;
    private String remark;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_idCard;
    private EditText et_email;
    private EditText et_remark;
    private Button but_save;
    private CustomToast customToast;
    private ImageView iv_deleteName;
    private ImageView iv_deletePhone;
    private ImageView iv_deleteCard;
    private ImageView iv_deleteEmail;
    private ImageView iv_deleteBeizhu;
    private String versionName;
    @Override
    public void loadViewLayout()
    {
        setContentView(R.layout.activity_addclient);
        // Instancebefore and initView both read context, so it must be set before they run.
        context = this;
        ScreenManager.getScreenManager().pushActivity(this);
    }
    @Override
    public void Instancebefore()
    {
        // These three stored values go into every add request built by getAddClient.
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token= SharedPreferenceUtil.getInfoString(context, "app_token");
        versionName = SharedPreferenceUtil.getInfoString(context, "versionName");
    }
    @Override
    public void initView()
    {
        customToast=new CustomToast(context);
        ivReturn = (ImageView) findViewById(R.id.ivReturn);
        tvTop= (TextView) findViewById(R.id.tvTop);
        tvTop.setText("添加客户");
        et_name= (EditText) findViewById(R.id.et_name);
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_idCard= (EditText) findViewById(R.id.et_idCard);
        et_email= (EditText) findViewById(R.id.et_email);
        et_remark= (EditText) findViewById(R.id.et_remark);
        but_save= (Button) findViewById(R.id.but_save);
        iv_deleteName= (ImageView) findViewById(R.id.iv_deleteName);
        iv_deleteCard= (ImageView) findViewById(R.id.iv_deleteCard);
        iv_deletePhone= (ImageView) findViewById(R.id.iv_deletePhone);
        iv_deleteEmail= (ImageView) findViewById(R.id.iv_deleteEmail);
        iv_deleteBeizhu= (ImageView) findViewById(R.id.iv_deleteBeizhu);
    }
    @Override
    public void InstanceAfter()
    {
        ivReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Each text field is paired here with its own delete icon.
        DeleteclearContent.clearContent(et_name,iv_deleteName);
        DeleteclearContent.clearContent(et_email,iv_deleteEmail);
        DeleteclearContent.clearContent(et_idCard,iv_deleteCard);
        DeleteclearContent.clearContent(et_phone,iv_deletePhone);
        DeleteclearContent.clearContent(et_remark,iv_deleteBeizhu);

        //身份证号只能输入数字和x/X
        et_idCard.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The digits listener limits input to 0-9, x and X, so an 18-character number ending in X
        // can be typed.
        String digists = "0123456789xX";
        et_idCard.setKeyListener(DigitsKeyListener.getInstance(digists));
        but_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Trimmed values are kept in fields, so getAddClient sends exactly what passed
                // validation.
                name=et_name.getText().toString().trim();//投资人姓名
                phone=et_phone.getText().toString().trim();//手机号码
                idcard=et_idCard.getText().toString().trim();//身份证号
                email=et_email.getText().toString().trim();//电子邮件
                remark=et_remark.getText().toString().trim();//备注

                // Name and ID number are required. Phone and email are checked only when
                // non-empty, so leaving them blank passes.
                if(TextUtils.isEmpty(name))
                {
                    customToast.show("请填写投资人姓名", 10);
                    et_name.requestFocus();
                }else if(!checkName(name))
                {
                    customToast.show("您输入的姓名有误，请重新输入",10);
                    et_name.requestFocus();
                }else if(TextUtils.isEmpty(idcard))//身份证号不能为空
                {
                    customToast.show("请填写投资人身份证号码", 10);
                    et_idCard.requestFocus();
                }else if(!(IDCard.IDCardValidate(idcard))&&!(IDCard.IDCardValidates(idcard)))//身份证号格式校验
                {
                    customToast.show("您输入的身份证号有误，请重新输入",10);
                    et_idCard.requestFocus();
                }else if((!TextUtils.isEmpty(phone)&&!isMobileNO(phone)))//手机号码
                {
                   customToast.show("客户手机号格式不正确", 10);
                   et_phone.requestFocus();
                }else if(!TextUtils.isEmpty(email)&&!isEmail(email)){//客户邮箱
                    customToast.show("客户邮箱格式不正确", 10);
                   et_email.requestFocus();
                }else if(!ButtonClickUtils.isFastDoubleClick())
                {
                    if(NetworkHelp.isNetworkAvailable(context))
                    {
                        getAddClient();
                    }else
                    {
                        customToast.show("网络已断开，请连接后重试。",10);
                    }
                }
            }
        });
    }

    /**
     * matches() must cover the whole string: 11 digits, a leading 1, and a second digit of 3, 4,
     * 5, 7, 8 or 9. For example 13800001111 passes, while 12800001111 fails on its second digit
     * and a 10-digit number fails on length.
     */
    public boolean isMobileNO(String mobiles)
    {
        Pattern p = Pattern
                .compile("[1][345789]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    public boolean isEmail(String email)
    {
        String str="^[A-Za-z0-9][\\w\\._]*[a-zA-Z0-9]+@[A-Za-z0-9-_]+\\.([A-Za-z]{2,4})";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }


    /**
     * The name must be 2 to 10 characters, all within U+4E00 to U+9FA5. A single character, Latin
     * letters, spaces or a middle dot make it fail.
     */
    public static boolean checkName(String name) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]{2,10}");  // 根据需要自己设置名字位数范围
        Matcher m = p.matcher(name);
        return m.matches();
    }

    //提交添加
    private void getAddClient()
    {
        // map is inherited, and clearing it keeps entries from an earlier request out of this one
        // and its signature.
        map.clear();
        map.put("app_version", versionName);
        map.put("device_type", "1");
        map.put("user_id", user_id);
        map.put("app_token", app_token);
        map.put("name", name);
        // Blank optional phone, email and remark are sent as empty strings.
        map.put("mobile", phone);
        map.put("card_id", idcard);
        map.put("email", email);
        map.put("remark", remark);
        // The signature covers every entry put so far, which is why sign_msg is added only after
        // signing.
        String signMsg = HttpsignMsg.getPaixu(context, map);//对参数进行签名处理
        map.put("sign_msg", signMsg);
        // The reply is parsed as AddCustomerResp and delivered to handler.
        CommonController.getInstance().post("https://www.lender.example/customer/add_customer", map, context, handler, AddCustomerResp.class);
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Code "1" counts as success: the server message is shown and the screen closes. Any
            // other code shows the message and keeps the screen so the user can correct input.
            AddCustomerResp addCustomerResp = (AddCustomerResp) msg.obj;
            if (addCustomerResp.code.equals("1")) {
                customToast.show(addCustomerResp.msg, 10);
                finish();
            } else {
                customToast.show(addCustomerResp.msg, 10);
            }
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // Ending the page before pausing the session mirrors onResume, which starts the page after
        // resuming, so MobclickAgent times this screen.
        MobclickAgent.onPageEnd("AddClientActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddClientActivity");
        MobclickAgent.onResume(this);

    }
}
