/*
 * Holds a device's daylight saving settings as set from outside. The start and stop days arrive as
 * digit strings that DayBean turns into numbers only when its parse methods are called; until then
 * its numeric getters return 0.
 */
package com.ml.yunmonitord.model;

/**
 * Daylight saving time of a device: on/off, offset, type, and the start and stop days.
 */
public class DaylightSavingTimeBean {
    private int Enable;
    private int Offset;
    private int Type;
    /**
     * Both days stay null until set, so callers need a null check before parsing them.
     */
    private DayBean StartDay;
    private DayBean StopDay;

    public int getEnable() {
        return Enable;
    }

    public void setEnable(int Enable) {
        this.Enable = Enable;
    }

    public int getOffset() {
        return Offset;
    }

    public void setOffset(int Offset) {
        this.Offset = Offset;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public DayBean getStartDay() {
        return StartDay;
    }

    public void setStartDay(DayBean StartDay) {
        this.StartDay = StartDay;
    }

    public DayBean getStopDay() {
        return StopDay;
    }

    public void setStopDay(DayBean StopDay) {
        this.StopDay = StopDay;
    }

    /**
     * A day as "MMWWDD" (month, week of the month, weekday) and a time as "HHmmss"; the parse
     * methods split them into numbers.
     */
    public static class DayBean {
        private String MonthWeekDay;
        private String Time;
        /**
         * These start at 0 and change only through the parse methods or their setters; setting
         * MonthWeekDay or Time alone does not update them.
         */
        private int month;
        private int week;
        private int day;
        private int hour;
        private int minute;

        public String getMonthWeekDay() {
            return MonthWeekDay;
        }

        public void setMonthWeekDay(String MonthWeekDay) {
            this.MonthWeekDay = MonthWeekDay;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public void parseMonthWeekDay() {
            // Needs at least six characters: "030207" gives month 3, week 2, day 7. A shorter
            // string throws StringIndexOutOfBoundsException, a pair that is not a number throws
            // NumberFormatException, and a null string throws NullPointerException.
            month = Integer.parseInt(MonthWeekDay.substring(0, 2));
            week = Integer.parseInt(MonthWeekDay.substring(2, 4));
            day = Integer.parseInt(MonthWeekDay.substring(4, 6));
        }

        public void parseTime() {
            // Reads only the first four characters, so seconds are ignored: "083000" gives hour 8,
            // minute 30. Fewer than four characters or non-digits throw as in parseMonthWeekDay.
            hour = Integer.parseInt(Time.substring(0, 2));
            minute = Integer.parseInt(Time.substring(2, 4));
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }
    }
}
