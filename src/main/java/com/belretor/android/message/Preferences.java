/*
 * Keeps the IM account and token as strings in a private SharedPreferences file named "NIM". The
 * file is reached through NimCache's context, which must be set before any call.
 */
package com.belretor.android.message;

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

    /**
     * Writing null through putString removes each key, so both getters return null afterwards.
     */
    public static void clear() {
        saveUserAccount(null);
        saveUserToken(null);
    }

    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    private static String getString(String key) {
        SharedPreferences sp = getSharedPreferences();
        // Missing keys yield null.
        return sp.getString(key, null);
    }

    static SharedPreferences getSharedPreferences() {
        return NimCache.getContext().getSharedPreferences("NIM", Context.MODE_PRIVATE);
    }
}
