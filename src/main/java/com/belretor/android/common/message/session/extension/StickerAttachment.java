/*
 * Wraps a sticker reference, made of its URL, file name and display name, as a custom chat
 * attachment. parseData builds a new StickerBean from the three keys, and packData writes them
 * back from the current bean. The keys are public, so other classes can read the same JSON field
 * names. The digest field is a preview label with a replaceable default.
 */
package com.belretor.android.common.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belretor.android.common.message.session.bean.StickerBean;

public class StickerAttachment extends CustomAttachment {
    /**
     * These names are used for both parsing and packing, so changing one renames the field in both
     * directions.
     */
    public static final String KEY_STICKER_URL = "stickerUrl";
    public static final String KEY_STICKER_FILE_NAME = "stickerFileName";
    public static final String KEY_STICKER_NAME = "stickerName";
    /**
     * This is null after the no-argument constructor until parseData or setStickerBean sets it.
     */
    private StickerBean stickerBean;

    private String digest = "[表情]";

    public StickerAttachment() {
        // Both constructors pass the Sticker type (6) that CustomAttachParser maps back to this class.
        super(CustomAttachmentType.Sticker);
    }

    public StickerAttachment(StickerBean stickerBean) {
        super(CustomAttachmentType.Sticker);
        this.stickerBean = stickerBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Replaces any previous bean; a key absent from the JSON leaves that field null.
        stickerBean = new StickerBean();
        stickerBean.setStickerUrl(data.getString(KEY_STICKER_URL));
        stickerBean.setStickerFileName(data.getString(KEY_STICKER_FILE_NAME));
        stickerBean.setStickerName(data.getString(KEY_STICKER_NAME));
    }

    @Override
    protected JSONObject packData() {
        // Requires stickerBean to be set, since each getter below is called on it.
        JSONObject data = new JSONObject();
        putDataIntoJSON(data, KEY_STICKER_URL, stickerBean.getStickerUrl());
        putDataIntoJSON(data, KEY_STICKER_FILE_NAME, stickerBean.getStickerFileName());
        putDataIntoJSON(data, KEY_STICKER_NAME, stickerBean.getStickerName());
        return data;
    }

    public StickerBean getStickerBean() {
        return stickerBean;
    }

    public void setStickerBean(StickerBean stickerBean) {
        this.stickerBean = stickerBean;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
