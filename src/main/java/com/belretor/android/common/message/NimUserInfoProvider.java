/*
 * Supplies names and avatars for SDK message notifications by looking them up through the NIM UI
 * kit's user, team and contact providers. Avatars are taken only from the image loader's
 * notification cache, with a bundled drawable as the fallback when nothing is cached. Each lookup
 * goes through NimUIKit, so it depends on the UI kit having been initialized in that process.
 */
package com.belretor.android.common.message;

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
 * 用户信息提供者。供SDK通知栏使用
 */
public class NimUserInfoProvider implements UserInfoProvider{
	/**
	 * Used only to load the fallback avatar drawables.
	 */
	private Context context;
	public NimUserInfoProvider(Context context){
		this.context = context;
	}

	@Override
	public UserInfo getUserInfo(String account) {
		return NimUIKit.getUserInfoProvider().getUserInfo(account);
	}

	@Override
	public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionTypeEnum, String account) {
		// Fallback for P2P and other session types; the Team branch switches it to the group
		// image.
		int resid = R.drawable.my_head_boy;
		Bitmap avatarBitmap = null;
		if (SessionTypeEnum.P2P == sessionTypeEnum) {
			UserInfo userInfo = getUserInfo(account);
			// An unknown user gives a null bitmap, which leads to the fallback drawable below.
			avatarBitmap = userInfo != null ? NimUIKit.getImageLoaderKit().getNotificationBitmapFromCache(userInfo.getAvatar()) : null;
		} else if (SessionTypeEnum.Team == sessionTypeEnum) {
			Team team = NimUIKit.getTeamProvider().getTeamById(account);
			avatarBitmap = team != null ? NimUIKit.getImageLoaderKit().getNotificationBitmapFromCache(team.getIcon()) : null;
			resid = R.drawable.nim_avatar_group;
		}
		// 缓存中没有头像时使用默认图
		if (avatarBitmap == null) {
			Drawable drawable = context.getResources().getDrawable(resid);
			// If the resource is not a BitmapDrawable, nothing is converted and the method returns
			// null.
			if (drawable instanceof BitmapDrawable) {
				avatarBitmap = ((BitmapDrawable) drawable).getBitmap();
			}
		}
		return avatarBitmap;
	}

	@Override
	public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionTypeEnum){
		String nick = null;
		if (sessionTypeEnum == SessionTypeEnum.P2P) {
			nick = NimUIKit.getContactProvider().getAlias(account);
		} else if (sessionTypeEnum == SessionTypeEnum.Team) {
			// Team senders show their contact alias if set, else their nickname within the team
			// given by sessionId.
			nick = NimUIKit.getContactProvider().getAlias(account);
			if (TextUtils.isEmpty(nick)) {
				nick = TeamHelper.getTeamNick(sessionId, account);
			}
		}
		// An empty name becomes null, so callers see a single no-name value.
		if(TextUtils.isEmpty(nick)){
			return null;
		}
		return nick;
	}
}
