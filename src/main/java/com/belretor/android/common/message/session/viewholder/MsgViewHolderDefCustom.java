package com.belretor.android.common.message.session.viewholder;

import android.widget.TextView;

import com.belretor.android.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A custom message with no holder of its own: its attachment is shown as the JSON it was sent as.
 */
public class MsgViewHolderDefCustom extends MsgViewHolderBase {

    private TextView mContentTv;

    public MsgViewHolderDefCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_def_custom;
    }

    @Override
    protected void inflateContentView() {
        mContentTv = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        mContentTv.setText(message.getAttachment() != null ? message.getAttachment().toJson(false) : message.getContent());
    }
}
