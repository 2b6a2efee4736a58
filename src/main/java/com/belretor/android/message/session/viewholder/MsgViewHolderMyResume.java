/*
 * Shows a chat message that carries a resume card. inflateContentView looks up the text views and
 * sets the bubble width once. bindContentView fills the title and greeting for each message from
 * the attachment's MyResumeBean. Text is black on received messages and white on sent ones. A tap
 * does only what the base class does.
 */
package com.belretor.android.message.session.viewholder;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.message.session.bean.MyResumeBean;
import com.belretor.android.message.session.extension.MyResumeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderMyResume extends MsgViewHolderBase {
    private MyResumeAttachment mAttachment;
    private MyResumeBean mBean;

    private TextView mResumeNameTv;
    private LinearLayout mMyResumeLl;
    private TextView mResumeConversationTv;

    public MsgViewHolderMyResume(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mResumeNameTv = findViewById(R.id.msg_my_resume_des);
        mMyResumeLl = findViewById(R.id.msg_my_resume_ll);
        mResumeConversationTv = findViewById(R.id.msg_my_resume_conversation);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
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
        // MyResumeAttachment to this holder.
        mAttachment = (MyResumeAttachment) message.getAttachment();
        mBean = mAttachment.getMyResumeBean();
        if (mBean == null) {
            return;
        }

        if (isReceivedMessage()) {
            mResumeNameTv.setTextColor(Color.BLACK);
            mResumeConversationTv.setTextColor(Color.BLACK);
        } else {
            mResumeNameTv.setTextColor(Color.WHITE);
            mResumeConversationTv.setTextColor(Color.WHITE);
        }
        // The title is the bean's name followed by a fixed suffix; a null name is shown as the
        // text null, because Java string concatenation turns null into that word.
        mResumeNameTv.setText(mBean.getName() + "的简历");

        // The greeting puts both the name and the job name into one fixed sentence, so either
        // value being null shows up as null inside it.
        String s = "你好，我是" + mBean.getName() + "，目前正在找工作。我对你发布的" + mBean.getJobName() + "职位很感兴趣，我的简历如下";
        mResumeConversationTv.setText(s);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_my_resume;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
    }
}
