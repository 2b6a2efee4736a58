/*
 * Chat-list holder that draws a message as one line of text. The layout is inflated into mTipTv
 * once per holder, and each bind then picks the text afresh. isMiddleItem returning true marks the
 * row as a middle item for the base holder.
 */
package com.belretor.android.common.message.session.viewholder;

import android.widget.TextView;

import com.belretor.android.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Map;

/**
 * 提示消息: a tip message (MessageTipAction) carries its text under "content" in the remote
 * extension; without it the message content is shown.
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    private TextView mTipTv;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_tip;
    }

    @Override
    protected void inflateContentView() {
        mTipTv = findViewById(R.id.tv_tip);
    }

    @Override
    protected void bindContentView() {
        // This default stays in place when there is no remote extension or its "content" entry is
        // null.
        String text = message.getContent();
        Map<String, Object> extension = message.getRemoteExtension();
        if (extension != null && extension.get("content") != null) {
            // String.valueOf accepts a value of any type: a number 5 under "content" shows as "5"
            // instead of failing a cast.
            text = String.valueOf(extension.get("content"));
        }
        mTipTv.setText(text);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
