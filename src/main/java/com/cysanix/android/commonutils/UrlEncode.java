/*
 * Encodes and decodes URL text as UTF-8, turning null or empty input and any thrown failure into
 * an empty string.
 */
package com.cysanix.android.commonutils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlEncode {
    public static String encode(String value) {
        if (TextUtils.isEmpty(value)) return "";
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Throwable t) {
            // Callers cannot tell a failure from empty input, because both give the empty string.
            return "";
        }
    }

    public static String decode(String value) {
        if (TextUtils.isEmpty(value)) return "";
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Throwable t) {
            return "";
        }
    }
}
