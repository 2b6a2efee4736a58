/*
 * Keeps the chosen app language in a static field and writes it into the Resources configuration
 * of the given context. Until localizedManually runs, the field stays simplified Chinese. isZH_CN
 * and getLanguageStatus read that field and give the Chinese answer for any value other than
 * en_US.
 */
package com.belretor.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 系统语言设置工具
 */

public class AppLanguageUtil {
    //手机自定义使用的语言
    public static LANGUAGE_TYPE mLanguageType = LANGUAGE_TYPE.zh_CN;

    public enum LANGUAGE_TYPE {
        zh_CN,//简体中文
        en_US,//美式英语
    }

    public static void localizedManually(Context context, LANGUAGE_TYPE type) {
        Resources resources = context.getResources();
        // The current configuration is copied so that only the locale changes before it is written
        // back at the end.
        Configuration configuration = new Configuration(resources.getConfiguration());

        //手动设置
        mLanguageType = type;

        // On API 24 and above, a locale list holding only the chosen locale is set in the
        // configuration and also made the process default. Older versions set just the single
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0及以上，推荐使用方式进行国际化
            LocaleList locales;
            Locale locale = null;
            if (mLanguageType == LANGUAGE_TYPE.zh_CN) {
                locale = Locale.SIMPLIFIED_CHINESE;
                configuration.setLocale(locale);
                //设置多语言列表，优先为locale设置的Locale
                locales = new LocaleList(locale);
                LocaleList.setDefault(locales);
                configuration.setLocales(locales);
            } else if (mLanguageType == LANGUAGE_TYPE.en_US) {
                locale = Locale.US;
                configuration.setLocale(locale);
                //设置多语言列表，优先为locale设置的Locale
                locales = new LocaleList(locale);
                LocaleList.setDefault(locales);
                configuration.setLocales(locales);
            }
        } else {
            if (mLanguageType == LANGUAGE_TYPE.zh_CN) {
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (mLanguageType == LANGUAGE_TYPE.en_US) {
                configuration.setLocale(Locale.US);
            }
        }
        // Writes the edited copy back into this context's Resources, so strings read from it
        // afterward use the new locale.
        resources.updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }


    public static boolean isZH_CN() {
        if (mLanguageType == LANGUAGE_TYPE.zh_CN)
            return true;
        else if (mLanguageType == LANGUAGE_TYPE.en_US)
            return false;
        else
            return true;
    }

    /**
     * Returns a one-letter code: "c" for Chinese, "e" for English.
     */
    public static String getLanguageStatus() {
        if (mLanguageType == LANGUAGE_TYPE.zh_CN)
            return "c";
        else if (mLanguageType == LANGUAGE_TYPE.en_US)
            return "e";
        else
            return "c";
    }
}
