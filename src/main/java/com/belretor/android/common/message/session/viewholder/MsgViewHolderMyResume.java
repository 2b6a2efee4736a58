package com.belretor.android.common.message.session.viewholder;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.common.message.session.bean.MyResumeBean;
import com.belretor.android.common.message.session.extension.MyResumeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * Description :消息-我的简历消息
 */

public class MsgViewHolderMyResume extends MsgViewHolderBase {
    private TextView mResumeConversationTv;
    private MyResumeAttachment mAttachment;
    private MyResumeBean mBean;


    public MsgViewHolderMyResume(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mResumeConversationTv = (TextView) findViewById(R.id.msg_my_resume_conversation);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        // Same width rule as the job card: screen width minus 105dp.
        layoutParams.width = ScreenUtil.getDisplayWidth() - DisplayUtil.dip2px(105.0F, context);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) return;
        mAttachment = (MyResumeAttachment) message.getAttachment();
        mBean = mAttachment.getMyResumeBean();
        // The context is needed for the format string; without a bean or context the previous text
        // stays.
        if (mBean == null || context == null) return;
        if (isReceivedMessage()) {
            mResumeConversationTv.setTextColor(Color.BLACK);
        } else {
            mResumeConversationTv.setTextColor(Color.WHITE);
        }
        // The resource takes the name and then the job name as its two arguments; a null value
        // prints as "null".
        String resumeConversationStr = String.format(context.getString(R.string.message_view_hoder_my_resume_text), mBean.getName(), mBean.getJobName());
        mResumeConversationTv.setText(resumeConversationStr);
    }

    /**
     * Tapping a resume card does nothing beyond the base handling.
     */
    @Override
    protected void onItemClick() {
        super.onItemClick();

    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_my_resume;
    }
}
