/*
 * Plain holder for one image entry: raw bytes, a Drawable to display and an isempty flag. The
 * setters only store values, and nothing keeps the three fields consistent with each other.
 */
package com.belretor.android.pages.feedback.bean;

import android.graphics.drawable.Drawable;

public class ImageBean {
    byte[] imagebytes;
    Drawable drawable;
    boolean isempty;

    public boolean isIsempty() {
        return isempty;
    }

    public void setIsempty(boolean isempty) {
        this.isempty = isempty;
    }

    public byte[] getImagebytes() {
        return imagebytes;
    }

    public void setImagebytes(byte[] imagebytes) {
        this.imagebytes = imagebytes;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
