/*
 * Holds a year, month and day, each set once in the constructor and never checked, so the month is
 * 1-12 only if callers pass it that way.
 */
package com.ml.yunmonitord.view.calendarview;

/**
 * A day of the calendar.
 */
public class Calendar {
    private final int year;
    private final int month;
    private final int day;

    /** month 1-12 */
    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
