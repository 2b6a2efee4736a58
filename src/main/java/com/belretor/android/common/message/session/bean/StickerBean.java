/*
 * Mutable holder of three String fields describing a sticker, each with a plain getter and setter.
 * All three are null until set.
 */
package com.belretor.android.common.message.session.bean;

/**
 * Fields of a chat card, read and written by StickerAttachment.
 */
public class StickerBean {
    /**
     * The URL and the file name are independent strings. Nothing here derives one from the other.
     */
    private String stickerUrl;
    private String stickerFileName;
    private String stickerName;

    public String getStickerUrl() {
        return stickerUrl;
    }

    public void setStickerUrl(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }

    public String getStickerFileName() {
        return stickerFileName;
    }

    public void setStickerFileName(String stickerFileName) {
        this.stickerFileName = stickerFileName;
    }

    public String getStickerName() {
        return stickerName;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }
}
