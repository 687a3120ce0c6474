/*
 * Formats a count of seconds as zero-padded hours, minutes and seconds, e.g. 3725 gives 01:02:05.
 */
package com.ml.yunmonitord.util;

import java.util.Locale;

public class TimeZoneUtil {

    /** "HH:mm:ss" of seconds from midnight. */
    public static String secToTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
