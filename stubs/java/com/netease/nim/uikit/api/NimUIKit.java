// Stand-in for NetEase UIKit NimUIKit: login through the IM stand-in, the registered message view holders and
// session settings, and the plain chat screen (P2PMessageActivity). No contact, team or image services here: the
// user-info provider answers the name that the IM stand-in holds for the account (else the account itself), the
// others nothing.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static registry that the chat screens read. Registrations land in public static fields, login
 * records the account once the IM login succeeds, and startChatting opens the P2P screen. Unlike
 * NetEase UIKit, the providers here give fixed empty answers.
 */
public final class NimUIKit {
    private static Context context;
    private static UIKitOptions options = new UIKitOptions();
    private static String account;
    public static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new LinkedHashMap<>();
    public static Class<? extends MsgViewHolderBase> tipViewHolder;
    public static SessionCustomization commonP2PSessionCustomization;
    public static SessionEventListener sessionListener;
    public static MsgForwardFilter msgForwardFilter;
    public static MsgRevokeFilter msgRevokeFilter;
    private static final Providers PROVIDERS = new Providers();

    public static void init(Context c, UIKitOptions o) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        if (o != null) options = o;
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static String getAccount() {
        return account;
    }

    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> f = NIMClient.getService(AuthService.class).login(loginInfo);
        f.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                account = param.getAccount();
                if (callback != null) callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) callback.onFailed(code);
            }

            @Override
            public void onException(Throwable e) {
                if (callback != null) callback.onException(e);
            }
        });
        return f;
    }

    public static void logout() {
        // Only the stored account is forgotten, while UIKit's logout also clears its data caches.
        account = null;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipViewHolder = viewHolder;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization c) {
        commonP2PSessionCustomization = c;
    }

    public static void setSessionListener(SessionEventListener l) {
        sessionListener = l;
    }

    public static void setMsgForwardFilter(MsgForwardFilter f) {
        msgForwardFilter = f;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter f) {
        msgRevokeFilter = f;
    }

    /** Opens the P2P chat screen with the account (team and chat room sessions have no screen here). */
    public static void startChatting(Context c, String id, SessionTypeEnum type, SessionCustomization customization, IMMessage anchor) {
        // The anchor message is ignored, so the screen never opens at a chosen message as UIKit's
        // does.
        P2PMessageActivity.customization = customization != null ? customization : commonP2PSessionCustomization;
        Intent intent = new Intent(c, P2PMessageActivity.class).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, id);
        if (!(c instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    public static Providers getUserInfoProvider() {
        return PROVIDERS;
    }

    public static Providers getContactProvider() {
        return PROVIDERS;
    }

    public static Providers getTeamProvider() {
        return PROVIDERS;
    }

    public static Providers getImageLoaderKit() {
        return PROVIDERS;
    }

    /**
     * A single object stands in for UIKit's separate user-info, contact, team and image-loader
     * providers.
     */
    public static final class Providers {
        public UserInfo getUserInfo(final String account) {
            return new UserInfo() {
                public String getAccount() {
                    return account;
                }

                public String getName() {
                    String name = NIMClient.getService(MsgService.class).getUserName(account);
                    return name != null ? name : account;
                }

                // No avatar is ever given, and the name is looked up again on every call instead
                // of coming from a user cache.
                public String getAvatar() {
                    return null;
                }
            };
        }

        /**
         * Alias, team and cached notification bitmap are always null here.
         */
        public String getAlias(String account) {
            return null;
        }

        public Team getTeamById(String teamId) {
            return null;
        }

        public Bitmap getNotificationBitmapFromCache(String url) {
            return null;
        }
    }
}
