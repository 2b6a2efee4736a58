/*
 * Copies a fixed string resource to the clipboard and shows a confirmation tip. The other two
 * methods build styled text: one colours every occurrence of a keyword, the other bolds an index
 * range.
 */
package com.belretor.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.belretor.android.R;
import com.belretor.android.view.dialog.TipDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 复制文字到粘贴板
 */

public class CopyTextUtil {


    /**
     * copy the wx name
     */
    public static void copyWxName(Context context) {
        if (context != null) {
            //获取剪切板管理器
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            //设置粘贴板内容：ClipData的mimeTypeCount属性表明mime type的数量，可用于存放URI
            ClipData clip = ClipData.newPlainText(context.getString(R.string.wx_copy_text), context.getString(R.string.wx_copy_text));//有label和要复制的文本内容
            clipboard.setPrimaryClip(clip); //设置粘贴板内容
            TipDialog.showTips(context.getString(R.string.wx_copy_success_hint));
        }
    }

    public static Spanned highStr (int color, String string, String keyword) {
        SpannableString spannableString = new SpannableString(string);
        //关键字
        String pattern = Pattern.quote("" + keyword);
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(spannableString);
        // Matches do not overlap. For example, in "aaa" with keyword "aa", only index 0 up to 2 is
        // coloured.
        while (m.find()){
            int start = m.start();
            int end = m.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static Spanned boldStr (String string, int startIndex, int endIndex) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // startIndex is inclusive and endIndex exclusive. For example, 0 and 2 on "Hello" bolds
        // "He". Indexes outside the string make setSpan throw.
        builder.setSpan(boldSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
