// Part of the NetEase IM SDK stand-in: an already decided answer (value or error code) handed to the callback on
// the main thread, unless aborted first.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public final class NimFuture<T> implements AbortableFuture<T> {
    private final T value;
    private final int code;
    private boolean aborted;

    public NimFuture(T value, int code) {
        this.value = value;
        this.code = code;
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (aborted) return;
            if (code == 200) callback.onSuccess(value);
            else callback.onFailed(code);
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
