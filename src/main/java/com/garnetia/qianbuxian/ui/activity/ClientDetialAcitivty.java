/*
 * Shows one customer's details, the products the customer holds now and the products held before,
 * and lets the user edit the contact fields. InstanceAfter calls getAddClient, which posts a
 * signed request; a reply with code "1" is parsed with Gson and passed straight to handler.
 * handler stores it in resp, fills the read-only fields, copies both product lists and rebuilds
 * the two-page pager. The modify button makes the fields editable, save validates them and calls
 * getSaveClient, and handlersave goes back to view mode and reloads the details. The pager moves
 * an underline between the two tabs, and scrolling pins the tab bar to the top.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.CustomerDetailResp;
import com.garnetia.qianbuxian.bean.CustomerDetailResp.CustomerDetailProduct;
import com.garnetia.qianbuxian.bean.LoginPhoneBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.MyholdClientAdapter;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.IDCard;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenInfo;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.MyHisProductView;
import com.garnetia.qianbuxian.view.MyProductView;
import com.garnetia.qianbuxian.view.widget.CancelOrderDialog;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;
import com.garnetia.qianbuxian.view.widget.MyScrollView;
import com.garnetia.qianbuxian.view.widget.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户信息(包括客戶持有的產品及客戶歷史持有的產品)
 */

public class ClientDetialAcitivty extends BaseActivity implements MyScrollView.OnScrollListener {
    /**
     * Text fields: name, card_id, mobile, email and remark hold the values sent by getSaveClient;
     * id is the customer id taken from the launching Intent.
     */
    private String app_token, user_id, id, email, mobile, name, card_id, remark, versionName;
    private RelativeLayout search;
    private ListViewForScrollView lv_myholdClient, lv_myhistoryClient;
    private TextView tv_status, tv_myPro, tv_myhisPro;
    private LinearLayout ll_hotproduct, ll_nullData, search01, search02;
    private EditText tv_name, tv_idCard, tv_phone, tv_email, tv_remark;
    private RelativeLayout ll_hot;
    private PullToRefreshScrollView refreshable_sv_hotscroll;
    private CustomToast customToast;
    private Context context;
    private ImageView ivReturn, iv_help, view_line, iv_status;
    private TextView tvTop;
    /**
     * Written on every page change; only the shown page index is stored here.
     */
    private int currentPosition;
    private View view1, view2, viewblow01;
    private WrapContentHeightViewPager pagerDetail;
    private MyViewPagerAdapter myPageAdapter;
    private Button but_addClient, but_modifyClient, but_saveClient, but_cancelClient;// 添加预约
    /**
     * Soft keyboard state, set by the global layout listener: "0" before the first layout pass,
     * "1" while the keyboard covers part of the window, "2" otherwise.
     */
    private String iftanchu = "0";
    private MyholdClientAdapter adapter;
    /**
     * Products the customer holds now, refilled from resp.request.hold.products and handed to the
     * first pager page.
     */
    private ArrayList<CustomerDetailResp.CustomerDetailProduct> list = new ArrayList<CustomerDetailProduct>();
    /**
     * Products from the customer's history, refilled from resp.request.history.products and handed
     * to the second pager page.
     */
    private ArrayList<CustomerDetailResp.CustomerDetailProduct> lists = new ArrayList<CustomerDetailProduct>();
    private FrameLayout projectTopBtnList;
    /**
     * Last customer detail reply passed to handler; stays null until a request succeeds, and
     * modify checks for that.
     */
    private CustomerDetailResp resp;
    private MyHisProductView myhispro;
    private MyProductView mypro;
    private MyScrollView sv;
    /**
     * Scroll position at which the tab bar is pinned, taken from the bottom of ll_hot once the
     * window has focus.
     */
    private int searchLayoutTop;
    /**
     * Left margin of the underline inside its half of the screen; worked out in initImageView.
     */
    private int offset;
    private int bmpW; // 动画图片的宽度
    /**
     * Distance from the first tab's underline position to the second's; initImageView sets it to
     * offset * 2 + bmpW.
     */
    private int two; // 偏移量
    /**
     * Screen width in pixels, set in initView before initImageView reads it.
     */
    private int width;

    /**
     * Sets the layout and the context field that later steps use, then registers this screen with
     * ScreenManager.
     */
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_clientdetial);
        context = this;
        ScreenManager.getScreenManager().pushActivity(this);
    }

    /**
     * Reads the launch data and the stored session values. It uses context, so it has to run after
     * loadViewLayout has set it.
     */
    @Override
    public void Instancebefore() {
        // *****************************************拿到id************************************************
        id = getIntent().getStringExtra("id");
        // The customer id is also saved in shared preferences under "id", so it can be read
        // outside this Intent.
        SharedPreferenceUtil.putInfoString(context, "id", id);
        // *************************************自动获取user_id************************************
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        // *************************************app_token存储************************************
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
        // ****************************************获取版本号************************************
        versionName = SharedPreferenceUtil.getInfoString(context, "versionName");
    }

    /**
     * Finds every view, hooks the scroll listener and sizes the tab underline from the screen
     * width.
     */
    @Override
    public void initView() {
        customToast = new CustomToast(context);
        ivReturn = (ImageView) findViewById(R.id.ivReturn);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        view_line = (ImageView) findViewById(R.id.view_line);
        tvTop = (TextView) findViewById(R.id.tvTop);//标题
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_idCard = (EditText) findViewById(R.id.tv_idCard);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_email = (EditText) findViewById(R.id.tv_email);
        tv_remark = (EditText) findViewById(R.id.tv_remark);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_myPro = (TextView) findViewById(R.id.tv_myPro);
        tv_myhisPro = (TextView) findViewById(R.id.tv_myhisPro);
        ll_hot = (RelativeLayout) findViewById(R.id.ll_hot);
        ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
        ll_hotproduct = (LinearLayout) findViewById(R.id.ll_hotproduct);
        but_addClient = (Button) findViewById(R.id.but_addClient);
        but_modifyClient = (Button) findViewById(R.id.but_modifyClient);
        but_saveClient = (Button) findViewById(R.id.but_saveClient);
        but_cancelClient = (Button) findViewById(R.id.but_cancelClient);
        search01 = (LinearLayout) findViewById(R.id.search01);
        search02 = (LinearLayout) findViewById(R.id.search02);
        search = (RelativeLayout) findViewById(R.id.search);
        sv = (MyScrollView) findViewById(R.id.sv);
        viewblow01 = findViewById(R.id.viewblow01);
        projectTopBtnList = (FrameLayout) findViewById(R.id.projectTopBtnList);
        // *******************************************viewpager的显示框**********************************************************************************
        pagerDetail = (WrapContentHeightViewPager) findViewById(R.id.pagerDetail);
        // ***********************************************监听*****************************************************************************
        sv.setOnScrollListener(this);
        // The title takes focus so that no EditText gets it, and no keyboard opens, when the
        // screen appears.
        tvTop.setText("客户信息");// 标题固定客户信息
        tvTop.setFocusable(true);
        tvTop.setFocusableInTouchMode(true);
        // ******************************************布局************************************************************************************
        DisplayMetrics metric = new DisplayMetrics();
        // The underline gets at least half the screen width, one slot for each of the two tabs.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        view_line.setMinimumWidth(width / 2);
        initImageView();
    }

    /**
     * Loads the data or shows the offline state, sets up the pager and tab listeners, and wires
     * the modify, save, cancel and retry buttons. The five fields start out non-focusable and can
     * only be edited after modify.
     */
    @Override
    public void InstanceAfter() {
        // With no network no request is sent; linearLayout1 and the product area are hidden and
        // the offline image and message are shown instead.
        if (NetworkHelp.isNetworkAvailable(context)) {
            getAddClient();// 我的客户持有产品
            ll_nullData.setVisibility(View.GONE);
            ll_hotproduct.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linearLayout1).setVisibility(View.GONE);
            ll_hotproduct.setVisibility(View.GONE);
            ll_nullData.setVisibility(View.VISIBLE);
            tv_status.setText("似乎已断开与互联网的连接，请检查网络");
            iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
        }
// ****************************************表示相邻界面的个数**********************************************************************************
        pagerDetail.setOffscreenPageLimit(2);
        // Page 0 is the first one shown, so its tab starts highlighted.
        changeTabTextColor(0);
        // ******************************************做出输入框不能点******************************************************************************************
        tv_name.setFocusable(false);
        tv_name.setFocusableInTouchMode(false);
        tv_idCard.setFocusable(false);
        tv_idCard.setFocusableInTouchMode(false);
        tv_phone.setFocusable(false);
        tv_phone.setFocusableInTouchMode(false);
        tv_email.setFocusable(false);
        tv_email.setFocusableInTouchMode(false);
        tv_remark.setFocusable(false);
        tv_remark.setFocusableInTouchMode(false);
        // *******************************************切换界面的菜单*******************************************************************************
        pagerDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The adapter has exactly two pages, so only positions 0 and 1 need a case.
                    // Each case moves the underline back from its last end position.
                    switch (position) {
                        case 0:
                            startAnimation(two, 0);
                            changeTabTextColor(0);
                            break;
                        case 1:
                            startAnimation(offset, two);
                            changeTabTextColor(1);
                            break;
                    }
                    currentPosition = position;
                } catch (Exception e) {

                }
            }
        });
        // ***********************************返回*********************************************************
        ivReturn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ***********************************返回*********************************************************
        ivReturn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
//***************************************帮助************************************************************
        iv_help.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogHelp();
            }
        });
        // ********************************获取键盘的状态*********************************************************************************************
        tv_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after every layout pass of the window. Example: root height 1920 and
                // visible frame bottom 1100 give a difference of 820, so iftanchu becomes "1".
                Rect r = new Rect();
                // *************************获取可视部分**********************************************************
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // ***************************获取屏幕的高度*******************************************************
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // ***************************键盘高度*******************************************************************
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 0) {
                    iftanchu = "1";
                } else {
                    iftanchu = "2";
                }
            }
        });
        // *********************************进行修改客戶***********************************************************************************
        but_modifyClient.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing can be edited until a detail reply with code "1" has been loaded.
                if (resp == null) {
                    return;
                }
                but_modifyClient.setVisibility(View.GONE);
                but_saveClient.setVisibility(View.VISIBLE);
                but_cancelClient.setVisibility(View.VISIBLE);
                // toggleSoftInput flips the keyboard's state, so it is shown here if it was
                // hidden.
                InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imms.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // When customer_customer is "1", all five fields become editable and their empty
                // values get input hints. Otherwise only phone, email and remark become editable.
                if (resp.request.customer.customer_customer.equals("1")) {
                    if (TextUtils.isEmpty(resp.request.customer.name)) {
                        tv_name.setHint("请输入姓名");
                    } else {
                        tv_name.setText(resp.request.customer.name);
                    }
                    if (TextUtils.isEmpty(resp.request.customer.card_id)) {
                        tv_idCard.setHint("请输入身份证号");
                    } else {
                        tv_idCard.setText(resp.request.customer.card_id);
                    }
                    if (TextUtils.isEmpty(resp.request.customer.mobile)) {
                        tv_phone.setHint("请输入手机号");
                    } else {
                        tv_phone.setText(resp.request.customer.mobile);
                    }
                    if (TextUtils.isEmpty(resp.request.customer.email)) {
                        tv_email.setHint("请输入邮箱");
                    } else {
                        tv_email.setText(resp.request.customer.email);
                    }
                    if (TextUtils.isEmpty(resp.request.customer.remark)) {
                        tv_remark.setHint("请输入备注");
                    } else {
                        tv_remark.setText(resp.request.customer.remark);
                    }
                    // Each requestFocus moves the focus, so the last field called, tv_name here,
                    // ends up with the cursor.
                    tv_phone.setFocusable(true);
                    tv_phone.setFocusableInTouchMode(true);
                    tv_phone.requestFocus();
                    tv_email.setFocusable(true);
                    tv_email.setFocusableInTouchMode(true);
                    tv_email.requestFocus();
                    tv_remark.setFocusable(true);
                    tv_remark.setFocusableInTouchMode(true);
                    tv_remark.requestFocus();
                    tv_idCard.setFocusable(true);
                    tv_idCard.setFocusableInTouchMode(true);
                    tv_idCard.requestFocus();
                    tv_name.setFocusable(true);
                    tv_name.setFocusableInTouchMode(true);
                    tv_name.requestFocus();
                } else {
                    // Name and ID card stay locked in this branch but keep the loaded text, so
                    // save can still validate them.
                    if (TextUtils.isEmpty(resp.request.customer.mobile)) {
                        tv_phone.setHint("请输入手机号");
                    } else {
                        tv_phone.setText(resp.request.customer.mobile);
                    }
                    if (TextUtils.isEmpty(resp.request.customer.email)) {
                        tv_email.setHint("请输入邮箱");
                    } else {
                        tv_email.setText(resp.request.customer.email);
                    }
                    if (TextUtils.isEmpty(resp.request.customer.remark)) {
                        tv_remark.setHint("请输入备注");
                    } else {
                        tv_remark.setText(resp.request.customer.remark);
                    }
                    // Phone is the last field to request focus in this branch, so it gets the
                    // cursor.
                    tv_remark.setFocusable(true);
                    tv_remark.setFocusableInTouchMode(true);
                    tv_remark.requestFocus();
                    tv_email.setFocusable(true);
                    tv_email.setFocusableInTouchMode(true);
                    tv_email.requestFocus();
                    tv_phone.setFocusable(true);
                    tv_phone.setFocusableInTouchMode(true);
                    tv_phone.requestFocus();

                }
            }
        });
        // **************************************保存***************************************************************************************
        but_saveClient.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the fields into the class fields, because getSaveClient
                // sends those fields.
                name = tv_name.getText().toString().trim();
                card_id = tv_idCard.getText().toString().trim();
                mobile = tv_phone.getText().toString().trim();
                email = tv_email.getText().toString().trim();
                remark = tv_remark.getText().toString().trim();
                // Checks run in order and stop at the first failure, which shows a toast and
                // focuses that field. Name and ID card are required; mobile and email are checked
                // only when they are not empty.
                if (!checkName(name)) {
                    customToast.show("您输入的姓名有误，请重新输入", 10);
                    tv_name.requestFocus();
                } else if (!IDCard.IDCardValidate(card_id) && !IDCard.IDCardValidates(card_id)) {
                    customToast.show("您输入的身份证号有误，请重新输入", 10);
                    tv_idCard.requestFocus();
                } else if (!TextUtils.isEmpty(mobile) && !isMobileNO(mobile)) {
                    customToast.show("客户手机号格式不正确", 10);
                    tv_phone.requestFocus();
                } else if (!TextUtils.isEmpty(email) && !isEmail(email)) {
                    customToast.show("客户邮箱格式不正确", 10);
                    tv_email.requestFocus();
                } else {
                    // The request is sent only when every check has passed.
                    getSaveClient();
                }

            }
        });
        // ****************************************取消***************************************************************
        but_cancelClient.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is toggled only when iftanchu says it is showing; toggling it
                // otherwise would open it.
                if (iftanchu.equals("1")) {
                    InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imms.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Only fields whose loaded value was empty are cleared. Fields that had a value
                // keep their current text.
                if (TextUtils.isEmpty(resp.request.customer.mobile)) {
                    tv_phone.setHint("");
                    tv_phone.setText("");
                }
                if (TextUtils.isEmpty(resp.request.customer.email)) {
                    tv_email.setHint("");
                    tv_email.setText("");
                }
                if (TextUtils.isEmpty(resp.request.customer.remark)) {
                    tv_remark.setHint("");
                    tv_remark.setText("");
                }
                // Returns to view mode: modify is shown again and all five fields are made
                // non-focusable.
                but_modifyClient.setVisibility(View.VISIBLE);
                but_saveClient.setVisibility(View.GONE);
                but_cancelClient.setVisibility(View.GONE);
                tv_phone.setFocusable(false);
                tv_phone.setFocusableInTouchMode(false);
                tv_email.setFocusable(false);
                tv_email.setFocusableInTouchMode(false);
                tv_remark.setFocusable(false);
                tv_remark.setFocusableInTouchMode(false);
                tv_name.setFocusable(false);
                tv_name.setFocusableInTouchMode(false);
                tv_idCard.setFocusable(false);
                tv_idCard.setFocusableInTouchMode(false);
                customToast.show("取消保存", 10);
            }
        });
        // **************************************刷新************************************************************
        findViewById(R.id.but_call).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry button: the same network check and request as InstanceAfter, so the screen
                // can recover from the offline state.
                if (NetworkHelp.isNetworkAvailable(context)) {
                    // ****************************************持有产品*********************************************************************
                    getAddClient();
                    ll_nullData.setVisibility(View.GONE);
                    ll_hotproduct.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.linearLayout1).setVisibility(View.GONE);
                    ll_hotproduct.setVisibility(View.GONE);
                    ll_nullData.setVisibility(View.VISIBLE);
                    tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                    iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
                }
            }
        });
        dealEvents();
    }

    // *********************************************底杠根据viewpage的移动***************************************************************************
    private void initImageView() {
        // Each tab's underline takes half the width. Example: with width 1080 and ScreenInfo
        // reporting 1080 as well, bmpW is 540, offset is (540 - 540) / 2 = 0 and two is 540.
        bmpW = width / 2;
        DisplayMetrics dm = ScreenInfo.getScreenInfo(this);
        int screenW = dm.widthPixels;
        // offset centres an underline of width bmpW inside a half-screen slot; it is zero when the
        // two are equal.
        offset = (screenW / 2 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        view_line.setImageMatrix(matrix);
        // two is the distance from one slot's underline to the next: one slot's margins plus the
        // underline width.
        two = offset * 2 + bmpW;
    }

    private void startAnimation(float fromX, int toX) {
        // The translation is measured from the view's laid-out position. Example with offset 0 and
        // two 540: showing page 1 slides the line from 0 to 540, and page 0 slides it back.
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(200);
        // fillAfter keeps the line at its end position after the 200 ms animation, so the next
        // animation starts from where this one left it.
        animation.setFillAfter(true);
        view_line.startAnimation(animation);
    }

    // ************************************是否为汉字（姓名判断）**********************************************************
    public static boolean checkName(String name) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]{2,10}");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    // ***************************************弹出帮助*****************************************************************
    private void showDialogHelp() {
        String str_content = "您修改客户信息后，已生成订单中的客户信息不会自动修改。";
        TextView text = new TextView(context);
        text.setText(str_content);
        text.setTextColor(context.getResources().getColor(R.color.font_color_999999));
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);
        // The help text is shown in a CancelOrderDialog with a title.
        CancelOrderDialog myDialog = new CancelOrderDialog(context, "温馨提示", str_content);
        myDialog.show();
    }

    // ********************************************是否为手机号******************************************************
    public boolean isMobileNO(String mobiles) {
        // Eleven digits: a 1, then one of 3, 4, 5, 7, 8 or 9, then nine more digits. "13812345678"
        // matches; "12812345678" and ten-digit strings do not.
        Pattern p = Pattern.compile("[1][345789]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    // ********************************************是否为邮箱******************************************************

    public boolean isEmail(String email) {
        String str = "^[A-Za-z0-9][\\w\\._]*[a-zA-Z0-9]+@([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,4})";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Highlights the selected tab with colour fd5005 at size 16 and sets the other to 333333 at
     * size 15. Indexes other than 0 and 1 change nothing.
     */
    private void changeTabTextColor(int index) {

        switch (index) {
            case 0:
                ((TextView) findViewById(R.id.tv_myPro)).setTextColor(getResources().getColor(R.color.font_color_fd5005));
                ((TextView) findViewById(R.id.tv_myPro)).setTextSize(16);
                ((TextView) findViewById(R.id.tv_myhisPro)).setTextColor(getResources().getColor(R.color.font_color_333333));
                ((TextView) findViewById(R.id.tv_myhisPro)).setTextSize(15);
                break;
            case 1:
                ((TextView) findViewById(R.id.tv_myPro)).setTextColor(getResources().getColor(R.color.font_color_333333));
                ((TextView) findViewById(R.id.tv_myPro)).setTextSize(15);
                ((TextView) findViewById(R.id.tv_myhisPro)).setTextColor(getResources().getColor(R.color.font_color_fd5005));
                ((TextView) findViewById(R.id.tv_myhisPro)).setTextSize(16);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping a tab moves the pager with a smooth scroll and sets the tab colours at once. The
     * page change listener then runs the underline animation.
     */
    private void dealEvents() {
        findViewById(R.id.tv_myPro).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        pagerDetail.setCurrentItem(0, true);
                        changeTabTextColor(0);
                    }
                });
        findViewById(R.id.tv_myhisPro).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        pagerDetail.setCurrentItem(1, true);
                        changeTabTextColor(1);
                    }
                });
    }

    // ****************************************点击保存*******************************************************************
    private void getSaveClient() {
        // map is a shared field, so it is cleared first to keep keys from an earlier request out
        // of this one.
        map.clear();
        map.put("app_version", versionName);
        map.put("app_token", app_token);
        map.put("device_type", "1");
        map.put("user_id", user_id);
        map.put("customer_id", id);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("email", email);
        map.put("card_id", card_id);
        map.put("remark", remark);
        // The signature is computed from the map before sign_msg is added, so the signature does
        // not include itself.
        String signMsg = HttpsignMsg.getPaixu(context, map);
        map.put("sign_msg", signMsg);
        // CommonController posts the form and delivers the reply to handlersave as a
        // LoginPhoneBean in msg.obj.
        CommonController.getInstance().post("https://www.lending-app.example/customer/editcustomer", map, context, handlersave, LoginPhoneBean.class);
    }


    /**
     * Handles the reply to the edit request: code "1" returns to view mode and reloads, code "0"
     * shows the server message, and code "666" shows the OtherLoginUtils dialog.
     */
    private Handler handlersave = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoginPhoneBean bean = (LoginPhoneBean) msg.obj;
            if (bean.code.equals("1")) {
                // As in cancel, the keyboard is toggled only when it is known to be showing.
                if (iftanchu.equals("1")) {
                    InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imms.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }   //如果有键盘就收键盘
                // Hints added by modify for empty values are removed. Reloading through
                // getAddClient below then refreshes the text from the server.
                if (TextUtils.isEmpty(resp.request.customer.mobile)) {
                    tv_phone.setHint("");
                }
                if (TextUtils.isEmpty(resp.request.customer.email)) {
                    tv_email.setHint("");
                }
                if (TextUtils.isEmpty(resp.request.customer.remark)) {
                    tv_remark.setHint("");
                }
                but_modifyClient.setVisibility(View.VISIBLE);
                but_saveClient.setVisibility(View.GONE);
                but_cancelClient.setVisibility(View.GONE);
                tv_name.setFocusable(false);
                tv_name.setFocusableInTouchMode(false);
                tv_idCard.setFocusable(false);
                tv_idCard.setFocusableInTouchMode(false);
                tv_phone.setFocusable(false);
                tv_phone.setFocusableInTouchMode(false);
                tv_email.setFocusable(false);
                tv_email.setFocusableInTouchMode(false);
                tv_remark.setFocusable(false);
                tv_remark.setFocusableInTouchMode(false);
                customToast.show("保存成功", 10);
                // Reloading refreshes resp, the fields and both product pages with the saved data.
                getAddClient();
            } else if (bean.code.equals("0")) {
                InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imms.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                customToast.show(bean.msg, 10);
            }
            if (bean.code.equals("666")) {
                OtherLoginUtils.ShowDialog(context);
            }
        }
    };

    // ***********************************请求客户详情******************************************************************************************
    private void getAddClient() {
        // map is used only to work out sign_msg; the request body is built separately in params.
        map.clear();
        map.put("app_version", versionName);
        map.put("device_type", "1");
        map.put("user_id", user_id);
        map.put("app_token", app_token);
        map.put("customer_id", id);
        // The signature is worked out over the same five values that go into the body below.
        String signMsg = HttpsignMsg.getPaixu(context, map);
        RequestParams params = new RequestParams();
        params.addBodyParameter("app_version", versionName);
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("app_token", app_token);
        params.addBodyParameter("customer_id", id);
        params.addBodyParameter("sign_msg", signMsg);
        HttpUtils httputil = new HttpUtils();
        // Cache expiry for this HttpUtils instance is set to 1000 milliseconds.
        httputil.configCurrentHttpCacheExpiry(1000);
        httputil.send(HttpRequest.HttpMethod.POST, "https://www.lending-app.example/customer/customer_detailstwo", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String arg1) {
                        // Network or HTTP failure: the empty-data panel shows the lost-state image
                        // and text.
                        ll_nullData.setVisibility(View.VISIBLE);
                        tv_status.setText("小闲迷路了");
                        iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String result = response.result;
                        // linearLayout1 is shown again here, since the offline branch hides it.
                        findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
                        Log.i("lendingapp", "result =====ffff======" + response.statusCode + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when code or msg is missing; the
                            // catch below logs it and nothing on screen changes.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                Log.i("lendingapp", "请求的数据====" + result);
                                // Only a reply with code "1" is parsed in full, so handler never
                                // sees a failed reply from this path.
                                Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
                                CustomerDetailResp reply = gosn.fromJson(result, CustomerDetailResp.class);
                                Message m = new Message();
                                m.obj = reply;
                                m.what = 1;
                                // dispatchMessage runs handleMessage at once on the calling thread
                                // instead of queueing the message.
                                handler.dispatchMessage(m);

                            } else if (code.equals("666")) {
                                OtherLoginUtils.ShowDialog(context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Receives a parsed CustomerDetailResp with what 1 and applies it to the screen.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // resp is replaced before what or code is checked. The cancel and save paths (reached
            // through modify, which waits for resp) and the pager pages all dereference
            // resp.request.customer, so they assume a response with code "1" has been loaded.
            resp = (CustomerDetailResp) msg.obj;
            if (msg.what == 1) {
                if (resp.code.equals("1")) {
                    // name and card_id are also copied to the class fields, so they match the
                    // displayed text.
                    tv_name.setText(resp.request.customer.name);
                    tv_idCard.setText(resp.request.customer.card_id);
                    name = resp.request.customer.name;
                    card_id = resp.request.customer.card_id;
                    if (TextUtils.isEmpty(resp.request.customer.mobile)) {
                        tv_phone.setHint("");
                        tv_phone.setText("");
                    } else {
                        tv_phone.setText(resp.request.customer.mobile);
                    }
                    if (TextUtils.isEmpty(resp.request.customer.email)) {
                        tv_email.setHint("");
                        tv_email.setText("");
                    } else {
                        tv_email.setText(resp.request.customer.email);
                    }
                    if (TextUtils.isEmpty(resp.request.customer.remark)) {
                        tv_remark.setHint("");
                        tv_remark.setText("");
                    } else {
                        tv_remark.setText(resp.request.customer.remark);
                    }
                    // Puts each cursor after the last character of its field's loaded value.
                    tv_name.setSelection(resp.request.customer.name.length());
                    tv_idCard.setSelection(resp.request.customer.card_id.length());
                    tv_phone.setSelection(resp.request.customer.mobile.length());
                    tv_email.setSelection(resp.request.customer.email.length());
                    tv_remark.setSelection(resp.request.customer.remark.length());
                    // The adapter is replaced here and again in the history step below, so the
                    // last assignment is the one shown. A new adapter makes both pages read the
                    // lists just copied.
                    if (resp.request.hold.total == 0) {
                        myPageAdapter = new MyViewPagerAdapter();
                        pagerDetail.setAdapter(myPageAdapter);
                    } else {
                        // The held-products tab is shown only when products arrived; if total is
                        // non-zero but the list is empty, this step leaves the adapter as it was.
                        if (resp.request.hold.products.size() != 0) {
                            tv_myPro.setVisibility(View.VISIBLE);
                            list.clear();
                            list.addAll(resp.request.hold.products);
                            myPageAdapter = new MyViewPagerAdapter();
                            pagerDetail.setAdapter(myPageAdapter);
                        }
                    }
                    // This step always sets a new adapter, whatever happened in the held-products
                    // step.
                    if (resp.request.history.total == 0) {
                        myPageAdapter = new MyViewPagerAdapter();
                        pagerDetail.setAdapter(myPageAdapter);
                    } else {
                        tv_myhisPro.setVisibility(View.VISIBLE);
                        lists.clear();
                        lists.addAll(resp.request.history.products);
                        myPageAdapter = new MyViewPagerAdapter();
                        pagerDetail.setAdapter(myPageAdapter);
                    }
                    // The listener is set again on each successful load, so it reads the latest
                    // resp when tapped.
                    but_addClient.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // isFastDoubleClick filters repeat taps, so one tap opens one
                            // AppointmentClientActivity with the customer's name and card id.
                            if (!ButtonClickUtils.isFastDoubleClick()) {
                                Intent intent = new Intent(context, AppointmentClientActivity.class);
                                intent.putExtra("clientcome", "2");
                                intent.putExtra("name", resp.request.customer.name);
                                intent.putExtra("card_id", resp.request.customer.card_id);
                                intent.putExtra("productCome", "2");
                                startActivity(intent);
                            }
                        }
                    });
                }
                // Code "666" shows the OtherLoginUtils dialog; the code check above does not rule
                // this out.
                if (resp.code.equals("666")) {
                    OtherLoginUtils.ShowDialog(context);
                }
            }
        }

        ;
    };

    // ************************************************刷新*****************************************************************************************
    private Handler handlershua = new Handler() {
        // For what 2, repeats the network check and detail request used by the retry button, then
        // starts FinishRefresh to end the pull-to-refresh state.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 2) {
                if (NetworkHelp.isNetworkAvailable(context)) {
                    getAddClient();
                    ll_nullData.setVisibility(View.GONE);
                    ll_hotproduct.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.linearLayout1).setVisibility(View.GONE);
                    ll_hotproduct.setVisibility(View.GONE);
                    ll_nullData.setVisibility(View.VISIBLE);
                    tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                    iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
                }
                // The task does nothing in the background; it only delays onRefreshComplete until
                // onPostExecute runs on the main thread.
                new FinishRefresh().execute();
            }
        }

        ;
    };

    /**
     * Empty background task whose only use is to call onRefreshComplete from onPostExecute.
     */
    private class FinishRefresh extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            refreshable_sv_hotscroll.onRefreshComplete();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The boundary is read once the window has focus, because ll_hot has no laid-out bottom
        // before then.
        if (hasFocus) {
            // 记录吸顶的临界位置
            searchLayoutTop = ll_hot.getBottom();
        }
    }

    /**
     * 对scrollview滚动的监听
     * 滚动超过临界位置时把标签栏移到顶部悬浮，否则放回原处
     */
    @Override
    public void onScroll(int scrollY) {
        // Example: with searchLayoutTop 600, a scrollY of 650 pins the tab bar and 550 puts it
        // back.
        if (scrollY >= searchLayoutTop) {
            // A view can have only one parent, and addView throws if it already has one. The
            // parent check also skips moving the bar on every scroll event.
            if (projectTopBtnList.getParent() != search01) {
                search01.setVisibility(View.VISIBLE);
                search02.removeView(projectTopBtnList);
                search01.addView(projectTopBtnList);
            }
        } else {
            // Below the boundary the bar goes back into search02 and the pinned container is
            // hidden.
            if (projectTopBtnList.getParent() != search02) {
                search01.setVisibility(View.GONE);
                search01.removeView(projectTopBtnList);
                search02.addView(projectTopBtnList);
            }
        }
    }

    // ***********************************************viewpager的适配器*********************************************************************

    private class MyViewPagerAdapter extends PagerAdapter {

        /**
         * The empty update, save and restore methods keep no pager state between sessions.
         */
        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to rebuild every page whenever the data set is
            // reported as changed.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Always two pages: held products at 0 and history at 1.
            return 2;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built from the current list and the matching total in resp and added to
            // the container. Any exception here, such as resp being null, is ignored and the
            // method returns null.
            switch (position) {
                case 0:
                    try {
                        mypro = new MyProductView(context, list, resp.request.hold.total);
                        view1 = mypro.getview();
                        container.addView(view1);
                        return view1;
                    } catch (Exception e) {

                    }
                    break;
                case 1:
                    try {
                        myhispro = new MyHisProductView(context, lists, resp.request.history.total);
                        view2 = myhispro.getview();
                        container.addView(view2);
                        return view2;
                    } catch (Exception e) {

                    }
                    break;
            }
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Page-start and session tracking with MobclickAgent; the page name must match the one passed
     * to onPageEnd in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ClientDetialAcitivty");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    /**
     * Ends the page timing started in onResume, with the same page name, and pauses session
     * tracking.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClientDetialAcitivty");
        MobclickAgent.onPause(this);
    }

}
