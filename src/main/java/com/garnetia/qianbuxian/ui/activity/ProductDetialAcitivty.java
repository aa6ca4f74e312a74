/*
 * Shows the details of one investment product and gates three follow-up actions behind login and
 * an authorization check. The product id and category come from the launching Intent;
 * getProductdetails posts a signed request, parses a code "1" reply with Gson and passes it
 * straight to the handler field, which fills the views, builds the yield tier table and sets up
 * the appointment button. The appointment, SMS note and download buttons each post the same
 * authorization request and differ only in the Handler that receives the reply. The resp field,
 * the inherited map and the login fields read from shared preferences are the state these
 * callbacks share.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.AuthisResp;
import com.garnetia.qianbuxian.bean.ProductdetailsResp;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.ProductDataAdapter;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.DensityUtils;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are views looked up once in initView; the rest are request inputs and the last
 * details response, which are read by listeners that fire later.
 */
public class ProductDetialAcitivty extends BaseActivity{
	private TextView  tv_appoint,tv_title,tvTop,tv_issuer,tv_target,tv_yuqiEarn,tv_raiseAccount,tv_earnings,tv_earningsMax,tv_projectName,tv_targets,tv_qianbuxianAnalysis;
    private TextView tv_projectDeadline,tv_num,tv_touziDoorsill,tv_financingScale,tv_touziMoney,tv_touziMoneys,tv_yuqiEarnings,tv_earningsMin,tv_interestWay,tv_status;
    private TextView tv_moneyUser,tv_riskControl,tv_comment,tv_remark;
	private ImageView 	 ivReturn,iv_status;
	private LinearLayout ll_comment,ll_remark,ll_riskControl,ll_targetYear,ll_targetYears,ll_raiseAccount,ll_moneyUser;
	private View view_lineTop,view_lineBut;
	private ListViewForScrollView lv_productData;
	/**
	 * Stays null until the first successful details response reaches the handler; every later
	 * reload replaces it.
	 */
	private  ProductdetailsResp  resp;
	private LinearLayout  ll_downloadData,ll_note,ll_appointment,ll_productData,ll_nullData,ll_homeproduct;
	private	Button  but_copy,but_call;
	private ProductDataAdapter  adapter;
	/**
	 * id and category come from the Intent; islogin, user_id and app_token come from shared
	 * preferences and are read again in onResume.
	 */
	private String  id,category,islogin,user_id,app_token;
	private Context context;
	private LinearLayout rl_qianbuxianAnalysis;
	private CustomToast customToast;
	private ScrollView sv_homescroll;
	private PullToRefreshScrollView refreshablescroll;
	/**
	 * Read only in Instancebefore; the authorization handlers write new values to preferences but
	 * never update these two fields.
	 */
	private String is_authenticate,is_certificate;
	/**
	 * A single backing list for the product materials adapter, cleared and refilled on each load
	 * so it holds no duplicates from an earlier load.
	 */
	private ArrayList<ProductdetailsResp.ProductdetailsSource> list = new ArrayList<ProductdetailsResp.ProductdetailsSource>();
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_productdetial);
		this.context = this;
		ScreenManager.getScreenManager().pushActivity(this);
	}
	@Override
	public void Instancebefore() {
		this.id = getIntent().getStringExtra("id");
		// The product id is also saved in shared preferences under "id", next to the Intent extra
		// that this screen keeps in its own field.
		SharedPreferenceUtil.putInfoString(context, "id", id);
		this.category = getIntent().getStringExtra("category");
		// A login state of "1" or "2" is what the button listeners treat as logged in; anything
		// else, including null or empty, sends the user to the login screen.
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		is_authenticate = SharedPreferenceUtil.getInfoString(context, "is_authenticate");
		is_certificate = SharedPreferenceUtil.getInfoString(context, "is_certificate");
	}
	@Override
	public void initView() {
		customToast = new CustomToast(context);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tv_issuer = (TextView) findViewById(R.id.tv_issuer);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_target = (TextView) findViewById(R.id.tv_target);
		tv_appoint = (TextView) findViewById(R.id.tv_appoint);
		view_lineTop = findViewById(R.id.view_lineTop);
		view_lineBut = findViewById(R.id.view_lineBut);
		tv_earningsMin = (TextView) findViewById(R.id.tv_earningsMin);
		tv_earningsMax = (TextView) findViewById(R.id.tv_earningsMax);
		tv_targets = (TextView) findViewById(R.id.tv_targets);
		lv_productData = (ListViewForScrollView) findViewById(R.id.lv_productData);
		tv_qianbuxianAnalysis = (TextView) findViewById(R.id.tv_qianbuxianAnalysis);
		tv_yuqiEarn = (TextView) findViewById(R.id.tv_yuqiEarn);
		tv_raiseAccount = (TextView) findViewById(R.id.tv_raiseAccount);
		tv_touziMoneys = (TextView) findViewById(R.id.tv_touziMoneys);
		ll_targetYear = (LinearLayout) findViewById(R.id.ll_targetYear);
		ll_targetYears = (LinearLayout) findViewById(R.id.ll_targetYears);
		tv_projectDeadline = (TextView) findViewById(R.id.tv_projectDeadline);
		tv_financingScale = (TextView) findViewById(R.id.tv_financingScale);
		tv_touziDoorsill = (TextView) findViewById(R.id.tv_touziDoorsill);
		tv_projectName = (TextView) findViewById(R.id.tv_projectName);
		tv_interestWay = (TextView) findViewById(R.id.tv_interestWay);
		tv_touziMoney = (TextView) findViewById(R.id.tv_touziMoney);
		tv_yuqiEarnings = (TextView) findViewById(R.id.tv_yuqiEarnings);
		tv_moneyUser = (TextView) findViewById(R.id.tv_moneyUser);
		tv_riskControl = (TextView) findViewById(R.id.tv_riskControl);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_num = (TextView) findViewById(R.id.tv_num);
		sv_homescroll = (ScrollView) findViewById(R.id.sv_homescroll);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		but_copy = (Button) findViewById(R.id.but_copy);
		ll_downloadData = (LinearLayout) findViewById(R.id.ll_downloadData);
		ll_note = (LinearLayout) findViewById(R.id.ll_note);
		ll_appointment = (LinearLayout) findViewById(R.id.ll_appointment);
		ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		tv_status = (TextView) findViewById(R.id.tv_status);
		but_call = (Button) findViewById(R.id.but_call);
		rl_qianbuxianAnalysis = (LinearLayout) findViewById(R.id.rl_qianbuxianAnalysis);
		ll_moneyUser = (LinearLayout) findViewById(R.id.ll_moneyUser);
		ll_homeproduct = (LinearLayout) findViewById(R.id.ll_homeproduct);
		ll_raiseAccount = (LinearLayout) findViewById(R.id.ll_raiseAccount);
		ll_productData = (LinearLayout) findViewById(R.id.ll_productData);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
		ll_riskControl = (LinearLayout) findViewById(R.id.ll_riskControl);
		tvTop.setText("产品详情");
		// Gives focus to the included header, in touch mode as well, so the screen does not open
		// with focus on some focusable child further down the scrolling content.
		findViewById(R.id.include).setFocusable(true);  
		findViewById(R.id.include).setFocusableInTouchMode(true);  
		findViewById(R.id.include).requestFocus();  
		findViewById(R.id.include).requestFocusFromTouch(); 
		
	}
	/**
	 * Builds the authorization request for the appointment button in the shared map: it clears the
	 * map, adds app_token and user_id, signs them and then appends sign_msg. The reply goes to
	 * handlerone.
	 */
	private void  getAuthisOne(){
		 map.clear();
   	     map.put("app_token", app_token);
   	     map.put("user_id", user_id);
		  // The signature is computed before sign_msg is put into the map, so only app_token and
		  // user_id go into it.
		  String signMsg = HttpsignMsg.getPaixu(context, map);
		  map.put("sign_msg", signMsg);
		 CommonController.getInstance().post("https://www.finance-app.example/financial/is_authtwo", map,context,handlerone, AuthisResp.class);	
	}
	
	/**
	 * Same signed authorization request as getAuthisOne, but the reply goes to handlerauth, which
	 * opens the SMS composer.
	 */
	private void  getAuthis(){
		 map.clear();
   	     map.put("app_token", app_token);
   	     map.put("user_id", user_id);
		  String signMsg = HttpsignMsg.getPaixu(context, map);
		  map.put("sign_msg", signMsg);
		 CommonController.getInstance().post("https://www.finance-app.example/financial/is_authtwo", map,context,handlerauth, AuthisResp.class);	
	}
	/**
	 * Same signed authorization request again, with the reply going to handlerauthdown, which
	 * opens the download screen.
	 */
	private void  getAuthisDown(){
		 map.clear();
   	     map.put("app_token", app_token);
   	     map.put("user_id", user_id);
		  String signMsg = HttpsignMsg.getPaixu(context, map);
		  map.put("sign_msg", signMsg);
		 CommonController.getInstance().post("https://www.finance-app.example/financial/is_authtwo", map,context,handlerauthdown, AuthisResp.class);	
	}
	
	@Override
	public void InstanceAfter() {
		// With no network, no request is made: the bottom bar and the product content are hidden
		// and the offline placeholder is shown in their place.
		if(NetworkHelp.isNetworkAvailable(context)){
			this.getProductdetails();
		}else{
			findViewById(R.id.ll_dibu).setVisibility(View.GONE);
			ll_homeproduct.setVisibility(View.GONE);
			this.ll_nullData.setVisibility(View.VISIBLE);
			this.tv_status.setText("似乎已断开与互联网的连接，请检查网络");
			iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
		}
		// The retry button in the placeholder. Online, it hides the placeholder and loads again,
		// and onSuccess shows the content and bottom bar once it gets a 200. Offline, it shows the
		// disconnected message again.
		this.but_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(NetworkHelp.isNetworkAvailable(context)){
					ll_nullData.setVisibility(View.GONE);
					ProductDetialAcitivty.this.getProductdetails();
				}else{
					ll_nullData.setVisibility(View.VISIBLE);
					tv_status.setText("似乎已断开与互联网的连接，请检查网络");
					iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
				}
				
			}
		});
		this.ivReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		this.but_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				// The copied text is the product name and the raise account, so it needs a loaded
				// response: before one there is nothing to copy.
				if(resp == null) return;
				cmb.setText("产品名称："+resp.request.name+"\n"+resp.request.raise_account);
				customToast.show("复制成功", 10);
			}
		});
		// The SMS note button. ButtonClickUtils suppresses rapid repeat taps; a logged-in user
		// gets the authorization check, and anyone else is sent to LoginPhoneActivity.
		this.ll_note.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					if (!TextUtils.isEmpty(islogin)&&(islogin.equals("1")||islogin.equals("2"))) {
						ProductDetialAcitivty.this.getAuthis();
					}else{
						Intent intenta = new Intent(context, LoginPhoneActivity.class);
						startActivity(intenta);
					}
					
				}
			}
		});
		// The download materials button follows the same double-tap guard and login test, but its
		// authorization reply leads to the download screen.
		this.ll_downloadData.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					if (!TextUtils.isEmpty(islogin)&&(islogin.equals("1")||islogin.equals("2"))) {
						ProductDetialAcitivty.this.getAuthisDown();
					}else{
						Intent intenta = new Intent(context, LoginPhoneActivity.class);
						startActivity(intenta);
					}
				}
			}
		});
	}

	/**
	 * Receives the parsed details through a direct dispatchMessage call from onSuccess, so it runs
	 * right away inside that callback and is not queued.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 // resp is assigned before what and code are checked. The click handlers and the
			 // authorization handlers read resp.request later; copy and the SMS do nothing
			 // before a successful details load.
			 resp = (ProductdetailsResp) msg.obj;
			if(msg.what ==1){
				if(resp.code.equals("1")){
					tv_title.setText(resp.request.short_name);
					// product_time is shown twice, here beside the title and again as the project
					// deadline further down.
					tv_num.setText(resp.request.product_time+"个月");
					tv_projectName.setText(resp.request.name);
					// financing_scale is in 万, so more than four digits means at least 10000万 and
					// the value is shown in 亿. For example, "30000" gives "3亿" from the
					// whole-number branch, "12345" gives "1.2345亿", and "5000" stays "5000万". A
					// decimal such as "15000.5" is read as a number too.
					if(resp.request.financing_scale.length()>4){
						double s = Double.valueOf(resp.request.financing_scale);
						long  n;
						double  nn;
						// Whole multiples of 10000 use the long branch so the text has no ".0":
						// the cast applies to s first, so 30000 gives (long)30000/10000 = 3 and
						// "3亿" rather than "3.0亿".
						if(s%10000 == 0){
							n = (long) s/10000;
							tv_financingScale.setText(n+"亿");
						}else{
							nn = Double.valueOf(resp.request.financing_scale)/10000;
							tv_financingScale.setText(nn+"亿");
						}
				    }else{
				    	tv_financingScale.setText(resp.request.financing_scale+"万");
				    }
					tv_issuer.setText(resp.request.institution);
					tv_projectDeadline.setText(resp.request.product_time+"个月");
					tv_touziDoorsill.setText(resp.request.investment_threshold+"万");
					// Splitting on runs of whitespace turns something like "a  b c d" into four
					// tokens. The tier code below reads them as pairs: even indexes for the amount
					// and odd indexes for the yield.
					String[] splited = resp.request.annual_earnings.split("\\s+");    
					LogUtil.Log("finapp",resp.request.annual_earnings+"resp.request.annual_earnings=====");
					// More than two tokens switches to the tier table. This branch reads indexes 0
					// to 3; with three tokens the second yield stays empty. With one or two tokens,
					// only the first token is shown as the single target.
					if(splited.length>2){
						ll_targetYears.setVisibility(View.VISIBLE);
						ll_targetYear.setVisibility(View.GONE);
						view_lineBut.setVisibility(View.VISIBLE);
						view_lineTop.setVisibility(View.VISIBLE);
						tv_touziMoney.setText(splited[0]);
						tv_yuqiEarnings.setText(splited[1]);
						tv_touziMoneys.setText(splited[2]);
						tv_yuqiEarn.setText(splited.length>3?splited[3]:"");
					}else{
						ll_targetYears.setVisibility(View.GONE);
						view_lineBut.setVisibility(View.GONE);
						view_lineTop.setVisibility(View.GONE);
						ll_targetYear.setVisibility(View.VISIBLE);
						tv_targets.setText(splited[0]);
					}
					
//					目标年化
					RelativeLayout  layout = new  RelativeLayout(context);
					// The height is one header row plus one row per token pair, each 60 px. Four
					// tokens give (4/2+1)*60 = 180; with five tokens 5/2 = 2 pairs, so the fifth
					// token is not placed in the table.
					RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (splited.length/2+1)*60);
					TextView  textView  = new TextView(context);
					textView.setText("目标年化");
					textView.setId(14);
					textView.setTextColor(getResources().getColor(R.color.font_color_333333));
					textView.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams  textviewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							(splited.length/2+1)*60);
					layout.addView(textView,textviewParams);
					ImageView  view = new ImageView(context);
					view.setBackgroundColor(getResources().getColor(R.color.line_view_e0e0e0));
					LinearLayout.LayoutParams  viewParams = new LinearLayout.LayoutParams(2, (splited.length/2+1)*60);
					// Children are added to ll_targetYears in this order: a 2 px divider, the
					// "目标年化" label block, another divider, and finally the two-column table
					// llquanzhong.
					ll_targetYears.addView(view,viewParams);
					ll_targetYears.addView(layout,layoutParams);
					
					ImageView  views = new ImageView(context);
					views.setBackgroundColor(getResources().getColor(R.color.line_view_e0e0e0));
					LinearLayout.LayoutParams  viewParamss = new LinearLayout.LayoutParams(2, (splited.length/2+1)*60);
					ll_targetYears.addView(views,viewParamss);
					
					// llquanzhong holds the amount column, a divider, the yield column and a
					// closing divider, all at the same fixed height as the label block.
					LinearLayout  llquanzhong = new LinearLayout(context);
					LinearLayout.LayoutParams  layoutParamsllquanzhong = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (splited.length/2+1)*60);
					
					
					
//					投资额度
					LinearLayout  lltouzi = new LinearLayout(context);
					lltouzi.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams  layoutParamstouzi = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
					TextView  tvtouzi  = new TextView(context);
					tvtouzi.setText("投资额度");
					tvtouzi.setId(14);
					tvtouzi.setGravity(Gravity.CENTER);
					tvtouzi.setTextColor(getResources().getColor(R.color.font_color_666666));
					// Width 0 with weight 1.0 on both the amount and the yield column splits the
					// leftover width between them equally.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
					lltouzi.setLayoutParams(lp);
					lltouzi.addView(tvtouzi,layoutParamstouzi);
					ImageView  viewbottom = new ImageView(context);
					viewbottom.setBackgroundColor(getResources().getColor(R.color.line_view_e0e0e0));
					LinearLayout.LayoutParams  viewParamsbottom = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
					lltouzi.addView(viewbottom,viewParamsbottom);
					
					llquanzhong.addView(lltouzi);
					ImageView  viewcenter = new ImageView(context);
					viewcenter.setBackgroundColor(getResources().getColor(R.color.line_view_e0e0e0));
					LinearLayout.LayoutParams  viewParamscenter = new LinearLayout.LayoutParams(2, (splited.length/2+1)*60);
					llquanzhong.addView(viewcenter,viewParamscenter);
					
					
//					目标年化收益
					LinearLayout  llnianhua = new LinearLayout(context);
					llnianhua.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams  layoutParamsnianhua = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
					TextView  tvnianhua  = new TextView(context);
					tvnianhua.setText("目标年化收益");
					tvnianhua.setId(14);
					tvnianhua.setGravity(Gravity.CENTER);
					tvnianhua.setTextColor(getResources().getColor(R.color.font_color_666666));
					
					LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
					llnianhua.setLayoutParams(lps);
					llnianhua.addView(tvnianhua,layoutParamsnianhua);
					ImageView  viewbottoms = new ImageView(context);
					viewbottoms.setBackgroundColor(getResources().getColor(R.color.line_view_e0e0e0));
					LinearLayout.LayoutParams  viewParamsbottoms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
					llnianhua.addView(viewbottoms,viewParamsbottoms);
					llquanzhong.addView(llnianhua);
					
					ImageView  viewright = new ImageView(context);
					viewright.setBackgroundColor(getResources().getColor(R.color.line_view_e0e0e0));
					LinearLayout.LayoutParams  viewParamsright = new LinearLayout.LayoutParams(2, (splited.length/2+1)*60);
					llquanzhong.addView(viewright,viewParamsright);
					
					
					ll_targetYears.addView(llquanzhong,layoutParamsllquanzhong);
					// Each pair adds a 60 px cell and a 2 px divider to both columns, so rows line
					// up across the columns. For four tokens, i=0 places tokens 0 and 1 and i=1
					// places tokens 2 and 3.
					for (int i = 0; i < splited.length/2; i++) {
						TextView  tvedu  = new TextView(context);
						tvedu.setText(splited[2*i]);
						tvedu.setId(14);
						tvedu.setGravity(Gravity.CENTER);
						tvedu.setTextColor(getResources().getColor(R.color.font_color_666666));
						// Cells in the amount column reuse the yield column's header params (full
						// width, 60 px), so both columns get the same row height.
						lltouzi.addView(tvedu,layoutParamsnianhua);
						ImageView  viewbutt = new ImageView(context);
						viewbutt.setBackgroundColor(getResources().getColor(R.color.line_view_e0e0e0));
						LinearLayout.LayoutParams  viewParamsbutt = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
						lltouzi.addView(viewbutt,viewParamsbutt);
						
						TextView  tvshouyi  = new TextView(context);
						tvshouyi.setText(splited[2*i+1]);
						tvshouyi.setId(14);
						tvshouyi.setGravity(Gravity.CENTER);
						tvshouyi.setTextColor(getResources().getColor(R.color.font_color_fd5005));
						llnianhua.addView(tvshouyi,layoutParamsnianhua);
						ImageView  viewshouyi = new ImageView(context);
						viewshouyi.setBackgroundColor(getResources().getColor(R.color.line_view_e0e0e0));
						LinearLayout.LayoutParams  viewParamsshouyi = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
						llnianhua.addView(viewshouyi,viewParamsshouyi);
					}
					
					// A non-empty materials list replaces the adapter contents; an empty one hides
					// the whole materials section.
					if(resp.request.source.size()!=0){
						list.clear();
						list.addAll(resp.request.source);
						LogUtil.Log("产品资料========"+resp.request.source);
						adapter = new ProductDataAdapter(context,list);
						lv_productData.setAdapter(adapter);
					}else{
						ll_productData.setVisibility(View.GONE);
					}
					// Each optional text section is hidden when its field is null or empty, since
					// TextUtils.isEmpty covers both, and is filled in otherwise. Nothing here sets
					// a hidden section back to visible.
					if(TextUtils.isEmpty(resp.request.raise_account)){
						ll_raiseAccount.setVisibility(View.GONE);
					}else{
						tv_raiseAccount.setText(resp.request.raise_account);
					}
					if(TextUtils.isEmpty(resp.request.purpose)){
						ll_moneyUser.setVisibility(View.GONE);
					}else{
						tv_moneyUser.setText(resp.request.purpose);
					}
					if(TextUtils.isEmpty(resp.request.raise_account)){
						ll_raiseAccount.setVisibility(View.GONE);
					}else{
						tv_raiseAccount.setText(resp.request.raise_account);
					}
					if(TextUtils.isEmpty(resp.request.market_analysis)){
						rl_qianbuxianAnalysis.setVisibility(View.GONE);
					}else{
						tv_qianbuxianAnalysis.setText(resp.request.market_analysis);
					}
					if(TextUtils.isEmpty(resp.request.remark)){
						ll_remark.setVisibility(View.GONE);
					}else{
						tv_remark.setText(resp.request.remark);
					}
					if(TextUtils.isEmpty(resp.request.comment)){
						ll_comment.setVisibility(View.GONE);
					}else{
						tv_comment.setText(resp.request.comment);
					}
					if(TextUtils.isEmpty(resp.request.risk_control_measures)){
						ll_riskControl.setVisibility(View.GONE);
					}else{
						tv_riskControl.setText(resp.request.risk_control_measures);
					}
					tv_interestWay.setText(resp.request.Interest_payment_method);
					
					
					// Status "4" makes the appointment bar active and attaches its click listener.
					// Status "5" greys it out with no listener, and any other status keeps the
					// layout's default text and background.
					if(resp.request.status.equals("4")){
						tv_appoint.setText("立即预约");
						ll_appointment.setBackgroundColor(getResources().getColor(R.color.font_color_fd5005));
						ll_appointment.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
								if (!TextUtils.isEmpty(islogin)&&(islogin.equals("1")||islogin.equals("2"))) {
									ProductDetialAcitivty.this.getAuthisOne();
								}else{
									Intent intenta = new Intent(context, LoginPhoneActivity.class);
									startActivity(intenta);
								}
								
							}
							}
						});
					}else if(resp.request.status.equals("5")){
						tv_appoint.setText("已约满");
						ll_appointment.setBackgroundColor(getResources().getColor(R.color.font_color_e5e5e5));
					}
					LogUtil.Log("finapp", resp.request.min_annual_earnings+"e====="+resp.request.max_annual_earnings);
					// Yields arrive as fractions and are multiplied by 100 with one decimal place:
					// 0.085 shows as "8.5". Both values are parsed before the comparison, so a
					// non-numeric value throws even when only the minimum would be shown.
					Double ddmin = Double.parseDouble(resp.request.min_annual_earnings);
					Double ddmax = Double.parseDouble(resp.request.max_annual_earnings);
					// The test compares the raw strings, not the numbers, so "0.08" and "0.080"
					// count as a range and show 8.0 twice.
					if(resp.request.min_annual_earnings.equals(resp.request.max_annual_earnings)){
						LogUtil.Log(ddmax+"ddmax===ddminiiii"+ddmin);
						tv_earningsMin.setText(String.format("%.1f",ddmin*100));
						tv_earningsMax.setVisibility(View.GONE);
						findViewById(R.id.tv_percent).setVisibility(View.GONE);
						findViewById(R.id.tv_middle).setVisibility(View.GONE);
					}else{
						double min = ddmin*100;
						double max = ddmax*100;
						BigDecimal  bidgb;
						bidgb = new BigDecimal(Double.parseDouble(String.valueOf(max)));
						String maxs = String.format("%.1f",max);
						String mins = String.format("%.1f",min);
						String oo = mins+"%"+"~"+maxs+"%";
						// In the range case only the two plain numbers go into the min and max
						// views; the percent and middle views from the layout stay visible.
						tv_earningsMin.setText(mins);
						tv_earningsMax.setText(maxs);
						SpannableString spann  = new SpannableString(oo);
						spann.setSpan(new TypefaceSpan("default"), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spann.setSpan(new TypefaceSpan("default"), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spann.setSpan(new TypefaceSpan("default"), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spann.setSpan(new TypefaceSpan("default"), 5, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spann.setSpan(new TypefaceSpan("default"), 8, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 50)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
						spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 14)), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
						spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 40)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
						spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 50)), 5, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
						spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 14)), 8, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
						spann.setSpan(new ForegroundColorSpan(context.getResources().
								getColor(R.color.font_color_fd5005)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spann.setSpan(new ForegroundColorSpan(context.getResources().
								getColor(R.color.font_color_fd5005)), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spann.setSpan(new ForegroundColorSpan(context.getResources().
								getColor(R.color.font_color_fd5005)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spann.setSpan(new ForegroundColorSpan(context.getResources().
								getColor(R.color.font_color_fd5005)), 5, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spann.setSpan(new ForegroundColorSpan(context.getResources().
								getColor(R.color.font_color_fd5005)), 8, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else if(resp.code.equals("0")){
					// A code of "0" inside a what==1 message only shows the server message; the
					// views keep whatever they showed before.
					customToast.show(resp.msg, 10);
				}
			}
		}
	};
	

	/**
	 * Handles the authorization reply for the SMS note. With code "1" it stores both flags and
	 * then branches; with code "666" it passes control to OtherLoginUtils.ShowDialog.
	 */
	private Handler handlerauth = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			AuthisResp resps = (AuthisResp) msg.obj;
			if(resps.code.equals("1")){
				SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
				SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
				// The user must go to certification only when neither flag equals "2"; one "2" is
				// enough to pass. For example, is_authenticate "1" with is_certificate "2" goes on
				// to the SMS branch.
				if(!resps.request.is_authenticate.equals("2")&&!resps.request.is_certificate.equals("2")){
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
					customToast.show("请先进行理财师认证", 10);
					Intent intent = new Intent(context, FinancialPlannerActivity.class);
					startActivity(intent);
				}else{
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
					// A "smsto:" URI with no number and ACTION_SENDTO open an SMS app with no
					// recipient filled in, and the sms_body extra pre-fills the message text.
					Uri uri = Uri.parse("smsto:");

					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					// The SMS body comes from the product details response, not from this
					// authorization response; without a loaded product there is nothing to send.
					if(resp == null) return;
					it.putExtra("sms_body", resp.request.marketing_message);

					context.startActivity(it);
					// The "ifpic" preference is set to "1" only after the composer has been
					// started, never in the certification branch.
					SharedPreferenceUtil.putInfoString(context, "ifpic", "1");
				}
			}else if(resps.code.equals("666")){
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};
	
	
	/**
	 * Handles the authorization reply for the appointment button, with the same "2" gate as
	 * handlerauth. On success it opens AppointmentActivity with the product short name, the id and
	 * productCome "1".
	 */
	private Handler handlerone = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			AuthisResp resps = (AuthisResp) msg.obj;
			if(resps.code.equals("1")){
				LogUtil.Log("is_authenticate==="+resps.request.is_authenticate+"is_certificate==="+resps.request.is_certificate);
				if(!resps.request.is_authenticate.equals("2")&&!resps.request.is_certificate.equals("2")){
					SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					customToast.show("请先进行理财师认证", 10);
					Intent intent = new Intent(context, FinancialPlannerActivity.class);
					startActivity(intent);
				}else{
					SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					Intent intents = new Intent(context, AppointmentActivity.class);
					// This reads resp from the details load; the appointment listener that leads
					// here is attached only inside the handler, after resp has been set.
					intents.putExtra("productName", resp.request.short_name);

					intents.putExtra("id", id);
					intents.putExtra("productCome", "1");
					startActivity(intents);
					
				}
			}else if(resps.code.equals("666")){
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};
	
	/**
	 * Handles the authorization reply for the download button. Unlike the other two handlers, it
	 * saves only is_authenticate to preferences.
	 */
	private Handler handlerauthdown = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			AuthisResp resps = (AuthisResp) msg.obj;
			if(resps.code.equals("1")){
				if(!resps.request.is_authenticate.equals("2")&&!resps.request.is_certificate.equals("2")){
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					customToast.show("请先进行理财师认证", 10);
					Intent intent = new Intent(context, FinancialPlannerActivity.class);
					startActivity(intent);
				}else{
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					Intent intent = new Intent(context, DownloadDataActivity.class);
					// id is a String, so String.valueOf resolves to the Object overload, and a
					// null id arrives as the text "null".
					intent.putExtra("id",String.valueOf(id));
					startActivity(intent);
				}
			}else if(resps.code.equals("666")){
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};
	
	
	/**
	 * The signature comes from the shared map filled with category and id, but the request itself
	 * is sent through a fresh xUtils HttpUtils with its own RequestParams carrying the same two
	 * fields plus sign_msg.
	 */
	private void getProductdetails(){
	  map.clear();
	  map.put("category", category);
	  map.put("id", id);

	  String signMsg = HttpsignMsg.getPaixu(context, map);
	  RequestParams params = new RequestParams();
	  params.addBodyParameter("category", category);
	  params.addBodyParameter("id", id);
	  params.addBodyParameter("sign_msg", signMsg);

	  final com.lidroid.xutils.HttpUtils httputil = new com.lidroid.xutils.HttpUtils();
	  // The cache expiry is given in milliseconds, so a repeat of the same request within one
	  // second may be answered from the xUtils cache.
	  httputil.configCurrentHttpCacheExpiry(1 * 1000);
	  httputil.send(HttpMethod.POST, "https://www.finance-app.example/product/productdetails", params, new RequestCallBack<String>() {
	  @Override
	  public void onFailure(HttpException arg0, String arg1) {
		  customToast.show("网络不给力，请稍后再试。",  10);
		  ll_nullData.setVisibility(View.VISIBLE);
		  tv_status.setText("小闲迷路了");
		  iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
		  ll_homeproduct.setVisibility(View.GONE);
		  findViewById(R.id.ll_dibu).setVisibility(View.GONE);
		 }
	 @Override
	 public void onSuccess(ResponseInfo<String> response) {
		  String result = response.result;
		  // Only a 200 status restores the content and hides the placeholder; any other status
		  // leaves the screen as it was.
		  if(response.statusCode == 200){
			  findViewById(R.id.ll_dibu).setVisibility(View.VISIBLE);
			  ll_homeproduct.setVisibility(View.VISIBLE);
			  ll_nullData.setVisibility(View.GONE);
		   Log.i("finapp","result =====ffff======" +response.statusCode+ result);
		   try {
		    JSONObject jsonObject = new JSONObject(result);
		    // code and msg are read with JSONObject before the full Gson parse; if either key is
		    // missing, getString throws and the catch only prints the stack trace.
		    String code = jsonObject.getString("code");
		    String msgs = jsonObject.getString("msg");
		    if(code.equals("1")){
		     Log.i("finapp", "请求的数据====" +result);
		   		Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
		   		ProductdetailsResp  reply =  gosn.fromJson(result, ProductdetailsResp.class);
		   		Message msg = new Message();
				msg.obj = reply;
				msg.what = 1;
				// dispatchMessage calls handleMessage on the current thread at once, so the views
				// are filled before onSuccess returns.
				handler.dispatchMessage(msg);
	   		
		   }else if(code.equals("0")){
			   customToast.show(msgs, 10);
		   }else if(code.equals("666")){
			   OtherLoginUtils.ShowDialog(context);
		   }
		   } catch (JSONException e) {
		    e.printStackTrace();
		   }
		  }
		 }
		});
		}
	/**
	 * The login fields are read again each time the screen resumes, so a login done on the login
	 * screen takes effect on return without recreating this activity.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProductDetialAcitivty"); // 统计页面
		MobclickAgent.onResume(this);
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");

	}

	/**
	 * 重写onPause()，并在该方法中调用onPageEnd和onPause
	 */
	protected void onPause() {
		// The MobclickAgent page-end and pause calls here pair with the page-start and resume
		// calls in onResume, under the same page name.
		super.onPause();
		MobclickAgent.onPageEnd("ProductDetialAcitivty");
		MobclickAgent.onPause(this);
	}
	
	
}
