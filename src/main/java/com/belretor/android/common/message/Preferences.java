/*
 * Stores the logged-in IM account and token as strings in the private SharedPreferences file named
 * NIM. All reads and writes go through NimCache's context, so it must be set before any call; keys
 * that were never written, or were cleared, read back as null.
 */
package com.belretor.android.common.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置
 */
public class Preferences {

	private static final String KEY_USER_ACCOUNT = "account";
	private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

	// 清除用户信息
	public static void clear() {
		// Putting null removes the key, so both getters return null afterwards.
		saveUserAccount(null);
		saveUserToken(null);
	}

    private static void saveString(String key, String value) {
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit writes synchronously, so a getString that follows sees the new value.
        editor.commit();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    static SharedPreferences getSharedPreferences() {
        return NimCache.getContext().getSharedPreferences("NIM", Context.MODE_PRIVATE);
    }

}
