// Stand-in for NetEase IM SDK InvocationFuture: the pending answer of a call.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
