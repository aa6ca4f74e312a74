/*
 * Shows a static help screen: the back arrow finishes the activity, and InstanceAfter sets the
 * title and builds one styled contact line for tv_content. Analytics page tracking opens in
 * onResume and closes in onPause under the activity's name.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.DensityUtils;

public class SearchTeamActivity extends BaseActivity {


    private Context context;
    private ImageView ivReturn;
    private TextView tvTop;
    private TextView tv_content;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_search_team);
        context = SearchTeamActivity.this;
    }

    @Override
    public void Instancebefore() {

    }

    @Override
    public void initView() {
        ivReturn = (ImageView) findViewById(R.id.ivReturn);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void InstanceAfter() {
        tvTop.setText("搜不到机构代码");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTeamActivity.this.finish();
            }
        });

        // Positions used below: 0 to 14 cover the digit, the list mark and the lead-in up to and
        // including the full-width colon, 14 to 26 the twelve-character phone number, and 26 to 27
        // the closing full stop, the last character.
        String oo = "3、联系合作请拨打客服电话：400-000-0000。";
        SpannableString spann = new SpannableString(oo);
        // Every span is SPAN_EXCLUSIVE_EXCLUSIVE, and the three ranges meet without overlapping
        // and together cover the whole string.
        spann.setSpan(new TypefaceSpan("default"), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new TypefaceSpan("default"), 14, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new TypefaceSpan("default"), 26, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //字号按sp换算为像素
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 14)), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 14)), 14, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 14)), 26, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The lead-in and the full stop share font_color_666666, and the phone number alone gets
        // font_color_333333, so it reads apart from the text around it.
        spann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_666666)), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_333333)), 14, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_666666)), 26, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spann);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchTeamActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchTeamActivity");
        MobclickAgent.onPause(this);
    }

}
