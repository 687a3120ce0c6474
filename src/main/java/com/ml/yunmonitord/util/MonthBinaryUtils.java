package com.ml.yunmonitord.util;

/**
 * The month marks of the recordings: bit d-1 of the marks is day d.
 */
public class MonthBinaryUtils {

    /** The key of a month, e.g. 202612. */
    public static int yearMonthPolymerization(int year, int month) {
        return year * 100 + month;
    }

    /** Whether the marks say day (1-31) has recordings. */
    public static boolean hasFile(int marks, int day) {
        return (marks >> (day - 1) & 1) == 1;
    }
}
