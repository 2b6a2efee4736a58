/*
 * Shows a video interview invitation. inflateContentView looks up three text views and widens the
 * card to the display width minus 105dp. bindContentView writes the attached bean's company name
 * into a fixed invitation sentence and its start time into the time view. The detail view logs a
 * statistics event and opens the video interview screen, which receives no data from the message.
 */
package com.belretor.android.common.message.session.viewholder;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.common.message.session.bean.VideoInterviewBean;
import com.belretor.android.common.message.session.extension.VideoInterviewAttachment;
import com.belretor.android.pages.videointerview.view.VideoInterviewActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import jobs.android.statistics.StatisticsClickEvent;

/**
 * 视频面试消息
 */

public class MsgViewHolderVideoInterview extends MsgViewHolderBase {

    private VideoInterviewAttachment mAttachment;
    private VideoInterviewBean mBean;

    private TextView mTvContent;
    private TextView mTvInterviwTime;
    private TextView mTvDesc;//查看详情


    public MsgViewHolderVideoInterview(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_video_interview;
    }

    @Override
    protected void inflateContentView() {
        mTvContent = findViewById(R.id.tv_content);
        mTvInterviwTime = findViewById(R.id.tv_interview_time);
        mTvDesc = findViewById(R.id.tv_desc);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        // Same sizing as the interview card: a 1080px-wide screen at density 3 gives 1080 - 315 =
        // 765px.
        layoutParams.width = ScreenUtil.getDisplayWidth() - DisplayUtil.dip2px(105, context);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        contentContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void bindContentView() {
        // Without an attachment the text views keep whatever a previous bind put in them.
        if (message.getAttachment() != null) {
            mAttachment = (VideoInterviewAttachment) message.getAttachment();
            mBean = mAttachment.getVideoInterviewBean();

            mTvContent.setText(mBean.getCompanyName() + "邀请你进行视频面试，请准时参加，你可以在“我的-视频面试”中查看详细信息。");
            mTvInterviwTime.setText(mBean.getStartTime());
        }
        // Set outside the attachment check, so the detail link works for every message; the cast
        // requires context to be an Activity.
        mTvDesc.setOnClickListener(view -> {
            StatisticsClickEvent.setEvent("chat_olinterview_detail");
            VideoInterviewActivity.showActivity((Activity) context);
        });
    }


}
