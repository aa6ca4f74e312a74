/*
 * Shows one team's details and member list and lets an admin delete members. After the base
 * activity's setup hooks run, a form POST fetches page 1 of the team list. A successful reply is
 * parsed with Gson into a TeamListBean and passed straight to a Handler, which fills either the
 * admin layout or the member layout depending on is_admin. Deleting starts from a row's delete
 * button: the row's member_id and index are stored in fields, a confirm dialog calls getDelete,
 * and handlerdelete removes that index from the shared member list.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.garnetia.qianbuxian.bean.LoginPhoneBean;
import com.garnetia.qianbuxian.bean.TeamListBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.MyTeamDetailAdapter;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;
import com.garnetia.qianbuxian.view.widget.MyDeleteDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:团队详情
 */
public class MyTeamDetailActivity extends BaseActivity {
    /**
     * Set to this activity in loadViewLayout and used for every toast, dialog, preference read and
     * request below.
     */
    private Context context;
    private ImageView ivReturn;
    private TextView tv_title, tv_code, tv_time, tv_position, tv_money, tv_copy;
    private TextView tv_nameSelf, tv_monthMoneySelf, tv_totalMoneySelf, tv_positionSelf, tv_namePlayerSelf, tv_monthMoneyPlayerSelf, tv_totalMoneyPlayerSelf, tv_postionPlayerSelf;
    private PullToRefreshScrollView sv_refresh;
    private ListViewForScrollView lv_message, lv_messagePlayer;
    /**
     * Read from SharedPreferences in Instancebefore; they must be loaded before getTeamList or
     * getDelete run, because both put them in the request.
     */
    private String user_id, app_token, versionName;
    private int page = 2;
    private int page_count;
    private MyTeamDetailAdapter adapter;
    private MyDeleteDialog dialog;
    private CustomToast customToast;
    private TeamListBean bean;
    private RelativeLayout rl_Administrator, rl_player;
    private TextView tv_monthMoney, tv_totalMoney, tv_monthMoneyPlayer, tv_totalMoneyPlayer;
    /**
     * Shared with whichever adapter is current: handler reassigns it to the list from the reply
     * and hands that same list to the new adapter, so removals made here appear in that adapter.
     */
    private ArrayList<TeamListBean.TeamLists> member = new ArrayList<>();
    private MyTeamDetailPlayerAdapter adapterplay;
    private View viewbuttom;
    private LinearLayout ll_oneself,ll_nullData;
    private RelativeLayout ll_namePlayerSelf;
    private TextView tv_status;
    private ImageView iv_status;
    private TextView tvTop;
    /**
     * Set together with positions by a row's delete button; getDelete sends member_id and
     * handlerdelete removes the row at positions.
     */
    private String member_id;
    private int positions;

    /**
     * Inflates the layout, stores the context and pushes this activity onto the ScreenManager
     * stack.
     */
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_myteamdetail);
        context = this;
        ScreenManager.getScreenManager().pushActivity(MyTeamDetailActivity.this);
    }

    /**
     * Loads the stored user id, token and app version that every request here sends.
     */
    @Override
    public void Instancebefore() {
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
        versionName = SharedPreferenceUtil.getInfoString(context, "versionName");
    }

    /**
     * Binds every view used later; none of them are filled until the team list reply arrives.
     */
    @Override
    public void initView() {
        customToast = new CustomToast(context);
        ivReturn = (ImageView) findViewById(R.id.ivReturn);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_status = (TextView) findViewById(R.id.tv_status);

        tv_nameSelf = (TextView) findViewById(R.id.tv_nameSelf);
        tv_monthMoneyPlayerSelf = (TextView) findViewById(R.id.tv_monthMoneyPlayerSelf);
        tv_namePlayerSelf = (TextView) findViewById(R.id.tv_namePlayerSelf);
        tv_totalMoneyPlayerSelf = (TextView) findViewById(R.id.tv_totalMoneyPlayerSelf);
        tv_postionPlayerSelf = (TextView) findViewById(R.id.tv_postionPlayerSelf);

        tv_totalMoneySelf = (TextView) findViewById(R.id.tv_totalMoneySelf);
        tv_monthMoneySelf = (TextView) findViewById(R.id.tv_monthMoneySelf);
        tv_positionSelf = (TextView) findViewById(R.id.tv_positionSelf);

        tv_monthMoney = (TextView) findViewById(R.id.tv_monthMoney);
        tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
        tv_monthMoneyPlayer = (TextView) findViewById(R.id.tv_monthMoneyPlayer);
        tv_totalMoneyPlayer = (TextView) findViewById(R.id.tv_totalMoneyPlayer);
        viewbuttom = findViewById(R.id.viewbuttom);
        // 初始化控件
        sv_refresh = (PullToRefreshScrollView) findViewById(R.id.sv_refresh);
        lv_message = (ListViewForScrollView) findViewById(R.id.lv_message);
        lv_messagePlayer = (ListViewForScrollView) findViewById(R.id.lv_messagePlayer);
        rl_Administrator = (RelativeLayout) findViewById(R.id.rl_Administrator);
        rl_player = (RelativeLayout) findViewById(R.id.rl_player);
        ll_oneself = (LinearLayout) findViewById(R.id.ll_oneself);
        ll_namePlayerSelf = (RelativeLayout) findViewById(R.id.ll_namePlayerSelf);
        ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);

        tvTop.setText("我的团队");
        ivReturn.setFocusable(true);
        ivReturn.setFocusableInTouchMode(true);
        ivReturn.requestFocus();
        ivReturn.requestFocusFromTouch();
    }

    @Override
    public void InstanceAfter() {
        // The return button simply finishes the activity.
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Copies the team code from the last parsed reply to the clipboard; handler makes this
        // button visible only in the admin branch, and an empty code copies nothing.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(bean.request.code)) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(bean.request.code);
                    customToast.show("复制成功", 10);
                }
            }
        });
        // With no network, the main area ll_all is hidden and the empty-state panel shows a
        // disconnected message instead of sending the request.
        if (NetworkHelp.isNetworkAvailable(context)){
            getTeamList();
        } else {
            findViewById(R.id.ll_all).setVisibility(View.GONE);
            ll_nullData.setVisibility(View.VISIBLE);
            tv_status.setText("似乎已断开与互联网的连接，请检查网络");
            iv_status.setBackgroundResource(R.drawable.bugeili);
        }
        //错误页面点击重新加载
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkHelp.isNetworkAvailable(context)){
                    getTeamList();
                } else {
                    findViewById(R.id.ll_all).setVisibility(View.GONE);
                    ll_nullData.setVisibility(View.VISIBLE);
                    tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                    iv_status.setBackgroundResource(R.drawable.bugeili);
                }
            }
        });
    }

    /**
     * Runs synchronously because onSuccess calls dispatchMessage, which invokes handleMessage
     * directly instead of queueing the message. Codes are checked as "1" (fill the screen), "0"
     * (toast the server message) and "666" (OtherLoginUtils.ShowDialog).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bean = (TeamListBean) msg.obj;
            if (bean.code.equals("1")) {
                tv_title.setText(bean.request.institution_name);
                tv_code.setText(bean.request.code);
                tv_time.setText(bean.request.establish_time);
                // Admin view: uses lv_messagePlayer with MyTeamDetailPlayerAdapter, whose rows
                // carry delete buttons, and shows the copy button and the rl_player header.
                if (bean.request.is_admin.equals("1")) {
                    tv_position.setText("管理员");
                    tv_copy.setVisibility(View.VISIBLE);
                    lv_message.setVisibility(View.GONE);
                    lv_messagePlayer.setVisibility(View.VISIBLE);
                    rl_Administrator.setVisibility(View.GONE);
                    rl_player.setVisibility(View.VISIBLE);
                    if (bean.request.oneself != null) {
                        ll_namePlayerSelf.setVisibility(View.VISIBLE);
                        tv_namePlayerSelf.setText(bean.request.oneself.name);
                        tv_monthMoneyPlayerSelf.setText(bean.request.oneself.month_money);
                        tv_totalMoneyPlayerSelf.setText(bean.request.oneself.total_money);
                        tv_postionPlayerSelf.setText(bean.request.oneself.admin_msg);
                    } else {
                        ll_namePlayerSelf.setVisibility(View.GONE);
                    }
                    // clear empties the old list object, which the previous adapter still holds,
                    // before member is pointed at the reply's list. With an empty member list,
                    // member and the adapters stay as they were and only viewbuttom is shown.
                    if (bean.request.member.size() > 0) {
                        viewbuttom.setVisibility(View.GONE);
                        member.clear();
                        member = bean.request.member;
                        adapterplay = new MyTeamDetailPlayerAdapter(context, member);
                        lv_messagePlayer.setAdapter(adapterplay);
                    } else {
                        viewbuttom.setVisibility(View.VISIBLE);
                    }
                }
                // Member view: uses lv_message with MyTeamDetailAdapter and the rl_Administrator
                // header. An is_admin value other than "0" or "1" skips both branches and leaves
                // both layouts as they were, while the fields below are still filled.
                if (bean.request.is_admin.equals("0")) {
                    tv_position.setText("队员");
                    tv_copy.setVisibility(View.GONE);
                    lv_messagePlayer.setVisibility(View.GONE);
                    lv_message.setVisibility(View.VISIBLE);
                    rl_Administrator.setVisibility(View.VISIBLE);
                    rl_player.setVisibility(View.GONE);
                    if (bean.request.oneself != null) {
                        ll_oneself.setVisibility(View.VISIBLE);
                        tv_nameSelf.setText(bean.request.oneself.name);
                        tv_monthMoneySelf.setText(bean.request.oneself.month_money);
                        tv_totalMoneySelf.setText(bean.request.oneself.total_money);
                        tv_positionSelf.setText(bean.request.oneself.admin_msg);
                    } else {
                        ll_oneself.setVisibility(View.GONE);
                    }
                    if (bean.request.member.size() > 0) {
                        viewbuttom.setVisibility(View.GONE);
                        member.clear();
                        member = bean.request.member;
                        adapter = new MyTeamDetailAdapter(context, member);
                        lv_message.setAdapter(adapter);
                    } else {
                        viewbuttom.setVisibility(View.VISIBLE);
                    }
                }
                // The monthly amount is shown with the unit appended, so "50" becomes "50万元". The
                // member totals are written to both headers, so whichever header the branch above
                // left visible shows them.
                tv_money.setText(bean.request.month_declaration_amount + "万元");
                tv_monthMoney.setText(bean.request.member_month_deal);
                tv_totalMoney.setText(bean.request.member_total_deal);
                tv_monthMoneyPlayer.setText(bean.request.member_month_deal);
                tv_totalMoneyPlayer.setText(bean.request.member_total_deal);
            } else if (bean.code.equals("0")) {
                customToast.show(bean.msg, 10);
            }
            // A separate if rather than part of the chain above, so code "666" is handled whatever
            // the earlier checks did.
            if (bean.code.equals("666")) {
                OtherLoginUtils.ShowDialog(context);
            }
        }

    };

    /**
     * 删除队员确认框
     */
    public void showDelete() {
        String messages = "确定删除此队员？";
        TextView textView = new TextView(context);
        textView.setText(messages);
        textView.setTextColor(context.getResources().getColor(R.color.font_color_999999));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        dialog = new MyDeleteDialog(context, "", messages, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDelete();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Refills the shared map, signs it with HttpsignMsg.getPaixu and posts it through
     * CommonController, which delivers a LoginPhoneBean to handlerdelete.
     */
    private void getDelete() {
        map.clear();
        map.put("app_version", versionName);
        map.put("app_token", app_token);
        map.put("device_type", "1");
        map.put("user_id", user_id);
        map.put("member_id", member_id);
        // The signature is computed before sign_msg is put in the map, so the map that is signed
        // never contains the signature.
        String signMsg = HttpsignMsg.getPaixu(context, map);
        map.put("sign_msg", signMsg);
        CommonController.getInstance().post("https://www.app.example/team/delete_member", map, context,
                handlerdelete, LoginPhoneBean.class);
    }

    /**
     * On code "1", removes the confirmed row from member. Because adapterplay holds that same
     * list, setting it again redraws the list without the row; for example, deleting index 2 of
     * five rows leaves four, and the rows after it move up one place.
     */
    private Handler handlerdelete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoginPhoneBean beans = (LoginPhoneBean) msg.obj;
            if (beans.code.equals("1")) {
                customToast.show(beans.msg, 10);
                member.remove(positions);
                lv_messagePlayer.setAdapter(adapterplay);
            } else if (beans.code.equals("0")) {
                customToast.show(beans.msg, 10);
            }
            if (beans.code.equals("666")) {
                OtherLoginUtils.ShowDialog(context);
            }
        }

    };

    /**
     * Fills and signs the shared map, but the request that is sent is built from RequestParams and
     * posted through xUtils HttpUtils. It always asks for page 1, and the response cache expires
     * after 1000 ms.
     */
    private void getTeamList() {
        map.clear();
        map.put("app_version", versionName);
        map.put("app_token", app_token);
        map.put("device_type", "1");
        map.put("user_id", user_id);
        map.put("currentpage", 1 + "");
        HttpsignMsg.getPaixu(context, map);
        RequestParams params = new RequestParams();
        params.addBodyParameter("app_version", versionName);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("app_token", app_token);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("currentpage", "1");
        HttpUtils httputil = new HttpUtils();
        httputil.configCurrentHttpCacheExpiry(1000);//设置缓存过期时间
        httputil.send(HttpRequest.HttpMethod.POST, "https://www.app.example/team/lists", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String errorMsg) {
                findViewById(R.id.ll_all).setVisibility(View.GONE);
                ll_nullData.setVisibility(View.VISIBLE);
                tv_status.setText("小闲迷路了");
                iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // The main area is shown before the body is parsed, so a reply with code "0" or
                // "666" still leaves it visible with whatever it last held.
                findViewById(R.id.ll_all).setVisibility(View.VISIBLE);
                ll_nullData.setVisibility(View.GONE);
                String result = response.result;
                try {
                    // Only code and msg are read first; a body that is not JSON or lacks either
                    // key throws JSONException, which is only printed. The full Gson parse into
                    // TeamListBean happens only for code "1".
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msgs = jsonObject.getString("msg");
                    if (code.equals("1")) {
                        Log.i("qianbuxian", "请求的数据====" + result);
                        Gson gosn = new GsonBuilder()
                                .enableComplexMapKeySerialization()
                                .create();
                        TeamListBean reply = gosn.fromJson(result, TeamListBean.class);
                        // Passing the bean through a Message lets the same handleMessage logic
                        // fill the screen, called here directly through dispatchMessage.
                        Message msg = new Message();
                        msg.obj = reply;
                        msg.what = 1;
                        handler.dispatchMessage(msg);
                    } else if (code.equals("0")) {
                        customToast.show(msgs, 10);
                    }
                    if (code.equals("666")) {
                        OtherLoginUtils.ShowDialog(context);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /*********************************
     * 自定义适配器
     *********************************/
    public class MyTeamDetailPlayerAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<TeamListBean.TeamLists> list;

        @Override
        public int getCount() {
            return list.size();
        }

        public MyTeamDetailPlayerAdapter(Context context, ArrayList<TeamListBean.TeamLists> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled row views through the ViewHolder stored in the view's tag and inflates
         * the row layout only when no recycled view is passed in.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_team_detail_player, null);
                holder.tv_monthMoneys = (TextView) convertView.findViewById(R.id.tv_monthMoneys);
                holder.tv_totalMoneys = (TextView) convertView.findViewById(R.id.tv_totalMoneys);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                convertView.setTag(holder);
            }
            holder.tv_name.setText(list.get(position).name);
            holder.tv_monthMoneys.setText(list.get(position).month_money);
            holder.tv_totalMoneys.setText(list.get(position).total_money);
            holder.tv_position.setText(list.get(position).admin_msg);
            // A new listener is set each time a row is bound, because a recycled view may have
            // held another position. A tap stores that row's member_id and index in the activity
            // before the dialog opens, so getDelete and handlerdelete act on the same row.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    member_id = list.get(position).member_id;
                    positions = position;
                    showDelete();
                }
            });
            return convertView;
        }

        /**
         * Caches the row's text views so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            TextView tv_delete, tv_monthMoneys, tv_totalMoneys, tv_position, tv_name;
        }
    }
    /**
     * Ends the Umeng page record started in onResume under the same page name, then reports the
     * pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyTeamDetailActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyTeamDetailActivity");
        MobclickAgent.onResume(this);
    }
}
