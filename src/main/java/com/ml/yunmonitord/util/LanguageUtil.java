/*
 * Reports the default locale's language code, whether it is Simplified Chinese (by script Hans or
 * country CN), and maps zh to CN and every other language to EN.
 */
package com.ml.yunmonitord.util;

import java.util.Locale;

/**
 * The language the app shows.
 */
public class LanguageUtil {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean getSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        return "Hans".equals(locale.getScript()) || "CN".equals(locale.getCountry());
    }

    public static String getLanguageToCN_EN() {
        return "zh".equals(getLanguage()) ? "CN" : "EN";
    }
}
