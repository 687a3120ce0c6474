package com.ml.yunmonitord.model;

/**
 * Device time and NTP settings. TimeZone is minutes east of UTC for an IPC, the zone type for a recorder; Time is "yyyy-MM-ddTHH:mm:ss" with the zone after it.
 */
public class TimeSetBean {
    private int EnableNTP;
    private String NTPServer;
    private int TimeInterval;
    private int TimeZone;
    private String Time;

    public int getEnableNTP() {
        return EnableNTP;
    }

    public void setEnableNTP(int EnableNTP) {
        this.EnableNTP = EnableNTP;
    }

    public String getNTPServer() {
        return NTPServer;
    }

    public void setNTPServer(String NTPServer) {
        this.NTPServer = NTPServer;
    }

    public int getTimeInterval() {
        return TimeInterval;
    }

    public void setTimeInterval(int TimeInterval) {
        this.TimeInterval = TimeInterval;
    }

    public int getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(int TimeZone) {
        this.TimeZone = TimeZone;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

}
