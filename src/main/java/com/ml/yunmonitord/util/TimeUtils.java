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

    /** Today, "yyyy-MM-dd". */
    public static String getNowTimeDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Days from the date ("yyyy-MM-dd") to today: 1 for yesterday, 0 for today, below 0 for a day to come. */
    public static int isYeaterday2(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long today = format.parse(getNowTimeDay()).getTime();
        return (int) Math.round((today - format.parse(date).getTime()) / 86400000.0);
    }

    /** The year of "yyyy-MM[-dd]". */
    public static int getYearByDate(String date) {
        return Integer.parseInt(date.split("-")[0]);
    }

    /** The month (1-12) of "yyyy-MM[-dd]". */
    public static int getMonthByDate(String date) {
        return Integer.parseInt(date.split("-")[1]);
    }
}
