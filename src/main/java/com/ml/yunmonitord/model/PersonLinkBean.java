/*
 * Pairs an int result code with Data, which holds the link type, the alarm time type, and start
 * and stop times as strings. The AI presenter sends such a Data from setDetectLinkPara.
 */
package com.ml.yunmonitord.model;

/**
 * An alarm link (frmDetectLinkPara) of one detection type: its arming time, "HH:mm" to "HH:mm".
 */
public class PersonLinkBean {
    private int Result;
    private DataBean Data;

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * getDetectLinkPara sends the wanted value under this same key, together with
         * AlarmTimeType 1.
         */
        private int DetectLinkType;
        private int AlarmTimeType;
        /**
         * The times are kept as strings and never parsed here, so a bad format or a StopTime
         * earlier than StartTime passes through unchanged.
         */
        private String StartTime;
        private String StopTime;

        public int getDetectLinkType() {
            return DetectLinkType;
        }

        public void setDetectLinkType(int DetectLinkType) {
            this.DetectLinkType = DetectLinkType;
        }

        public int getAlarmTimeType() {
            return AlarmTimeType;
        }

        public void setAlarmTimeType(int AlarmTimeType) {
            this.AlarmTimeType = AlarmTimeType;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getStopTime() {
            return StopTime;
        }

        public void setStopTime(String StopTime) {
            this.StopTime = StopTime;
        }

    }
}
