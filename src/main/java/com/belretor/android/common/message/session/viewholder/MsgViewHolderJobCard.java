package com.belretor.android.common.message.session.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.common.message.session.bean.JobCardBean;
import com.belretor.android.common.message.session.extension.JobCardAttachment;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;

import jobs.android.dataitem.DataItemDetail;

/**
 * 职位卡片
 */
public class MsgViewHolderJobCard extends MsgViewHolderBase {
    private TextView mJobNameTv;//职位名称
    private TextView mSalaryTv;//薪资
    private TextView mCompanyNameTv;//公司名称
    private TextView mAreaTv;//地区

    private JobCardAttachment mAttachment;
    private JobCardBean mBean;


    public MsgViewHolderJobCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mJobNameTv = (TextView) findViewById(R.id.tv_job_name);
        mSalaryTv = (TextView) findViewById(R.id.tv_salary);
        mCompanyNameTv = (TextView) findViewById(R.id.tv_company_name);
        mAreaTv = (TextView) findViewById(R.id.tv_area);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        // Width is the screen width minus 105dp. On a 1080px screen at 3x density that is 1080 −
        // 315 = 765px.
        layoutParams.width = ScreenUtil.getDisplayWidth() - DisplayUtil.dip2px(105.0F, context);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) return;
        mAttachment = (JobCardAttachment) message.getAttachment();
        mBean = mAttachment.getJobCardBean();
        if (mBean == null) return;
        // Received cards use dark text with an accent salary; sent cards use white on the sender's
        // bubble. Colours are set on every bind because holders are reused.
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
        // Each field is hidden when empty, so the card shrinks to the data present.
        if (TextUtils.isEmpty(mBean.getJobName())) {
            mJobNameTv.setVisibility(View.GONE);
        } else {
            mJobNameTv.setVisibility(View.VISIBLE);
            mJobNameTv.setText(mBean.getJobName());
        }

        if (TextUtils.isEmpty(mBean.getJobSalary())) {
            mSalaryTv.setVisibility(View.GONE);
        } else {
            mSalaryTv.setText(mBean.getJobSalary());
            mSalaryTv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mBean.getCompanyName())) {
            mCompanyNameTv.setVisibility(View.GONE);
        } else {
            mCompanyNameTv.setVisibility(View.VISIBLE);
            mCompanyNameTv.setText(mBean.getCompanyName());
        }
        if (TextUtils.isEmpty(mBean.getArea())) {
            mAreaTv.setVisibility(View.GONE);
        } else {
            mAreaTv.setText(mBean.getArea());
            mAreaTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // Opens job detail only once a card has been bound. It passes a one-item list at index 0
        // with the job id and a fixed tracecode used for every card opened from chat.
        if (mBean == null) return;
        ArrayList<DataItemDetail> itemDetails = new ArrayList<>();
        DataItemDetail dataItemDetail = new DataItemDetail();
        dataItemDetail.setStringValue("jobid", mBean.getJobId());
        dataItemDetail.setStringValue("tracecode", "chat|chatlist|chatlist");
        itemDetails.add(dataItemDetail);
        JobDetailActivity.showActivity((Activity) context, itemDetails, 0);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_job;
    }

}
