/*
 * Shows a sticker message as a single image: bindContentView casts the attachment, takes its bean
 * and loads the bean's sticker URL into the ImageView with Glide. When the attachment or the bean
 * is null nothing is loaded, so a recycled holder keeps its previous image. A tap does nothing
 * beyond the base class handling.
 */
package com.belretor.android.common.message.session.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belretor.android.R;
import com.belretor.android.common.message.session.bean.StickerBean;
import com.belretor.android.common.message.session.extension.StickerAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 表情消息
 */

public class MsgViewHolderSticker extends MsgViewHolderBase {

    private ImageView mImgSticker;


    private StickerAttachment mAttachment;
    private StickerBean mBean;

    public MsgViewHolderSticker(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_sticker;
    }

    @Override
    protected void inflateContentView() {
        mImgSticker = findViewById(R.id.img_sticker);

    }

    @Override
    protected void bindContentView() {

        if (message.getAttachment() != null) {
            mAttachment = (StickerAttachment) message.getAttachment();
            mBean = mAttachment.getStickerBean();
            if (mBean != null) {
                // asDrawable asks Glide for a Drawable result, which lets the loaded image be an
                // animated drawable as well as a still one.
                Glide.with(context)
                        .asDrawable()
                        .load(mBean.getStickerUrl())
                        .into(mImgSticker);
            }
        }


    }


    @Override
    protected void onItemClick() {
        super.onItemClick();

    }
}
