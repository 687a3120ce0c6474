package com.ml.yunmonitord.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions, in the local time zone.
 */
public class TimeUtils {

    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Epoch seconds of a date written with its digits in the order yyyyMMddHHmmss, separators aside. */
    public static long dateToMillisecondv2(String date) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(date.replaceAll("\\D", "")).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Epoch milliseconds of "yyyy-MM-dd HH:mm:ss". */
    public static long dateToMillisecondv3(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd-HH-mm-ss" of epoch milliseconds. */
    public static String millisecondToTimev2(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date(millisecond));
    }
}
