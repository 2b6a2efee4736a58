// Stand-in for Tencent IM SessionWrapper: the app runs in one process here.
package com.tencent.imsdk.session;

import android.content.Context;

public class SessionWrapper {
    public static boolean isMainProcess(Context context) {
        return true;
    }
}
