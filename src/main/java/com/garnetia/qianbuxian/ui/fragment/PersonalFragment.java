/*
 * Shows the user's account panel: three money figures, customer and order counts, certification
 * status and rows that open other screens. When the stored is_login value is empty or "3", it
 * shows a login panel and zeroed figures instead. Data flows from getNetData to getPersonData,
 * which posts user_id and app_token through CommonController. The handler then takes the parsed
 * PersonFragmentBean, fills the views and rewires the team, recommend, bank and withdraw listeners
 * to match the account state. onResume, onHiddenChanged, pull-to-refresh and the "loginsuccee"
 * broadcast each re-check the login state and either fetch or reset, and a response code "666"
 * opens a dialog that logs out and returns to the login screen.
 */
package com.garnetia.qianbuxian.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.PersonFragmentBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.pulltorefreshscroll.RefreshableView;
import com.garnetia.qianbuxian.ui.activity.BangBankActivity;
import com.garnetia.qianbuxian.ui.activity.BankCardActivity;
import com.garnetia.qianbuxian.ui.activity.FinancialPlannerActivity;
import com.garnetia.qianbuxian.ui.activity.LoginPhoneActivity;
import com.garnetia.qianbuxian.ui.activity.MessageActivity;
import com.garnetia.qianbuxian.ui.activity.MoneyRecordActivity;
import com.garnetia.qianbuxian.ui.activity.MoreActivity;
import com.garnetia.qianbuxian.ui.activity.MyClientsActivity;
import com.garnetia.qianbuxian.ui.activity.MyOrderActivity;
import com.garnetia.qianbuxian.ui.activity.MyTeamActivity;
import com.garnetia.qianbuxian.ui.activity.MyTeamAuditActivity;
import com.garnetia.qianbuxian.ui.activity.MyTeamDetailActivity;
import com.garnetia.qianbuxian.ui.activity.MyTeamFailActivity;
import com.garnetia.qianbuxian.ui.activity.MyrecommendActivity;
import com.garnetia.qianbuxian.ui.activity.WithdrawActivity;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ScreenManagerLogin;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.SystemBarTintManager;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.view.widget.AutoFitTextView;
import com.garnetia.qianbuxian.view.widget.FinanDialog;
import com.garnetia.qianbuxian.view.widget.HintDialog;

import java.util.LinkedHashMap;

/**
 * @Description: 主界面个人中心的页面
 */
public class PersonalFragment extends SuperFragment implements RefreshableView.RefreshListener {
	/** 表示用户可见性 */
	private static String ifsee = "1";
	private ImageView image;
	private TextView pull_to_refresh_text;
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private int headerHeight;// 头布局的高度
	private int headerState = DONE;
	private RotateAnimation tipsAnimation;// 箭头向上指的动画
	private RotateAnimation reverseAnimation;// 箭头向下指的动画
	private boolean isBack;
	/**
	 * Pull-to-refresh scroll container with this fragment as its listener; a pull is ended by
	 * finishRefresh in getNetData when there is no network, in the handler when a response
	 * arrives, or at once in onRefresh when logged out.
	 */
	private RefreshableView sv_refresh;
	/**
	 * Request parameters shared by every fetch; getPersonData clears it and puts exactly user_id
	 * then app_token, and LinkedHashMap keeps that insertion order.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private TextView tv_title;
	private AutoFitTextView tv_zichan;
	private AutoFitTextView tv_weiYong;
	private AutoFitTextView tv_yiYong;
	private TextView tv_dingdanNumber;
	private TextView tv_keyhuNumber;
	private ImageView iv_setting;
	private RelativeLayout rl_login;
	/**
	 * Sent with each request; re-read from shared preferences in onCreateView, onResume,
	 * onHiddenChanged and the login-success receiver, so fetches after those events use the stored
	 * values.
	 */
	private String user_id;
	/** 判断是否已登录的字段 */
	private static String islogin;
	private TextView tv_renzheng;
	private String app_token;
	private ImageView iv_login;
	private RelativeLayout rl_Myrecommend;
	private CustomToast customToast;
	/**
	 * Stored height string from preferences, applied as the login panel's minimum height in
	 * initView; it must parse as an int there.
	 */
	private String windowHight;
	private RelativeLayout rl_more;
	private RelativeLayout rl_licai;
	private RelativeLayout rl_myKehu;
	private RelativeLayout rl_myDingdan;
	/**
	 * Static, so the exit dialog and its inflated content are shared by every instance of this
	 * fragment, and each ShowExitDialog call replaces both.
	 */
	private static Dialog oneDialog;
	/**
	 * Created and registered in initView and unregistered in onDestroyView; the fields must hold
	 * the exact instances that were registered, because unregisterReceiver throws
	 * IllegalArgumentException for a receiver it does not know.
	 */
	private LoginSucceedfication loginSucceedfication;
	private ExitLoginfication exitLoginfication;
	private static View viewD;
	private HintDialog dialog;
	private FinanDialog finandialog;
	private boolean IKnowClick;
	private LinearLayout ll_head;
	/**
	 * Newest server response; the team listener and hintDialog's confirm button read this field
	 * when tapped, so they act on the latest fetch rather than on the one that installed them.
	 */
	private PersonFragmentBean personFragmentBean;
	private int lastHeaderPadding;

	/**
	 * Receives the parsed result of getPersonData. Code "1" fills the figures and replaces click
	 * listeners according to certification, bank-card and message state; code "666" calls
	 * ShowExitDialog and resets the panel to the logged-out look; any other code only ends the
	 * pull and hides the login panel.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a PersonFragmentBean, or the cast throws ClassCastException; storing
			// it in the field makes it visible to later click handlers.
			personFragmentBean = (PersonFragmentBean) msg.obj;
			// Ending the pull first means the refresh indicator stops whatever code the response
			// carries.
			sv_refresh.finishRefresh();
			rl_login.setVisibility(View.GONE);
            if (personFragmentBean.code.equals("1")) {
				// Figures are shown exactly as the server's strings with no formatting; the
				// logged-out paths write "0.00" into the same three views and "0" plus the same
				// unit suffix into the counts.
				tv_zichan.setText(personFragmentBean.request.commission);
				tv_weiYong.setText(personFragmentBean.request.outstanding);
				tv_yiYong.setText(personFragmentBean.request.settled);
				tv_keyhuNumber.setText(personFragmentBean.request.count_customer + "个");
				tv_dingdanNumber.setText(personFragmentBean.request.count_order + "个");
                // Replaces the placeholder installed in initView. The target is chosen at tap time
                // from the bean: an empty id_name only toasts; is_authenticate "0" or "2" opens
                // certification; "1" picks by add_status. For example, "1" or "3" go to the audit
                // screen and "2" or "4" to the failure screen, each with Statustype set to that
                // value; "0" opens the team screen and "5" the detail screen. Any other value does
                // nothing.
                view.findViewById(R.id.rl_team).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (!ButtonClickUtils.isFastDoubleClick()) {
                                    if (TextUtils.isEmpty(personFragmentBean.request.id_name)) {
										customToast.show("请先进行实名认证",10);
                                    } else if (personFragmentBean.request.is_authenticate.equals("0")) {
										Intent intent = new Intent(context,FinancialPlannerActivity.class);
										startActivity(intent);
										customToast.show("请先进行理财师认证",10);
                                    } else if (personFragmentBean.request.is_authenticate.equals("2")) {
										Intent intent = new Intent(context,FinancialPlannerActivity.class);
										startActivity(intent);
										customToast.show("请先进行理财师认证",10);
                                    } else if (personFragmentBean.request.is_authenticate.equals("1")) {
                                        if (personFragmentBean.request.add_status.equals("0")) {
											Intent intent = new Intent(context,MyTeamActivity.class);
											startActivity(intent);
                                        } else if (personFragmentBean.request.add_status.equals("1")) {
											Intent intent = new Intent(context,MyTeamAuditActivity.class);
                                            intent.putExtra("Statustype", personFragmentBean.request.add_status);
											startActivity(intent);
                                        } else if (personFragmentBean.request.add_status.equals("2")) {
											Intent intent = new Intent(context,MyTeamFailActivity.class);
                                            intent.putExtra("Statustype", personFragmentBean.request.add_status);
											startActivity(intent);
                                        } else if (personFragmentBean.request.add_status.equals("3")) {
											Intent intent = new Intent(context,MyTeamAuditActivity.class);
                                            intent.putExtra("Statustype", personFragmentBean.request.add_status);
											startActivity(intent);
                                        } else if (personFragmentBean.request.add_status.equals("4")) {
											Intent intent = new Intent(context,MyTeamFailActivity.class);
                                            intent.putExtra("Statustype", personFragmentBean.request.add_status);
											startActivity(intent);
                                        } else if (personFragmentBean.request.add_status.equals("5")) {
											Intent intent = new Intent(context,MyTeamDetailActivity.class);
											startActivity(intent);
										}
									}
								}
							}
						});
                // Stores a preference one higher than the server value: is_authenticate "0" stores
                // "1", "1" stores "2"; any other value leaves the stored preference as it was.
                if (personFragmentBean.request.is_authenticate.equals("0")) {
					SharedPreferenceUtil.putInfoString(context,
                            "is_authenticate", "1");
					tv_renzheng.setText("未认证");
					// Every branch replaces the recommend listener, so the certification state of
					// the most recent response decides where this row leads.
					rl_Myrecommend.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
								Intent intent = new Intent(context,
										FinancialPlannerActivity.class);
								startActivity(intent);
								customToast.show("请先进行理财师认证", 10);
							}
						}
					});
                } else if (personFragmentBean.request.is_authenticate.equals("1")) {
					SharedPreferenceUtil.putInfoString(context,
                            "is_authenticate", "2");
					tv_renzheng.setText("已认证");
					rl_Myrecommend.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
                                // The recommend screen opens only when the static login flag is
                                // "1" or "2" at tap time; otherwise the tap is ignored.
                                if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
									Intent intent = new Intent(context,
											MyrecommendActivity.class);
									startActivity(intent);
								}
							}
						}
					});
				} else {
					// Values other than "0" or "1" are shown as uncertified and routed to
					// certification like "0", but nothing is written to preferences.
					tv_renzheng.setText("未认证");
					rl_Myrecommend.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
								Intent intent = new Intent(context,
										FinancialPlannerActivity.class);
								startActivity(intent);
								customToast.show("请先进行理财师认证", 10);
							}
						}
					});
				}
                // Three bank cases keyed on id_name and signed_card. With no name and no card,
                // binding opens with type "1". With a name but no card, realname is stored and
                // binding opens with type "2". With a name and a card, the row opens the card list
                // and withdraw proceeds. In the first two cases withdraw shows hintDialog instead.
                // An empty id_name with signed_card "1" matches no case, so the earlier listeners
                // stay.
                if (TextUtils.isEmpty(personFragmentBean.request.id_name)
                        && personFragmentBean.request.signed_card.equals("0")) {
                    view.findViewById(R.id.rl_bank).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
                                if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
									Intent intent = new Intent(context,BangBankActivity.class);
									intent.putExtra("type", "1");
									startActivity(intent);
								}
							}
						}
					});
                    view.findViewById(R.id.but_withdraw).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
								hintDialog();
							}
						}
					});

                } else if (!TextUtils.isEmpty(personFragmentBean.request.id_name)
                        && personFragmentBean.request.signed_card.equals("0")) {
					// realname is written only when the server sent a non-empty id_name, so an
					// empty name never overwrites a stored one.
					SharedPreferenceUtil.putInfoString(context, "realname",
                            personFragmentBean.request.id_name);
                    view.findViewById(R.id.rl_bank).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
                                if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
									Intent intent = new Intent(context,BangBankActivity.class);
									intent.putExtra("type", "2");
									startActivity(intent);
								}
							}
						}
					});
                    view.findViewById(R.id.but_withdraw).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
                                hintDialog();
                            }
                        }
					});
                } else if (!TextUtils.isEmpty(personFragmentBean.request.id_name)
                        && personFragmentBean.request.signed_card.equals("1")) {
					SharedPreferenceUtil.putInfoString(context, "realname",
                            personFragmentBean.request.id_name);
                    view.findViewById(R.id.rl_bank).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
                                if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
									Intent intent = new Intent(context,BankCardActivity.class);
									startActivity(intent);
								}
							}
						}
					});

                    view.findViewById(R.id.but_withdraw).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
                                if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
									Intent intent = new Intent(context,WithdrawActivity.class);
									startActivity(intent);
								}
							}
						}
					});
				}
                // messages "0" selects R.drawable.yidu and "1" selects R.drawable.weidu; any other
                // value keeps the current background.
                if (personFragmentBean.request.messages.equals("0")) {
					iv_setting.setBackgroundResource(R.drawable.yidu);
                } else if (personFragmentBean.request.messages.equals("1")) {
					iv_setting.setBackgroundResource(R.drawable.weidu);
				}

            } else if (personFragmentBean.code.equals("666")) {
				ShowExitDialog(context);
				rl_login.setVisibility(View.VISIBLE);
				iv_setting.setVisibility(View.INVISIBLE);
				tv_dingdanNumber.setText("0个");
				tv_keyhuNumber.setText("0个");
				tv_weiYong.setText("0.00");
				tv_yiYong.setText("0.00");
				tv_renzheng.setText("未认证");
				tv_zichan.setText("0.00");

				// The tint is applied only from KITKAT up, the first level where
				// FLAG_TRANSLUCENT_STATUS exists.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager(
							(Activity) context);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintResource(R.color.bg_dialog_login);
					LogUtil.Log(islogin + "islogin====" + "ss");
				}

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context must be set first, because CustomToast, the preference reads and initView all
		// use it. The login flag, credentials and height are read before initView, because it
		// decides the panel's visibility and minimum height from them.
		context = getActivity();
		customToast = new CustomToast(context);
		imageLoader = ImageLoader.getInstance();
		view = inflater.inflate(R.layout.personal_fragment, container, false);
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		windowHight = SharedPreferenceUtil.getInfoString(context, "hight");
		initView();
		return view;
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS with a bit mask so other window flags are kept: on
	 * ORs the bit in, off ANDs with its complement. The change takes effect only when the
	 * attributes are passed back through setAttributes.
	 */
	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = ((Activity) context).getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Binds views and sets the panel from the static login flag. It registers both receivers and
	 * installs default listeners; the handler later replaces the team, recommend, bank and
	 * withdraw listeners when a code "1" response arrives.
	 */
	private void initView() {
		iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("首页");
		pull_to_refresh_text = (TextView) view.findViewById(R.id.pull_to_refresh_text);
		tv_zichan = (AutoFitTextView) view.findViewById(R.id.tv_zichan);
		tv_weiYong = (AutoFitTextView) view.findViewById(R.id.tv_weiYong);
		tv_yiYong = (AutoFitTextView) view.findViewById(R.id.tv_yiYong);
		tv_dingdanNumber = (TextView) view.findViewById(R.id.tv_dingdanNumber);
		tv_renzheng = (TextView) view.findViewById(R.id.tv_renzheng);
		tv_keyhuNumber = (TextView) view.findViewById(R.id.tv_keyhuNumber);
		rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);
		rl_Myrecommend = (RelativeLayout) view.findViewById(R.id.rl_Myrecommend);
		iv_login = (ImageView) view.findViewById(R.id.iv_login);
		image = (ImageView) view.findViewById(R.id.refresh_arrow);
		ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
		sv_refresh = (RefreshableView) view.findViewById(R.id.sv_refresh);
		sv_refresh.setRefreshListener(this);
		iv_setting.setVisibility(View.VISIBLE);
		// Integer.valueOf needs the stored height as a decimal integer string; null or non-numeric
		// text throws NumberFormatException, and onCreateView then never returns the view.
		rl_login.setMinimumHeight(Integer.valueOf(windowHight));
		rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
		rl_licai = (RelativeLayout) view.findViewById(R.id.rl_licai);
		rl_myKehu = (RelativeLayout) view.findViewById(R.id.rl_myKehu);
		rl_myDingdan = (RelativeLayout) view.findViewById(R.id.rl_myDingdan);

		// An empty value or "3" counts as logged out: the login panel covers the content and the
		// message icon is hidden.
		if (TextUtils.isEmpty(islogin) || islogin.equals("3") || islogin.equals("")) {
			rl_login.setVisibility(View.VISIBLE);
			iv_setting.setVisibility(View.INVISIBLE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(
						(Activity) context);
				tintManager.setStatusBarTintEnabled(true);
				// 通知栏所需颜色
				tintManager.setStatusBarTintResource(R.color.font_color_fd5005);
			}
			// Runs right after the block above on the same versions, so bg_dialog_login is the
			// tint set last.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(
						(Activity) context);
				tintManager.setStatusBarTintEnabled(true);
				// 通知栏所需颜色
				tintManager.setStatusBarTintResource(R.color.bg_dialog_login);
			}
		} else {
			rl_login.setVisibility(View.GONE);
		}
		/** 注册广播 */
		loginSucceedfication = new LoginSucceedfication();
		// Registered on every onCreateView against the host activity, so each new view gets its
		// own pair of receivers; onDestroyView unregisters them.
		IntentFilter filters = new IntentFilter();
		filters.addAction("loginsuccee");
		registerAppReceiver(loginSucceedfication, filters);
		/** 注册退出登录的广播 */
		exitLoginfication = new ExitLoginfication();
		IntentFilter filterexit = new IntentFilter();
		filterexit.addAction("exitlogin");
		registerAppReceiver(exitLoginfication, filterexit);
		// This login entry passes down="2"; the panel listener installed by ExitLoginfication
		// opens the same screen with no extra.
		iv_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(context, LoginPhoneActivity.class);
					intent.putExtra("down", "2");
					startActivity(intent);
				}
			}
		});
		// This row and the others below open their screens only when the static login flag is "1"
		// or "2" at tap time, so they do nothing while logged out.
		view.findViewById(R.id.rl_myKehu).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!ButtonClickUtils.isFastDoubleClick()) {
							if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
								Intent intent = new Intent(context,MyClientsActivity.class);
								startActivity(intent);
							}
						}
					}

				});

		view.findViewById(R.id.rl_moneyRecord)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ButtonClickUtils.isFastDoubleClick()) {
							if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
								Intent intent = new Intent(context,
										MoneyRecordActivity.class);
								startActivity(intent);
							}
						}
					}
				});

		// Placeholder that only feeds the double-click check; the handler installs the real team
		// listener on a code "1" response.
		view.findViewById(R.id.rl_team).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ButtonClickUtils.isFastDoubleClick();
			}
		});
		view.findViewById(R.id.rl_myDingdan).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!ButtonClickUtils.isFastDoubleClick()) {
                            if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
								Intent intent = new Intent(context,MyOrderActivity.class);
								startActivity(intent);
							}
						}
					}

				});
		view.findViewById(R.id.rl_licai).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
                    if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
						Intent intent = new Intent(context,FinancialPlannerActivity.class);
						startActivity(intent);
					}
				}
			}

		});
		view.findViewById(R.id.rl_more).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
                    if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
						Intent intent = new Intent(context,MoreActivity.class);
						startActivity(intent);
					}
				}
			}

		});
		// The message icon has no login check of its own; the logged-out paths make it invisible
		// instead.
		iv_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(context, MessageActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * From TIRAMISU up, a receiver registered at runtime must declare whether it is exported.
	 * RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, such as the "exitlogin" intent
	 * sent by ShowExitDialog. Lower levels have no such flag and use the two-argument call.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Must mirror registerAppReceiver on the same context; each view lifetime registers one pair
	 * of receivers and releases that pair here.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		context.unregisterReceiver(loginSucceedfication);
		context.unregisterReceiver(exitLoginfication);
	}
	/**
	 * @Title: showFinan
	 * @Description: 添加认证的弹出框
	 */
	private void showFinan() {

		String message = "请先进行理财师认证";
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setTextColor(context.getResources().getColor(R.color.font_color_999999));
		textView.setTextSize(16);
		finandialog = new FinanDialog(context, "温馨提示", message,
				new OnClickListener(){
					@Override
					public void onClick(View arg0) {
                        if (TextUtils.isEmpty(islogin)
                                || !islogin.equals("1") && !islogin.equals("2")) {
						return;
                        }
						Intent intent = new Intent(context,FinancialPlannerActivity.class);
						startActivity(intent);
						finandialog.dismiss();
					}
                });
		finandialog.show();
	}
	/**
	 * @Title: hintDialog
	 * @Description: 去绑定银行卡的提示弹出框
	 */
	private void hintDialog() {
		String message = "您还未绑定银行卡，请先绑定银行卡";
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setTextColor(context.getResources().getColor(R.color.font_color_999999));
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER);
		dialog = new HintDialog(context, "温馨提示", message,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
                        if (TextUtils.isEmpty(personFragmentBean.request.id_name)
                                && personFragmentBean.request.signed_card.equals("0")) {
							Intent intent = new Intent(context,BangBankActivity.class);
							intent.putExtra("type", "1");
							startActivity(intent);
							dialog.dismiss();
                        } else if (!TextUtils.isEmpty(personFragmentBean.request.id_name)
                                && personFragmentBean.request.signed_card.equals("0")) {
							Intent intent = new Intent(context,BangBankActivity.class);
							intent.putExtra("type", "2");
							startActivity(intent);
							dialog.dismiss();
						}
					}
				});
		dialog.show();
	}

	/**
	 * 根据当前的状态来更新下拉刷新
	 */
	private void changeHeaderViewByState() {
		switch (headerState) {
		case RELEASE_To_REFRESH:
			image.setVisibility(View.VISIBLE);
			pull_to_refresh_text.setVisibility(View.VISIBLE);
			image.clearAnimation();
			image.startAnimation(tipsAnimation);
			pull_to_refresh_text.setText("松开刷新");

			break;
		case PULL_To_REFRESH:
			if (isBack) {
				isBack = false;
				image.startAnimation(reverseAnimation);
				pull_to_refresh_text.setText("下拉刷新");

			}
			pull_to_refresh_text.setText("下拉刷新");

			break;

		case REFRESHING:
			lastHeaderPadding = 0;
			ll_head.setVisibility(View.GONE);
			image.clearAnimation();
			image.setVisibility(View.INVISIBLE);
			pull_to_refresh_text.setText("正在刷新...");

			break;
		case DONE:
			lastHeaderPadding = -1 * headerHeight;
			ll_head.setVisibility(View.GONE);
			image.clearAnimation();
			image.setVisibility(View.VISIBLE);
			pull_to_refresh_text.setText("下拉刷新");

			break;
		}
	}
	/**
	 * 记录下拉刷新
	 */
	private void onRefresh() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(2000);
					ll_head.setVisibility(View.GONE);
					getNetData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				onRefreshComplete();
			};
		}.execute();
	}

	/**
	 * 下拉刷新成功后调用的方法
	 */
	public void onRefreshComplete() {
		headerState = DONE;
		changeHeaderViewByState();
	}

	/**
	 * 测量子View的宽和高
	 * 
	 * @param childView
	 */
	private void measureView(View childView) {
		ViewGroup.LayoutParams p = childView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height = p.height;
		int childHeightSpec;
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		childView.measure(childWidthSpec, childHeightSpec);
	}

	/** 注册广播实现登录成功后刷新个人界面的信息 */
    class LoginSucceedfication extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intents) {
			LogUtil.Log("hxusjcjkndjkcd登陆成功");
			islogin = intents.getStringExtra("is_login");
			user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
			app_token = SharedPreferenceUtil.getInfoString(context,"app_token");
			iv_setting.setVisibility(View.VISIBLE);
			rl_more.setClickable(true);
			rl_myDingdan.setClickable(true);
			rl_myKehu.setClickable(true);
			rl_licai.setClickable(true);
			rl_login.setVisibility(View.GONE);
			getNetData();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(
						(Activity) context);
				tintManager.setStatusBarTintEnabled(true);
				// 通知栏所需颜色
				tintManager.setStatusBarTintResource(R.color.font_color_fd5005);
			}
		}
	}

	/**
	 * Builds a title-less dialog from dialog_prompt whose button logs out. The button stores
	 * is_login "3" and broadcasts "exitlogin" with that value, which lets ExitLoginfication reset
	 * this panel. It then finishes the activities held by both screen managers, starts the login
	 * screen and cancels the dialog. Touches outside the dialog do not dismiss it.
	 */
	public void ShowExitDialog(final Context context) {
		// Also updates the static flag that every click check in this fragment reads.
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		viewD = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_prompt, null);
		oneDialog = new Dialog(context);
		TextView tv_cancel = (TextView) viewD.findViewById(R.id.tv_cancel);
		TextView view = (TextView) viewD.findViewById(R.id.tv_content);

		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Preferences are written before the broadcast, so a receiver or later onResume
				// that reads is_login already sees "3".
				SharedPreferenceUtil.putInfoString(context, "is_login", "3");
				Intent mIntent = new Intent();
				mIntent.setAction("exitlogin");
				mIntent.putExtra("is_login", "3");
				context.sendBroadcast(mIntent);
				int numL = ScreenManagerLogin.getScreenManager().getActivites();
				int numA = ScreenManager.getScreenManager().getActivites();
				// Each finishAllActivity call runs only when its manager reports at least one
				// tracked activity.
				if (numL != 0) {
					ScreenManagerLogin.getScreenManager().finishAllActivity();
				}
				if (numA != 0) {
					ScreenManager.getScreenManager().finishAllActivity();
				}
				Intent intentLogin = new Intent(context, LoginPhoneActivity.class);
				context.startActivity(intentLogin);
				IKnowClick = true;
				oneDialog.cancel();
			}
		});

		oneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content view fills the dialog's width and wraps its height.
		oneDialog.setContentView(viewD, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		oneDialog.setCanceledOnTouchOutside(false);
		oneDialog.show();
	}

	/** 退出登录广播接收实现隐藏个人登录的信息 */
    class ExitLoginfication extends BroadcastReceiver {
		/**
		 * Resets the panel only when the is_login extra is empty or "3"; any other value just
		 * overwrites the static flag. In the reset case, the login panel gets a listener that
		 * opens the login screen, and all figures return to zero.
		 */
		@Override
		public void onReceive(Context arg0, Intent intents) {
			islogin = intents.getStringExtra("is_login");
            if (TextUtils.isEmpty(islogin) || islogin.equals("3")) {
				view.findViewById(R.id.rl_login).setVisibility(View.VISIBLE);
				view.findViewById(R.id.rl_login).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (!ButtonClickUtils.isFastDoubleClick()) {
									Intent intent = new Intent(context,LoginPhoneActivity.class);
									startActivity(intent);
								}
							}
						});

				rl_login.setVisibility(View.VISIBLE);
				iv_setting.setVisibility(View.INVISIBLE);
				tv_dingdanNumber.setText("0个");
				tv_keyhuNumber.setText("0个");
				tv_weiYong.setText("0.00");
				tv_yiYong.setText("0.00");
				tv_renzheng.setText("未认证");
				tv_zichan.setText("0.00");
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintResource(R.color.font_color_fd5005);
				}
				// Runs after the block above, so bg_dialog_login is the tint set last, the same
				// end state as the other logged-out paths.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintResource(R.color.bg_dialog_login);
				}
			}
		}
	}

	/**
	 * Re-reads all stored login data each time the fragment resumes. A logged-out value zeroes the
	 * panel and tints the bar; anything else hides the login panel and fetches fresh data.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ifsee = SharedPreferenceUtil.getInfoString(context, "ifsee");
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");

		if (TextUtils.isEmpty(islogin) || islogin.equals("3")) {
            rl_login.setVisibility(View.VISIBLE);
            iv_setting.setVisibility(View.INVISIBLE);
            tv_dingdanNumber.setText("0个");
            tv_keyhuNumber.setText("0个");
            tv_weiYong.setText("0.00");
            tv_yiYong.setText("0.00");
            tv_renzheng.setText("未认证");
            tv_zichan.setText("0.00");
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                SystemBarTintManager tintManager = new SystemBarTintManager(
                        (Activity) context);
                tintManager.setStatusBarTintEnabled(true);
                // 通知栏所需颜色
                tintManager.setStatusBarTintResource(R.color.bg_dialog_login);
            }
		} else {
				LogUtil.Log("onResume的执行===隐藏fragment");
				rl_login.setVisibility(View.GONE);
				iv_setting.setVisibility(View.VISIBLE);
				getNetData();

		}
	}

	/**
	 * Acts only when the fragment becomes visible. The first tint choice uses the flag held in
	 * memory before preferences are re-read, and the later checks use the re-read value. Example:
	 * "1" in memory but "3" stored first sets font_color_fd5005. It then shows the login panel and
	 * ends the pull, zeroes the figures and finally sets bg_dialog_login.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {

			if (!TextUtils.isEmpty(islogin) && !islogin.equals("3")) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager(
							(Activity) context);
					tintManager.setStatusBarTintEnabled(true);
					// 通知栏所需颜色
					tintManager.setStatusBarTintResource(R.color.font_color_fd5005);
					LogUtil.Log(islogin + "islogin====" + "ss");
				}

			} else {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager(
							(Activity) context);
					tintManager.setStatusBarTintEnabled(true);
					// 通知栏所需颜色
					tintManager.setStatusBarTintResource(R.color.font_color_fd5005);
					LogUtil.Log(islogin + "islogin====" + "ss");
				}
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager(
							(Activity) context);
					tintManager.setStatusBarTintEnabled(true);
					// 通知栏所需颜色
					tintManager.setStatusBarTintResource(R.color.bg_dialog_login);
				}
			}
			// Re-read here so that the checks below follow the stored state rather than the value
			// cached in the static field.
			islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
			user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
			app_token = SharedPreferenceUtil.getInfoString(context, "app_token");

			if (TextUtils.isEmpty(islogin) || islogin.equals("3")) {
				ll_head.setVisibility(View.GONE);
				sv_refresh.finishRefresh();
				rl_login.setVisibility(View.VISIBLE);
				iv_setting.setVisibility(View.INVISIBLE);
			} else {
				LogUtil.Log(islogin + "islogin====ssssss");
				rl_login.setVisibility(View.GONE);
				iv_setting.setVisibility(View.VISIBLE);
				getNetData();
			}
			if (TextUtils.isEmpty(islogin) || islogin.equals("3") ) {
				rl_login.setVisibility(View.VISIBLE);
				iv_setting.setVisibility(View.INVISIBLE);
				LogUtil.Log("退出登录的广播");
				tv_dingdanNumber.setText("0个");
				tv_keyhuNumber.setText("0个");
				tv_weiYong.setText("0.00");
				tv_yiYong.setText("0.00");
				tv_renzheng.setText("未认证");
				tv_zichan.setText("0.00");
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintResource(R.color.font_color_fd5005);
					LogUtil.Log(islogin + "islogin====" + "ss");
				}
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
					SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintResource(R.color.bg_dialog_login);
				}
			}
		}
	}

	private void getNetData() {
		// Without a network, a toast is shown, the pull ends and no request is sent.
		if (NetworkHelp.isNetworkAvailable(context)) {
			// With a network, the data layout is shown before the request is posted, so the login
			// panel stays hidden while the response is pending.
			rl_login.setVisibility(View.GONE);
			iv_setting.setVisibility(View.VISIBLE);
			getPersonData();
		} else {
			ToastUtils.showToast(context, "网络已断开，请连接后重试。");
			sv_refresh.finishRefresh();
		}
	}

	/**
	 * @Title: getPersonData
	 * @Description: 获取个人界面的相关数据
	 */
	private void getPersonData() {
		// The map is rebuilt on each call, so a request carries only the current user_id and
		// app_token, in that order.
		map.clear();
		map.put("user_id", user_id);
		map.put("app_token", app_token);
		// The handler and PersonFragmentBean.class are passed along with the request;
		// handleMessage above casts msg.obj to that class.
		CommonController.getInstance().post("https://www.app-server.example/myuser/moneyinfothree", map,
				context, handler, PersonFragmentBean.class);
	}

	/**
	 * Entry point called by RefreshableView on a pull. When logged out, the pull is ended at once
	 * and the panel is reset without any request. Otherwise getNetData runs, and the pull ends
	 * there when there is no network or in the handler when a response arrives.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		if (TextUtils.isEmpty(islogin) || islogin.equals("3") || islogin.equals("")) {
			ll_head.setVisibility(View.GONE);
			sv_refresh.finishRefresh();
			rl_login.setVisibility(View.VISIBLE);
			iv_setting.setVisibility(View.INVISIBLE);
			rl_login.setVisibility(View.VISIBLE);
			iv_setting.setVisibility(View.INVISIBLE);
			LogUtil.Log("退出登录的广播");
			tv_dingdanNumber.setText("0个");
			tv_keyhuNumber.setText("0个");
			tv_weiYong.setText("0.00");
			tv_yiYong.setText("0.00");
			tv_renzheng.setText("未认证");
			tv_zichan.setText("0.00");

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.font_color_fd5005);
				LogUtil.Log(islogin + "islogin====" + "ss");
			}
			// Runs after the block above, so bg_dialog_login is the tint set last for a logged-out
			// pull.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.bg_dialog_login);
			}
		} else {
			// Hides the login panel and shows the message icon before fetching; getNetData repeats
			// this only when a network is available.
			rl_login.setVisibility(View.GONE);
			iv_setting.setVisibility(View.VISIBLE);
			getNetData();
		}
	}
}
