/*
 * Wraps one app-private SharedPreferences file opened by name. put chooses the typed editor call
 * from the value's runtime class and saves with apply, and the getters read back with fixed or
 * given defaults. Each getInstance call builds a new wrapper, but wrappers made with the same name
 * read and write the same file.
 */
package com.cysanix.livechannel.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * One named SharedPreferences file of the video channel (view progress, report time, tips flag).
 */
public class SharedPreferenceUtil {
    private final SharedPreferences mPreferences;

    private SharedPreferenceUtil(Context context, String name) {
        // Going through the application context means the wrapper holds no Activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtil getInstance(Context context, String name) {
        return new SharedPreferenceUtil(context, name);
    }

    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Set) {
            // The set is stored as a copy, so later changes to the caller's set do not reach the
            // editor; the cast assumes string elements.
            editor.putStringSet(key, new HashSet<>((Set<String>) value));
        } else {
            // Any other type, Float and Double included, is stored as text; a null value is stored
            // as the text "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply saves asynchronously, but a read right after it already sees the new value.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public long getLong(String key) {
        // A missing key reads as 0.
        return mPreferences.getLong(key, 0L);
    }

    public Set<String> getStringSet(String key) {
        Set<String> set = mPreferences.getStringSet(key, null);
        // A copy is returned so callers may change it; a missing key gives null, not an empty set.
        return set == null ? null : new HashSet<>(set);
    }
}
