/*
 * Shows a chat message that carries a job card. The base holder calls inflateContentView to look
 * up the views and widen the bubble. It calls bindContentView per message to fill those views from
 * the attachment's bean, and a tap opens the job detail screen for that bean's job id. The bean is
 * kept in a field between bind and click, so onItemClick acts on the bean from the last bind. If
 * that bind stopped early because the attachment was null, mBean keeps its earlier value.
 */
package com.belretor.android.message.session.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.belretor.android.R;
import com.belretor.android.message.session.bean.JobCardBean;
import com.belretor.android.message.session.extension.JobCardAttachment;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;

public class MsgViewHolderJobCard extends MsgViewHolderBase {

    private JobCardAttachment mAttachment;
    /**
     * Set on each bind that gets past the attachment check, so it is null when the attachment has
     * no bean; onItemClick reads it.
     */
    private JobCardBean mBean;

    private TextView mJobNameTv;
    private TextView mSalaryTv;
    private TextView mCompanyNameTv;
    private TextView mAreaTv;
    private RelativeLayout mAreaAndSalaryRl;

    public MsgViewHolderJobCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mJobNameTv = findViewById(R.id.tv_job_name);
        mSalaryTv = findViewById(R.id.tv_salary);
        mCompanyNameTv = findViewById(R.id.tv_company_name);
        mAreaTv = findViewById(R.id.tv_area);
        mAreaAndSalaryRl = findViewById(R.id.rl_area_and_salary);

        // The cast needs the content container to sit inside a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        // The bubble width is the display width minus whatever ScreenUtil.dip2px returns for 105;
        // if that is 315, a 1080 px display gives 765 px. The height follows the content.
        layoutParams.width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(105);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }

        // This cast assumes the adapter only sends messages whose attachment is a
        // JobCardAttachment to this holder.
        mAttachment = (JobCardAttachment) message.getAttachment();
        mBean = mAttachment.getJobCardBean();
        if (mBean == null) {
            return;
        }

        if (isReceivedMessage()) {
            mJobNameTv.setTextColor(context.getResources().getColor(R.color.black_333333));
            mSalaryTv.setTextColor(context.getResources().getColor(R.color.colorAccent));
            mCompanyNameTv.setTextColor(context.getResources().getColor(R.color.black_333333));
            mAreaTv.setTextColor(context.getResources().getColor(R.color.black_333333));
        } else {
            mJobNameTv.setTextColor(Color.WHITE);
            mSalaryTv.setTextColor(Color.WHITE);
            mCompanyNameTv.setTextColor(Color.WHITE);
            mAreaTv.setTextColor(Color.WHITE);
        }

        // Visibility and text are set in both branches because holders are reused, so a card
        // without a job name must not keep the previous card's name.
        if (TextUtils.isEmpty(mBean.getJobName())) {
            mJobNameTv.setVisibility(View.GONE);
        } else {
            mJobNameTv.setVisibility(View.VISIBLE);
            mJobNameTv.setText(mBean.getJobName());
        }

        if (!TextUtils.isEmpty(mBean.getJobSalary())) {
            mSalaryTv.setText(mBean.getJobSalary());
        } else {
            // The salary is cleared rather than left alone, so a reused view shows no old salary
            // and the measurement below sees empty text.
            mSalaryTv.setText("");
        }

        if (TextUtils.isEmpty(mBean.getCompanyName())) {
            mCompanyNameTv.setVisibility(View.GONE);
        } else {
            mCompanyNameTv.setVisibility(View.VISIBLE);
            mCompanyNameTv.setText(mBean.getCompanyName());
        }

        // The area is set even when empty; the whole row is hidden only when both salary and area
        // are empty.
        mAreaTv.setText(mBean.getArea());

        if (TextUtils.isEmpty(mBean.getJobSalary()) && TextUtils.isEmpty(mBean.getArea())) {
            mAreaAndSalaryRl.setVisibility(View.GONE);
        } else {
            mAreaAndSalaryRl.setVisibility(View.VISIBLE);
        }

        //地区右侧为薪资留出位置
        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) mAreaTv.getLayoutParams();
        // The salary is measured with no size limit to get its natural width. The area's right
        // margin is that width plus 8 px, so the area text stops before the salary; a salary
        // measured at 120 px gives a margin of 128.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mSalaryTv.measure(w, h);
        slp.rightMargin = mSalaryTv.getMeasuredWidth() + 8;
        mAreaTv.setLayoutParams(slp);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_job;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // Builds a one-item list holding only the job id under the key jobid, then opens it at
        // index 0 with the source tag chat. The context cast requires the holder to live in an
        // Activity.
        if (mBean != null) {
            ArrayList<DataItemDetail> list = new ArrayList<>();
            DataItemDetail item = new DataItemDetail();
            item.setStringValue("jobid", mBean.getJobId());
            list.add(item);
            JobDetailActivity.showActivity((Activity) context, list, 0, "chat");
        }
    }
}
