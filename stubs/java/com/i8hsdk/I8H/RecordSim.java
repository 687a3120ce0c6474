package com.i8hsdk.I8H;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Part of the device SDK stand-in: the recordings of a simulated device, from the "records" of
 * stubs/data/devices.json: the days that have them (days before today), and the same segments
 * (local times of day) on each of those days.
 */
class RecordSim {

    static JSONObject records;

    /** Local midnight of the day, epoch ms. */
    static long midnight(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    static boolean hasRecords(long midnight) throws JSONException {
        Calendar today = Calendar.getInstance();
        long daysBefore = Math.round((midnight(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
                - midnight) / 86400000.0);
        JSONArray days = records.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            if (days.getInt(i) == daysBefore) {
                return true;
            }
        }
        return false;
    }

    private static int seconds(String hms) {
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    /** The segments of the day as [start, stop] epoch ms; none on a day without recordings. */
    static List<long[]> segments(long midnight) throws JSONException {
        List<long[]> list = new ArrayList<>();
        if (hasRecords(midnight)) {
            JSONArray segments = records.getJSONArray("segments");
            for (int i = 0; i < segments.length(); i++) {
                JSONArray s = segments.getJSONArray(i);
                list.add(new long[]{midnight + seconds(s.getString(0)) * 1000L, midnight + seconds(s.getString(1)) * 1000L});
            }
        }
        return list;
    }

    /** Marks of the month: bit d-1 for a day d with recordings. */
    static int month(int year, int month, int days) throws JSONException {
        int marks = 0;
        for (int day = 1; day <= days; day++) {
            if (hasRecords(midnight(year, month, day))) {
                marks |= 1 << (day - 1);
            }
        }
        return marks;
    }

    /** Epoch ms of {Year..Second, ZoneTime}: ZoneTime 0 is UTC, any other the device's local time. */
    static long time(JSONObject t) throws JSONException {
        Calendar calendar = Calendar.getInstance();
        if (t.optInt("ZoneTime") == 0) {
            calendar.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        }
        calendar.clear();
        calendar.set(t.getInt("Year"), t.getInt("Month") - 1, t.getInt("Day"), t.getInt("Hour"), t.getInt("Minute"), t.getInt("Second"));
        return calendar.getTimeInMillis();
    }

    /** The playback time after time: itself inside a segment, else the next segment's start; -1 after the last. */
    static long next(List<long[]> segments, long time) {
        for (long[] segment : segments) {
            if (time < segment[1]) {
                return Math.max(time, segment[0]);
            }
        }
        return -1;
    }
}
