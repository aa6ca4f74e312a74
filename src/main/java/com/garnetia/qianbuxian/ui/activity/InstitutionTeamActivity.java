/*
 * Shows a static partnership page with a title, a back arrow and two fixed paragraphs whose words
 * are colored, sized and bolded with spans. initView finds the views and InstanceAfter sets every
 * text and span, so initView must run first. The lifecycle hooks report page start and end to the
 * analytics agent.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.DensityUtils;

public class InstitutionTeamActivity extends BaseActivity {
    private Context context;

    private ImageView ivReturn;
    private TextView tvTop,tv_content,tv_phone;
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_institution_team);
        context=InstitutionTeamActivity.this;
    }

    @Override
    public void Instancebefore() {

    }

    @Override
    public void initView() {
        ivReturn = (ImageView) findViewById(R.id.ivReturn);
        tvTop= (TextView) findViewById(R.id.tvTop);
        tv_content= (TextView) findViewById(R.id.tv_content);
        tv_phone= (TextView) findViewById(R.id.tv_phone);

    }

    @Override
    public void InstanceAfter() {
        tvTop.setText("机构合作");
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every span below uses character offsets into this exact string, leading spaces included;
        // changing the wording or the number of spaces shifts which characters each span covers.
        String content="         汇财宝面向广大合作伙伴推出三大合作计划，包括：“肝胆相照”计划、“同舟共济”计划、“轻创业”计划，有志与广大财富管理团队和机构进行合作，实现合作共赢。";
        SpannableString spann=new SpannableString(content);
        // The ranges from 10 to 70 are contiguous, and each gets the same three spans: default
        // typeface, size and color. Text before offset 10 and after offset 70 keeps the TextView's
        // own look.
        spann.setSpan(new TypefaceSpan("default"),10,33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new TypefaceSpan("default"),33,38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new TypefaceSpan("default"),38,42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new TypefaceSpan("default"),42,46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new TypefaceSpan("default"),46,51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new TypefaceSpan("default"),51,54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new TypefaceSpan("default"),54,70, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Makes the first two leading spaces transparent; INCLUSIVE_EXCLUSIVE also extends the
        // span to text inserted at offset 0.
        spann.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//空格之前
        // AbsoluteSizeSpan given an int takes pixels, so 14 sp is converted to pixels first and
        // the size follows screen density.
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,14)),10,33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,14)),33,38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,14)),38,42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,14)),42,46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,14)),46,51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,14)),51,54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,14)),54,70, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colors alternate by range: 10–33, 38–42, 46–51 and 54–70 use font_color_333333, while
        // 33–38, 42–46 and 51–54 use font_color_fd5005.
        spann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_333333)),10,33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_fd5005)),33,38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_333333)),38,42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_fd5005)),42,46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_333333)),46,51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_fd5005)),51,54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_333333)),54,70, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spann);

        // Offsets here count the same way: 10 to 29 is the lead-in text, 29 to 41 the number
        // itself, and 41 to 42 the closing full stop.
        String phonecontent="         想要了解更多合作细节，请拨打商务合作热线400-555-0100。";
        SpannableString spannp=new SpannableString(phonecontent);
        // Each of the three ranges gets the default typeface span and the 14 sp size, as in the
        // first paragraph.
        spannp.setSpan(new TypefaceSpan("default"),10,29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannp.setSpan(new TypefaceSpan("default"),29,41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannp.setSpan(new TypefaceSpan("default"),41,42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//空格之前

        spannp.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,14)),10,29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannp.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,14)),29,41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannp.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,14)),41,42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_333333)),10,29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The number is bolded but has no color span, so it keeps the TextView's text color; only
        // the ranges on either side are set to font_color_333333.
        spannp.setSpan(new StyleSpan(Typeface.BOLD),29,41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_333333)),41,42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_phone.setText(spannp);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause are reported together here and matched by the start and resume calls
        // in onResume.
        MobclickAgent.onPageEnd("InstitutionTeamActivity");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InstitutionTeamActivity");
        MobclickAgent.onResume(this);
    }


}
