/*
 * Renders an interview-invitation card in a chat list. inflateContentView looks up the views,
 * sizes the card to the screen and builds a reusable pre-draw listener. bindContentView fills in
 * salary, area, degree, work year and the company logo and info from the bean attached to the
 * message. It does not set the job name itself: it stores the name in mJobName and registers the
 * listener, which at the next pre-draw measures the name against the laid-out row and spreads it
 * over one or two text views. Both the detail button and a tap on the item log a statistics event
 * and open the bean's link in a web page.
 */
package com.belretor.android.common.message.session.viewholder;

import android.app.Activity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidViewFastClickAnnotation;
import com.belretor.android.common.message.session.bean.QuickInterviewBean;
import com.belretor.android.common.message.session.extension.QuickInterviewAttachment;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import jobs.android.statistics.StatisticsClickEvent;

/**
 * 闪面消息
 */

public class MsgViewHolderQuickInterview extends MsgViewHolderBase {

    /**
     * Set by bindContentView and read at click time by both handlers; it stays null until a
     * message with an attachment is bound, which is what onItemClick checks.
     */
    QuickInterviewBean mBean;
    private LinearLayout mLlJob;//用于计算Job Name
    private TextView mTvJobName1;//换行的job name - 前半部份
    private TextView mTvJobName2;//换行的job name - 后半部份
    private ImageView mImgQuickInterview; //闪面图标
    private TextView mTvSalary;
    private TextView mTvDegreeAndWorkYear;
    private ImageView mImgCompany;
    private TextView mTvCompanyName;
    private TextView mTvCompanyInfo;
    private TextView mBtnGoForDetail;

    /**
     * Written in bindContentView and read later by the pre-draw listener, so the split always uses
     * the name from the most recent bind.
     */
    private String mJobName;

    //处理JobName
    private ViewTreeObserver.OnPreDrawListener mJobNamePreDrawListener;

    private QuickInterviewAttachment mAttachment;


    public MsgViewHolderQuickInterview(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_quick_interview;
    }

    @Override
    protected void inflateContentView() {
        mLlJob = findViewById(R.id.ll_job);
        mTvJobName1 = findViewById(R.id.tv_job_name_1);
        mTvJobName2 = findViewById(R.id.tv_job_name_2);
        mImgQuickInterview = findViewById(R.id.img_quick_interview);
        mTvSalary = findViewById(R.id.tv_salary);
        mTvDegreeAndWorkYear = findViewById(R.id.tv_degree_and_work_year);
        mImgCompany = findViewById(R.id.img_company);
        mTvCompanyName = findViewById(R.id.tv_company_name);
        mTvCompanyInfo = findViewById(R.id.tv_company_info);
        mBtnGoForDetail = findViewById(R.id.btn_go_for_detail);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        // Card width is the display width minus 105dp; for example, a 1080px screen at density 3
        // gives 1080 - 315 = 765px, and the height follows the content.
        layoutParams.width = ScreenUtil.getDisplayWidth() - DisplayUtil.dip2px(105, context);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        contentContainer.setLayoutParams(layoutParams);

        // Created once per holder and registered again on every bind; it runs at pre-draw because
        // only then has mLlJob been measured.
        mJobNamePreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                int maxLineWidth = mLlJob.getMeasuredWidth() - mLlJob.getPaddingLeft() - mLlJob.getPaddingRight();

                // A smaller threshold, the usable width minus the second name view's right
                // padding, that decides whether a name that fits on one line goes in the first
                // view or the second.
                int minLineWidthFirstLine = maxLineWidth - mTvJobName2.getPaddingRight();

                TextPaint tp = mTvJobName2.getPaint();
                int firstLineIndex = -1;
                int lastIndex = -1;
                if (!TextUtils.isEmpty(mJobName) && mJobName.length() >= 1) {
                    // Measures growing prefixes. firstLineIndex marks the first prefix wider than
                    // the smaller threshold, and lastIndex marks the first prefix wider than the
                    // full width and ends the loop. Example: a full width of 600px and right
                    // padding of 100px give a threshold of 500px; with 100px per character, i=6
                    // gives 600 > 500, so firstLineIndex is 5, and i=7 gives 700 > 600, so
                    // lastIndex is 6.
                    for (int i = 1; i <= mJobName.length(); i++) {
                        int currWidth = (int) tp.measureText(mJobName.substring(0, i));
                        if (currWidth > minLineWidthFirstLine && firstLineIndex < 0) {
                            firstLineIndex = i - 1;
                        }
                        if (currWidth > maxLineWidth) {
                            lastIndex = i - 1;
                            break;
                        }
                    }
                }
                // The name is wider than the row, so the first lastIndex characters go to the
                // first view and the rest to the second; in the example, six characters and then
                // the remainder.
                if (lastIndex >= 0) {//剩下的换行
                    String firstName = mJobName.substring(0, lastIndex);
                    mTvJobName1.setText(firstName);
                    String lastName = mJobName.substring(lastIndex);
                    mTvJobName2.setText(lastName);
                    mTvJobName1.setVisibility(View.VISIBLE);
                    mTvJobName2.setVisibility(View.VISIBLE);
                    mImgQuickInterview.setPadding(DisplayUtil.dip2px(4, context), mImgQuickInterview.getPaddingTop(), mImgQuickInterview.getPaddingRight(), mImgQuickInterview.getPaddingBottom());
                } else if (firstLineIndex < 0) {//全部第一行显示，第一行占两行
                    mTvJobName2.setText(mJobName);
                    mTvJobName1.setVisibility(View.GONE);
                    mTvJobName2.setVisibility(View.VISIBLE);
                    mImgQuickInterview.setPadding(DisplayUtil.dip2px(4, context), mImgQuickInterview.getPaddingTop(), mImgQuickInterview.getPaddingRight(), mImgQuickInterview.getPaddingBottom());
                } else {//全部在第一行显示
                    mTvJobName1.setText(mJobName);
                    mTvJobName1.setVisibility(View.VISIBLE);
                    mTvJobName2.setVisibility(View.GONE);
                    mImgQuickInterview.setPadding(0, mImgQuickInterview.getPaddingTop(), mImgQuickInterview.getPaddingRight(), mImgQuickInterview.getPaddingBottom());
                }
                // Unregisters itself so the split runs once per registration; returning true lets
                // this frame draw.
                mTvJobName2.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        };
    }

    @Override
    protected void bindContentView() {
        // Without an attachment nothing is rebound, so a recycled holder keeps its previous
        // content and mBean.
        if (message.getAttachment() != null) {
            mAttachment = (QuickInterviewAttachment) message.getAttachment();
            mBean = mAttachment.getQuickInterviewBean();
            //职位名称
            mJobName = mBean.getJobName();
            // Deferred because the split needs measured widths, which are not yet known while
            // binding.
            mTvJobName1.getViewTreeObserver().addOnPreDrawListener(mJobNamePreDrawListener);

            if (TextUtils.isEmpty(mBean.getJobSalary())) {
                mTvSalary.setVisibility(View.GONE);
            } else {
                mTvSalary.setVisibility(View.VISIBLE);
                mTvSalary.setText(mBean.getJobSalary());
            }

            //学历和经验
            String degree = mBean.getDegree();
            String workYear = mBean.getWorkYear();
            // A missing degree or work year falls back to a placeholder string, while the area is
            // passed on unchanged.
            if (TextUtils.isEmpty(degree)) {
                degree = context.getString(R.string.common_text_no_degree);
            }
            if (TextUtils.isEmpty(workYear)) {
                workYear = context.getString(R.string.common_text_no_workyear);
            }

            String degreeAndWorkYearText = StrUtil.formatDividerString(context.getString(R.string.common_text_divider_line), mBean.getArea(), degree, workYear);
            mTvDegreeAndWorkYear.setText(degreeAndWorkYearText);


            // Circle-cropped logo with one drawable serving as both placeholder and error image;
            // disallowHardwareConfig keeps the decoded bitmap out of the hardware config.
            RequestOptions options = new RequestOptions()
                    .circleCrop()
                    .error(R.drawable.job_picture_little)
                    .placeholder(R.drawable.job_picture_little)
                    .disallowHardwareConfig()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(context)
                    .load(mBean.getCompanyLogoUrl())
                    .apply(options)
                    .into(mImgCompany);


            mTvCompanyName.setText(mBean.getCompanyName());
            String companyInfo = StrUtil.formatDividerString(context.getString(R.string.common_text_divider_line), mBean.getCompanyType(), mBean.getCompanySize(), mBean.getCompanyIndustry());
            mTvCompanyInfo.setText(companyInfo);

            // A new listener is set on each bind, and it reads mBean when clicked rather than when
            // set.
            mBtnGoForDetail.setOnClickListener(new View.OnClickListener() {
                @AvoidViewFastClickAnnotation
                @Override
                public void onClick(View v) {
                    StatisticsClickEvent.setEvent("chat_shanmian_chakan");

                    // The cast requires context to be an Activity.
                    ShowWebPageActivity.showWebPage((Activity) context, context.getString(R.string.msg_quick_interview_hint), ShowWebPageActivity.TYPE_URL, mBean.getLink());
                }
            });
        }


    }


    /**
     * Goes to the same page as the detail button but logs a different statistics event, and skips
     * navigation when nothing has been bound.
     */
    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (mBean != null) {
            StatisticsClickEvent.setEvent("chat_shanmian_card");

            ShowWebPageActivity.showWebPage((Activity) context, context.getString(R.string.msg_quick_interview_hint), ShowWebPageActivity.TYPE_URL, mBean.getLink());
        }
    }
}
