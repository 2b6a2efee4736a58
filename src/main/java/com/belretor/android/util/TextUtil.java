/*
 * String helpers for width-weighted length and truncation, an input watcher that removes a leading
 * zero, and joining non-empty parts with a divider. Characters are weighted by code range: wide
 * characters count double against ASCII-range ones. Each method is static and stateless.
 */
package com.belretor.android.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    /**
     * 获取字符串的长度
     */
    public static int getTextSize(String strings) {
        if (strings != null)
            return calculateLength(strings);
        else
            return 0;
    }

    /**
     * Characters in the range U+0391 to U+FFE5 count as one unit and all others as half a unit,
     * with the total rounded up. Example: "ab中" has length 3 and one wide match, so (3 + 1) / 2 =
     * 2; "abc" gives 1.5, which rounds up to 2. Null or empty input returns 0.
     */
    private static int calculateLength(String s) {
        if (s != null) {
            int length = s.length();
            if (length > 0) {
                // 判断字符串是否有中文字符
                Matcher m = Pattern.compile("[\\u0391-\\uFFE5]").matcher(s);
                int until = 0;
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    sb.append(m.group(0));
                }
                until = sb.length();
                // Dividing by a double keeps the half unit, so Math.ceil can round an odd total up
                // instead of integer division dropping it.
                double x = (length + until) / 2.00d;
                double y = Math.ceil(x);
                return (int) y;
            }
        }
        return 0;
    }

    /**
     * 截取字符串
     *
     * @param str    字符串
     * @param length 最大长度
     */
    public static String subString(String str, int length) {
        // Characters below 256 cost 1 and others cost 2. str must be non-null because its length
        // is read straight away.
        int nowlenth = 0;

        for (int i = 0; i < str.length(); i++) {
            // The limit is checked before each character is counted, so a string whose cost lands
            // exactly on length is returned whole.
            if (nowlenth == length) {
                return str.substring(0, i);
            } else if (str.charAt(i) < 256) {
                nowlenth++;
            } else {
                nowlenth += 2;
                // A wide character that would overshoot the limit by one is left out. Example:
                // "a中b" with length 2 reaches 3 at '中', so "a" is returned.
                if (nowlenth - length == 1) {
                    return str.substring(0, i);
                }
            }

        }
        return str;
    }

    /**
     * 限制输入以0开头
     */
    public static void limitNum(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only text that starts with '0' and has more than one character after trimming is
                // changed. A lone "0" stays as it is.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // The leading '0' is dropped and trailing whitespace is cut off. setText fires
                    // this watcher again, so "005" becomes "05" and then "5". The cursor is then
                    // placed after the first character.
                    editText.setText(s.subSequence(1, s.toString().trim()
                            .length()));
                    editText.setSelection(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 拼接以分隔符为间隔的字符串，如"公司/校招/全职"
     *
     * @param split 分隔符
     * @param args  字符串集合
     * @return 以间隔符为间隔的字符串
     */
    public static String formatDividerString(String split, String... args) {
        // Each non-empty part, null included in the check, is prefixed with the divider, and the
        // single leading divider is stripped at the end. Example: "/" with "a", "", "b" builds
        // "/a/b" and returns "a/b".
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : args) {
            if (!TextUtils.isEmpty(str)) {
                stringBuilder.append(split).append(str);
            }
        }
        if (stringBuilder.length() > 0 && split.length() < stringBuilder.length()) {
            return stringBuilder.substring(split.length(), stringBuilder.length());
        }
        // Reached when every part is null or empty.
        return "";
    }
}
