/*
 * Static string helpers: case conversion with a fixed locale, lenient number parsing, regex
 * replacement, and a width measure that counts wide characters double. Case conversion and parsing
 * turn empty input into "" or zero. Parse failures are logged and give zero instead of throwing.
 * getTextSize and subString both treat some characters as double width, but they test differently.
 * One uses a character-range regex; the other counts any char code of 256 or above.
 */
package com.cysanix.android.commonutils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrUtil {

    public static String toUpper(String content) {

        // Null or empty input gives "", never null.
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // Locale.US keeps the result the same whatever the device locale is, for example Turkish
        // dotted and dotless i.
        return content.toUpperCase(Locale.US);
    }

    public static String toLower(String content) {

        if (TextUtils.isEmpty(content)) {
            return "";
        }

        return content.toLowerCase(Locale.US);
    }

    public static int toInt(String stringValue) {
        int intValue = 0;
        try {

            if (TextUtils.isEmpty(stringValue)) {
                return 0;
            }

            // Text such as "12a", or a value out of int range, throws here; the catch logs it and
            // the result stays 0.
            intValue = Integer.parseInt(stringValue);
        } catch (Throwable e) {
            Log.e("StrUtil", "toInt: " + e);
        }
        return intValue;
    }

    public static long toLong(String stringValue) {
        long longValue = 0;
        try {
            if (TextUtils.isEmpty(stringValue)) {
                return 0L;
            }
            // Same rule as toInt: empty input or a parse failure yields 0.
            longValue = Long.parseLong(stringValue);
        } catch (Throwable e) {
            Log.e("StrUtil", "toLong: " + e);
        }
        return longValue;
    }

    public static double toDouble(String stringValue) {
        double doubleValue = 0;
        try {
            if (TextUtils.isEmpty(stringValue)) {
                return 0;
            }
            doubleValue = Double.parseDouble(stringValue);
        } catch (Throwable throwable) {
            Log.e("StrUtil", "toDouble: " + throwable);
        }
        return doubleValue;
    }

    public static String replacePattern(String baseString, String regex,
                                        String replacement) {

        StringBuffer str = new StringBuffer();

        try {

            // Any failure, such as an invalid regex, a null argument or a replacement naming a
            // missing group like "$9", makes the whole result "".
            Pattern p = Pattern.compile(regex);

            Matcher m = p.matcher(baseString);

            // This loop plus appendTail gives the same result as replaceAll. The replacement
            // follows Matcher's $group and backslash syntax.
            while (m.find()) {
                m.appendReplacement(str, replacement);
            }
            m.appendTail(str);
        } catch (Throwable e) {
            return "";
        }

        return str.toString();
    }

    public static int getTextSize(String content) {
        return calculateLength(content);
    }

    private static int calculateLength(String chinese) {

        if (null == chinese || chinese.length() <= 0) {
            return 0;
        }

        // 全角字符计 2，半角字符计 1，结果除以 2 向上取整
        String regex = "[\\u0391-\\uFFE5]";// full widthindex 2, half
        // widthindex 1

        Pattern pattern = Pattern.compile(regex);

        StringBuffer fullChars = new StringBuffer();

        Matcher matcher = pattern.matcher(chinese);

        // Only the number of collected characters matters, not their content.
        while (matcher.find()) {
            fullChars.append(matcher.group(0));
        }
        // For "ab中", the length 3 plus 1 wide char gives 4, and 4/2 = 2. For "a中", 2 + 1 = 3, and
        // ceil(1.5) = 2.
        int originalLength = chinese.length() + fullChars.length();

        return (int) Math.ceil((double) originalLength / 2.00d);
    }

    /**
     * 按长度截取字符串
     */
    public static String subString(String str, int toCount) {
        // Width adds 1 for a char below 256 and 2 for any other char.
        int width = 0;
        for (int i = 0; i < str.length(); i++) {

            // For subString("a中b", 2): width becomes 1, then 3. The wide char overshoots by one,
            // so "a" is returned. With toCount 3, the check fires at i=2 and "a中" is returned. A
            // negative toCount never matches, so the whole string comes back.
            if (width == toCount) {
                return str.substring(0, i);
            }
            if (str.charAt(i) < 256) {
                width += 1;
            } else {
                width += 2;
                if (width - toCount == 1) {
                    return str.substring(0, i);
                }
            }
        }
        // Reached when the entire string fits within toCount.
        return str;
    }

    /**
     * 格式化分隔符
     */
    public static String formatDividerString(String split, String... strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String string : strings) {
            // Null or empty pieces are skipped, so separators never double up.
            if (!TextUtils.isEmpty(string)) {
                stringBuilder.append(split).append(string);
            }
        }
        // This drops the leading separator. With ", " and pieces "a", "", "b", the builder holds
        // ", a, b" and the result is "a, b"; if no pieces are kept, the result is "".
        return (stringBuilder.length() > 0 && split.length() < stringBuilder.length()) ? stringBuilder.substring(split.length(), stringBuilder.length()) : "";
    }
}
