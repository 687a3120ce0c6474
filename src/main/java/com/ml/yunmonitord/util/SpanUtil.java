/*
 * Wraps text in a SpannableString and styles a character range [start, end) with a colour or a
 * pixel size looked up from resources through the application instance. The colour method builds a
 * new string from plain text. The size methods add spans to the string passed in and return that
 * same object, so calls can be chained on one string. A range outside the text makes setSpan
 * throw.
 */
package com.ml.yunmonitord.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.ml.yunmonitord.other.MyApplication;

/**
 * Styles parts of a text: colour and size from resources, on [start, end).
 */
public class SpanUtil {

    public static SpannableString getSpannableStringColor(String text, int start, int end, int colorRes) {
        SpannableString spannableString = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE means characters inserted later at either edge of the range don't
        // take the colour.
        spannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(colorRes)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getSpannableStringSize(SpannableString spannableString, int start, int end, int dimenRes) {
        spannableString.setSpan(new AbsoluteSizeSpan(MyApplication.getInstance().getResources().getDimensionPixelSize(dimenRes)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getSpannableStringSizeColor(SpannableString spannableString, int start, int end, int dimenRes, int colorRes) {
        getSpannableStringSize(spannableString, start, end, dimenRes);
        spannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(colorRes)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
