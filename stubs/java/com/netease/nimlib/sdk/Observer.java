// Stand-in for NetEase IM SDK Observer: receives events the app observes.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
