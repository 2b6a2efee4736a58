/*
 * Supplies the SDK with user info and with the avatar and title shown in message notifications.
 * User lookups are delegated to the UI kit's providers. The avatar comes from the kit's image
 * cache by session type, falling back to a bundled drawable. The title is the contact alias; for
 * teams it falls back to the team nickname. An empty result becomes null so the SDK picks the
 * text.
 */
package com.belretor.android.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.belretor.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 个人信息提供者
 */

public class NimUserInfoProvider implements UserInfoProvider {
    /**
     * Used only to load the fallback avatar drawable.
     */
    private Context context;

    public NimUserInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public UserInfo getUserInfo(String account) {
        // Delegates to the UI kit's provider; the result may be null, which callers below check.
        return NimUIKit.getUserInfoProvider().getUserInfo(account);
    }

    /**
     * 通知栏提醒头像：优先从缓存中取，取不到时使用默认头像。
     */
    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
        Bitmap bitmap = null;
        // Fallback for P2P and any session type other than Team.
        int defaultDrawRes = R.drawable.my_head_boy;
        if (SessionTypeEnum.P2P == sessionType) {
            UserInfo userInfo = getUserInfo(sessionId);
            if (userInfo != null) {
                // Reads only the notification bitmap cache, so an avatar not yet cached yields
                // null and falls through to the default.
                bitmap = NimUIKit.getImageLoaderKit().getNotificationBitmapFromCache(userInfo.getAvatar());
            }
        } else if (SessionTypeEnum.Team == sessionType) {
            Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
            if (t != null) {
                bitmap = NimUIKit.getImageLoaderKit().getNotificationBitmapFromCache(t.getIcon());
            }

            // Set even when the team lookup fails, so team sessions always fall back to the group
            // avatar.
            defaultDrawRes = R.drawable.nim_avatar_group;
        }

        if (bitmap == null) {
            // Only when the cache missed. A drawable that is not a BitmapDrawable leaves the
            // result null.
            Drawable drawable = context.getResources().getDrawable(defaultDrawRes);
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }

        return bitmap;
    }

    // 返回的用户昵称将在消息通知栏标题当中显示。
    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        String nick = null;
        if (sessionType == SessionTypeEnum.P2P) {
            // P2P titles use the contact alias only, with no further fallback.
            nick = NimUIKit.getContactProvider().getAlias(account);
        } else if (sessionType == SessionTypeEnum.Team) {
            nick = NimUIKit.getContactProvider().getAlias(account);
            if (TextUtils.isEmpty(nick)) {
                // Team sessions fall back to the member's nickname inside that team.
                nick = TeamHelper.getTeamNick(sessionId, account);
            }
        }
        // 返回null，交给sdk处理
        if (TextUtils.isEmpty(nick)) {
            // Empty strings are turned into null so the SDK applies its own title.
            return null;
        }
        return nick;
    }
}
