/*
 * Every public method packs its inputs into an I8HReplayRequsetBean and queues it under the
 * caller's message code. The day queries and replay starts put a JSON request in the bean's
 * context. The day queries also store that day's local midnight as the bean's time, and a replay
 * start stores the callback fragment as request data.
 */
package com.ml.yunmonitord.presenter;

import android.os.Message;
import android.support.v4.app.Fragment;

import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.model.I8HReplayRequsetBean;
import com.ml.yunmonitord.util.TimeUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

/**
 * Requests of the playback screen, queued in the direct-connection task loop with the JSON the
 * controller's synchronous twins build; the list queries open the load dialog of their code.
 */
public class I8HMediaPlayVideoFragmentPresenter extends BasePresenter {

    private void addTask(int messageCode, I8HReplayRequsetBean bean) {
        IPDirectConnectionController.getInstance().addTask(Message.obtain(null, messageCode, bean));
    }

    /** Year..Second of the time (epoch ms) as the calendar reads them. */
    private static Map<String, Object> time(long millis, Calendar calendar, int zoneTime) {
        // Reads through the caller's calendar, so that calendar's zone decides the fields: 0 ms
        // gives hour 0 in a UTC calendar but hour 8 in a UTC+8 one. Calendar months start at 0,
        // hence the +1.
        calendar.setTimeInMillis(millis);
        return data("Year", calendar.get(Calendar.YEAR), "Month", calendar.get(Calendar.MONTH) + 1, "Day", calendar.get(Calendar.DAY_OF_MONTH),
                "Hour", calendar.get(Calendar.HOUR_OF_DAY), "Minute", calendar.get(Calendar.MINUTE), "Second", calendar.get(Calendar.SECOND),
                "ZoneTime", zoneTime);
    }

    /** Local midnight of "yyyy-MM-dd", epoch seconds. */
    private static int midnight(String date) {
        // Divides the parsed milliseconds by 1000 and truncates, then narrows to int, which holds
        // epoch seconds only up to 2147483647.
        return (int) (TimeUtils.dateToMillisecondv3(date + " 00:00:00") / 1000);
    }

    public void queryRecordFile4Month(long userId, String date, int channel) {
        // The month query carries the bare date string as context, not JSON, with the channel in
        // the bean's channel slot.
        MessageToView(Message.obtain(null, 65592, 20491, 0));
        addTask(20491, new I8HReplayRequsetBean(userId, channel, date));
    }

    /** An IPC's recordings of the day (frmVideoRecordsQuery). */
    public void queryRecordList4IPC(long userId, String date, int channel, int fileType, int pageIndex, int messageCode) {
        MessageToView(Message.obtain(null, 65592, messageCode, 0));
        // Dropping the dashes turns yyyy-MM-dd into yyyyMMdd, so the window runs from
        // yyyyMMdd000000 to yyyyMMdd235959.
        String day = date.replace("-", "");
        I8HReplayRequsetBean bean = new I8HReplayRequsetBean(userId, channel, getRequest(0, channel, data("Channels", Collections.singletonList(channel),
                "DeviceLocalDateTimeStart", day + "000000", "DeviceLocalDateTimeStop", day + "235959", "QueryType", fileType)));
        bean.setTime(midnight(date));
        addTask(messageCode, bean);
    }

    /** A recorder's recordings of the day (FindFilev2). */
    public void queryRecordList4NVR(long userId, String date, int channel, int fileType, int pageIndex, int messageCode) {
        MessageToView(Message.obtain(null, 65592, messageCode, 0));
        // Needs yyyy-MM-dd. Fewer than three parts throw ArrayIndexOutOfBoundsException and a
        // non-numeric part throws NumberFormatException; either happens after the load dialog was
        // posted and before any task is queued.
        String[] ymd = date.split("-");
        int y = Integer.parseInt(ymd[0]), m = Integer.parseInt(ymd[1]), d = Integer.parseInt(ymd[2]);
        // pageIndex is sent under IsAnd, and the window spans the whole day with no zone field.
        Map<String, Object> request = data("Channel", channel, "FileType", fileType, "IsAnd", pageIndex,
                "StartTime", data("Year", y, "Month", m, "Day", d, "Hour", 0, "Minute", 0, "Second", 0),
                "StopTime", data("Year", y, "Month", m, "Day", d, "Hour", 23, "Minute", 59, "Second", 59));
        I8HReplayRequsetBean bean = new I8HReplayRequsetBean(userId, channel, toJson(request));
        bean.setTime(midnight(date));
        addTask(messageCode, bean);
    }

    private void startReplay(long userId, long startTime, int channel, int streamType, int fileType, int playMode, String userName,
                             String passWord, Fragment callBack, int messageCode, boolean utc) {
        // The stop is the end of the start's local day: a start at 10:15:00 gives a stop at
        // 23:59:59 that day, with milliseconds 0 because startTime is whole seconds.
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(startTime * 1000);
        local.set(Calendar.HOUR_OF_DAY, 23);
        local.set(Calendar.MINUTE, 59);
        local.set(Calendar.SECOND, 59);
        long stop = local.getTimeInMillis();
        long start = startTime * 1000;
        // an IPC takes UTC times: the local time shifted by the zone's offset
        Calendar calendar = Calendar.getInstance();
        // Only this calendar changes zone, and it renders both ends, so a local stop at 23:59:59
        // in a UTC+8 zone is sent as 15:59:59.
        if (utc) {
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        // Both time() calls share one calendar, which works because each sets its millis before
        // reading; ZoneTime is sent as 0 with UTC fields and 8 otherwise.
        Map<String, Object> request = data("Channel", channel, "StreamType", streamType, "LinkMode", 0, "IsAnd", playMode,
                "FileType", fileType, "Username", userName, "Password", passWord, "SelfClean", 1,
                "StartTime", time(start, calendar, utc ? 0 : 8), "StopTime", time(stop, calendar, utc ? 0 : 8));
        I8HReplayRequsetBean bean = new I8HReplayRequsetBean(userId, channel, toJson(request));
        bean.setRequstData(callBack);
        addTask(messageCode, bean);
    }

    public void startReplay4IPC(long userId, long startTime, int channel, int streamType, int fileType, int playMode, String userName,
                                String passWord, Fragment callBack, int messageCode) {
        startReplay(userId, startTime, channel, streamType, fileType, playMode, userName, passWord, callBack, messageCode, true);
    }

    public void startReplay(long userId, long startTime, int channel, int streamType, int fileType, int playMode, String userName,
                            String passWord, Fragment callBack, int messageCode) {
        startReplay(userId, startTime, channel, streamType, fileType, playMode, userName, passWord, callBack, messageCode, false);
    }

    public void stopReplay(long replayHandle, int messageCode) {
        // As in setSpeed and setPause, no JSON is built: the replay handle takes the userHandler
        // slot, the extra int (0 here) takes the channel slot, and context is empty.
        addTask(messageCode, new I8HReplayRequsetBean(replayHandle, 0, ""));
    }

    /** speed: the factor, e.g. 2, 4, -2. */
    public void setSpeed(long replayHandle, int speed, int messageCode) {
        addTask(messageCode, new I8HReplayRequsetBean(replayHandle, speed, ""));
    }

    /** command 3 sound on, 4 off. */
    public void setVoice(long replayHandle, int command, int channel, int streamType, int audioFlag, int messageCode) {
        // command takes the channel slot, and context is a one-element JSON array such as
        // [{"Channel":1,"StreamType":0,"AudioFlag":1}].
        addTask(messageCode, new I8HReplayRequsetBean(replayHandle, command, toJson(Collections.singletonList(
                data("Channel", channel, "StreamType", streamType, "AudioFlag", audioFlag)))));
    }

    /** state 1 pause, 2 resume. */
    public void setPause(long replayHandle, int state, int messageCode) {
        addTask(messageCode, new I8HReplayRequsetBean(replayHandle, state, ""));
    }
}
