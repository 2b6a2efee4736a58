// Stand-in for NetEase UIKit MsgViewHolderBase: one chat row (layout nim_message_item). Received messages sit
// left, sent ones right, middle items centred; the subclass fills the content container.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Shows no avatar, sender name, read receipt or long-click menu, unlike the UIKit holder; only a
 * tap on the content reaches onItemClick.
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    protected View view;
    protected FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** Binds the row view to a message (the content layout is inflated on the first call). */
    public void convert(View itemView, IMMessage msg) {
        message = msg;
        if (view == null) {
            view = itemView;
            context = itemView.getContext();
            contentContainer = itemView.findViewById(R.id.message_item_content);
            if (getContentResId() != 0) LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
            contentContainer.setOnClickListener(v -> onItemClick());
        }
        View body = view.findViewById(R.id.message_item_body);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) body.getLayoutParams();
        lp.gravity = isMiddleItem() ? Gravity.CENTER_HORIZONTAL : isReceivedMessage() ? Gravity.START : Gravity.END;
        body.setLayoutParams(lp);
        int bg = isMiddleItem() ? 0 : isReceivedMessage() ? NimUIKit.getOptions().messageLeftBackground : NimUIKit.getOptions().messageRightBackground;
        contentContainer.setBackgroundResource(bg);
        inflateContentView();
        bindContentView();
    }
}
