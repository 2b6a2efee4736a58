/*
 * Receives bitmap load results. Only onLoadReady must be implemented; the failure and cancel hooks
 * default to empty, package-private methods.
 */
package com.belretor.android.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

//加载回调，onLoadFailed 与 onLoadCanceled 可选实现
public abstract class LoadCallback {
    void onLoadFailed(Drawable errorDrawable) {
    }

    void onLoadCanceled() {
    }

    public abstract void onLoadReady(Bitmap bitmap);
}
