// Stand-in for NetEase IM SDK AuthService (in-process): logs in with any non-empty account and token.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    /**
     * Any non-empty account and token log in; the NIM SDK's server checks them.
     */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()
                || info.getToken() == null || info.getToken().isEmpty()) {
            return new NimFuture<>(null, 302);
        }
        NIMClient.account = info.getAccount();
        NIMClient.status = StatusCode.LOGINED;
        return new NimFuture<>(info, 200);
    }

    public void logout() {
        NIMClient.account = null;
        NIMClient.status = StatusCode.UNLOGIN;
    }
}
