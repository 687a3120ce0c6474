package com.ml.yunmonitord.view.timebar;

/**
 * Time bar of a day's recordings.
 */
public class TimeRuleView {

    /**
     * One recorded span, in seconds from local midnight.
     */
    public static class TimePart {
        public int startTime;
        public int endTime;
    }
}
