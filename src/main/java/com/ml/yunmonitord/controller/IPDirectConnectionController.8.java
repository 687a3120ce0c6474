package com.ml.yunmonitord.controller;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.model.DaylightSavingTimeBean;
import com.ml.yunmonitord.model.TimeSetBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes device time, NTP and daylight-saving settings by sending JSON requests through
 * mI8HAPI.TranData and parsing the JSON reply written into a byte buffer. In every request here,
 * Type 0 is used for reads and Type 1 for writes.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {

    I8HAPI mI8HAPI;
    Gson mGson;

    /**
     * Makes three requests in order: NTP settings, the time zone list, then the current device
     * time. The time zone type from the first request selects the description in the second, and
     * that description becomes the offset suffix of the time string in the third. Any exception
     * ends the method with whatever was built so far, so a bean without a time can be returned.
     */
    public TimeSetBean getTimeConfig4NVR(long loginId) {
        // A zero login handle is treated as not logged in: nothing is sent and null is returned.
        if (loginId == 0) return null;
        TimeSetBean timeset = null;
        byte[] bytes;
        int[] OutLen;
        try {
            // Each request gets a fresh zeroed buffer. The reply parser cuts at the last '}' in
            // the buffer, so leftover bytes from a longer earlier reply would otherwise be read as
            // part of a shorter new one.
            bytes = new byte[1024];
            OutLen = new int[2];
            // Stays 0 if the NTP request fails, and the zone lookup below then matches the entry
            // whose type is 0.
            int timezone = 0;
            String describe = "";
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("Type", 0);
            jsonParam.put("Dev", 1);
            jsonParam.put("Ch", 1);
            jsonParam.put("Data", new JSONObject());
            int result = mI8HAPI.TranData(loginId, "frmNetNtpPara", jsonParam.toString().getBytes(), bytes, OutLen);
            Log.e("wy", "=getTimeConfig=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            // TranData returning 1 is the only result treated as success. The reply's own Result
            // must also be 0.
            if (result == 1) {
                String string = new String(bytes, "UTF-8");
                // Drops the first character, which is taken to be '{', and everything after the
                // last '}', such as the zero bytes filling the rest of the buffer. The braces are
                // then put back. If the reply has no '}', lastIndexOf gives -1, substring throws,
                // and the catch below ends the method.
                string = string.substring("{".length(), string.lastIndexOf("}"));
                string = "{" + string + "}";
                JSONObject jsonObject_Root = new JSONObject(string);
                if (jsonObject_Root.getInt("Result") == 0) {
                    timeset = new TimeSetBean();
                    JSONObject jsonObject_Data = jsonObject_Root.getJSONObject("Data");
                    timezone = jsonObject_Data.getInt("TimeZoneType");
                    timeset.setTimeZone(timezone);
                    timeset.setEnableNTP(jsonObject_Data.getInt("EnableNTP"));
                    timeset.setNTPServer(jsonObject_Data.getString("NTPServer"));
                    timeset.setTimeInterval(jsonObject_Data.getInt("TimeInterval"));
                }
            }

            bytes = new byte[1024];
            OutLen = new int[2];
            jsonParam = new JSONObject();
            jsonParam.put("Type", 0);
            jsonParam.put("Dev", 1);
            jsonParam.put("Ch", 1);
            jsonParam.put("Data", new JSONObject());
            result = mI8HAPI.TranData(loginId, "frmGetTimeZoneCap", jsonParam.toString().getBytes(), bytes, OutLen);
            Log.e("wy", "=getTimeConfig=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (result == 1) {
                String string = new String(bytes, "UTF-8");
                string = string.substring("{".length(), string.lastIndexOf("}"));
                string = "{" + string + "}";
                JSONObject jsonObject_Root = new JSONObject(string);
                if (jsonObject_Root.getInt("Result") == 0) {
                    // Lets the time zone and time steps still fill a bean when the NTP request
                    // failed.
                    if (timeset == null) {
                        timeset = new TimeSetBean();
                    }
                    JSONObject jsonObject_Data = jsonObject_Root.getJSONObject("Data");
                    JSONArray time_array = jsonObject_Data.getJSONArray("TimeZone");
                    // The first entry whose type matches wins. With no match, describe stays empty
                    // and the time string gets no suffix.
                    for (int i = 0; i < time_array.length(); i++) {
                        JSONObject temp = (JSONObject) time_array.getJSONObject(i);
                        int type = temp.getInt("TimeZoneType");
                        if (type == timezone) {
                            describe = temp.getString("TimeZoneDescribe");
                            break;
                        }
                    }
                }
            }

            bytes = new byte[1024];
            OutLen = new int[2];
            jsonParam = new JSONObject();
            jsonParam.put("Type", 0);
            jsonParam.put("Dev", 1);
            jsonParam.put("Ch", 1);
            jsonParam.put("Data", new JSONObject());
            result = mI8HAPI.TranData(loginId, "frmDeviceTimeCtrl", jsonParam.toString().getBytes(), bytes, OutLen);
            Log.e("wy", "=getTimeConfig=bytes10==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (result == 1) {
                String string = new String(bytes, "UTF-8");
                string = string.substring("{".length(), string.lastIndexOf("}"));
                string = "{" + string + "}";
                JSONObject jsonObject_Root = new JSONObject(string);
                if (jsonObject_Root.getInt("Result") == 0) {

                    JSONObject jsonObject_Data = jsonObject_Root.getJSONObject("Data");
                    JSONArray jsonArr_Time = jsonObject_Data.getJSONArray("Time");
                    // Each element must come out of the parser as an Integer. Any other number
                    // type makes the cast throw, and the method returns without a time.
                    int year = (int) jsonArr_Time.get(0);
                    int month = (int) jsonArr_Time.get(1);
                    int day = (int) jsonArr_Time.get(2);
                    int hour = (int) jsonArr_Time.get(3);
                    int minute = (int) jsonArr_Time.get(4);
                    int second = (int) jsonArr_Time.get(5);
                    // Builds "YYYY-MM-DDThh:mm:ss" with two-digit fields, then appends the zone
                    // description with "(UTC" and ")" removed. For example, a description of
                    // "(UTC+08:00)" adds "+08:00".
                    String time = year +
                            "-" + (month < 10 ? "0" + month : month + "") +
                            "-" + (day < 10 ? "0" + day : day + "") +
                            "T" + (hour < 10 ? "0" + hour : hour + "") +
                            ":" + (minute < 10 ? "0" + minute : minute + "") +
                            ":" + (second < 10 ? "0" + second : second + "") +
                            describe.replace("(UTC", "").replace(")", "");
                    timeset.setTime(time);
                }
            }
            Log.e("wy", "=gettimeconfignvr=mTimeSetBean==" + mGson.toJson(timeset));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wy", "=Exception===" + e.toString());
        }
        return timeset;
    }

    //时间保存
    public boolean setTimeConfig4NVR(long loginId, TimeSetBean timeSetBean) {
        if (loginId == 0) return false;
        if (timeSetBean == null) return false;
        boolean out = false;
        byte[] bytes;
        int[] OutLen;
        try {
            bytes = new byte[1024];
            OutLen = new int[2];
            JSONObject jsonParam = new JSONObject();
            JSONObject jsonObject_data = new JSONObject();

            jsonObject_data.put("EnableNTP", timeSetBean.getEnableNTP());
            jsonObject_data.put("NTPServer", timeSetBean.getNTPServer());
            jsonObject_data.put("TimeInterval", timeSetBean.getTimeInterval());
            jsonObject_data.put("TimeZoneType", timeSetBean.getTimeZone());

            jsonParam.put("Type", 1);
            jsonParam.put("Dev", 1);
            jsonParam.put("Ch", 1);
            jsonParam.put("Data", jsonObject_data);
            Log.e("wy", "=setTimeConfig4NVR=bytes==" + jsonParam.toString());
            int result = mI8HAPI.TranData(loginId, "frmNetNtpPara", jsonParam.toString().getBytes(), bytes, OutLen);
            Log.e("wy", "=setTimeConfig4NVR=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (result == 1) {
                String string = new String(bytes, "UTF-8");
                string = string.substring("{".length(), string.lastIndexOf("}"));
                string = "{" + string + "}";
                JSONObject jsonObject_Root = new JSONObject(string);
                if (jsonObject_Root.getInt("Result") == 0) {
                    out = true;

                } else {
                    out = false;
                }
            } else {
                out = false;
            }

            bytes = new byte[1024];
            OutLen = new int[2];
            jsonParam = new JSONObject();

            // The time must be at least 19 characters in the "YYYY-MM-DDThh:mm:ss" layout. A
            // shorter or null value throws, and the catch returns the NTP result. Only the first
            // 19 characters are read, so an offset suffix added by getTimeConfig4NVR is ignored.
            String time = timeSetBean.getTime();

            String[] split2 = time.substring(0, 10).split("-");
            String[] split3 = time.substring(11, 19).split(":");
            String p_year = "0";
            String p_month = "0";
            String p_day = "0";
            String p_hour = "0";
            String p_minute = "0";
            String p_second = "0";

            if (split2.length > 0) {
                p_year = split2[0];
            }
            if (split2.length > 1) {
                // Zeros are removed only when the text starts with '0', so "07" gives "7" and "10"
                // is left as it is.
                p_month = split2[1].startsWith("0") ? split2[1].replace("0", "") : split2[1];
            }
            if (split2.length > 2) {
                p_day = split2[2].startsWith("0") ? split2[2].replace("0", "") : split2[2];
            }
            if (split3.length > 0) {
                // "00" has every zero removed and becomes empty, so the fallback to "0" keeps
                // Integer.valueOf from failing.
                p_hour = split3[0].startsWith("0") ? split3[0].replace("0", "") : split3[0];
                if (TextUtils.isEmpty(p_hour)) {
                    p_hour = "0";
                }
            }
            if (split3.length > 1) {
                p_minute = split3[1].startsWith("0") ? split3[1].replace("0", "") : split3[1];
                if (TextUtils.isEmpty(p_minute)) {
                    p_minute = "0";
                }
            }
            if (split3.length > 2) {
                p_second = split3[2].startsWith("0") ? split3[2].replace("0", "") : split3[2];
                if (TextUtils.isEmpty(p_second)) {
                    p_second = "0";
                }
            }

            JSONObject jsonObject_data1 = new JSONObject();
            JSONArray jsonArr_Time = new JSONArray();
            // The device expects the time as a six-number array in the order year, month, day,
            // hour, minute, second.
            jsonArr_Time.put(Integer.valueOf(p_year));
            jsonArr_Time.put(Integer.valueOf(p_month));
            jsonArr_Time.put(Integer.valueOf(p_day));

            jsonArr_Time.put(Integer.valueOf(p_hour));
            jsonArr_Time.put(Integer.valueOf(p_minute));
            jsonArr_Time.put(Integer.valueOf(p_second));

            jsonObject_data1.put("Time", jsonArr_Time);

            jsonParam.put("Type", 1);
            jsonParam.put("Dev", 1);
            jsonParam.put("Ch", 1);
            jsonParam.put("Data", jsonObject_data1);
            Log.e("wy", "=setTimeConfig=bytes10==" + jsonParam.toString());
            result = mI8HAPI.TranData(loginId, "frmDeviceTimeCtrl", jsonParam.toString().getBytes(), bytes, OutLen);
            Log.e("wy", "=setTimeConfig=bytes10==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (result == 1) {
                String string = new String(bytes, "UTF-8");
                string = string.substring("{".length(), string.lastIndexOf("}"));
                string = "{" + string + "}";
                JSONObject jsonObject_Root = new JSONObject(string);
                if (jsonObject_Root.getInt("Result") == 0) {
                    out = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wy", "=Exception===" + e.toString());
        }
        return out;
    }

    //夏令时命令
    public DaylightSavingTimeBean getDstConfig(long loginId) {
        if (loginId == 0) return null;
        DaylightSavingTimeBean timeset = null;
        byte[] bytes;
        int[] OutLen;
        try {
            bytes = new byte[1024];
            OutLen = new int[2];
            JSONObject jsonParam = new JSONObject();

            jsonParam.put("Type", 0);
            jsonParam.put("Dev", 1);
            jsonParam.put("Ch", 1);
            jsonParam.put("Data", new JSONObject());
            int result = mI8HAPI.TranData(loginId, "frmDstPara", jsonParam.toString().getBytes(), bytes, OutLen);
            Log.e("wy", "=getDstConfig=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (result == 1) {
                String string = new String(bytes, "UTF-8");
                string = string.substring("{".length(), string.lastIndexOf("}"));
                string = "{" + string + "}";
                JSONObject jsonObject_Root = new JSONObject(string);
                if (jsonObject_Root.getInt("Result") == 0) {
                    timeset = new DaylightSavingTimeBean();
                    JSONObject jsonObject_Data = jsonObject_Root.getJSONObject("Data");
                    timeset.setEnable(jsonObject_Data.getInt("Enable"));
                    // The bean holds the device Offset divided by 60, using integer division.
                    // setDstConfig multiplies by 60 again, so 3600 becomes 60 and is written back
                    // as 3600. A value such as 90 becomes 1 and is written back as 60.
                    timeset.setOffset(jsonObject_Data.getInt("Offset") / 60);
                    timeset.setType(jsonObject_Data.getInt("Type"));

                    DaylightSavingTimeBean.DayBean dayBean_Start = new DaylightSavingTimeBean.DayBean();
                    dayBean_Start.setMonthWeekDay(jsonObject_Data.getJSONObject("StartDay").getString("MonthWeekDay"));
                    dayBean_Start.setTime(jsonObject_Data.getJSONObject("StartDay").getString("Time"));

                    DaylightSavingTimeBean.DayBean dayBean_Stop = new DaylightSavingTimeBean.DayBean();
                    dayBean_Stop.setMonthWeekDay(jsonObject_Data.getJSONObject("StopDay").getString("MonthWeekDay"));
                    dayBean_Stop.setTime(jsonObject_Data.getJSONObject("StopDay").getString("Time"));

                    timeset.setStartDay(dayBean_Start);
                    timeset.setStopDay(dayBean_Stop);

                    // Runs only after both DayBeans are attached and their strings set, since each
                    // parse call works on the strings just stored.
                    timeset.getStartDay().parseMonthWeekDay();
                    timeset.getStartDay().parseTime();
                    timeset.getStopDay().parseMonthWeekDay();
                    timeset.getStopDay().parseTime();

                }
            }
            Log.e("wy", "=getDstConfig=mTimeSetBean==" + mGson.toJson(timeset));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wy", "=Exception===" + e.toString());
        }
        return timeset;
    }

    /**
     * Sends the start and stop days as their MonthWeekDay and Time strings as they stand. The
     * bean's numeric month, week, day, hour and minute fields are not read here.
     */
    public boolean setDstConfig(long loginId, DaylightSavingTimeBean timeset) {
        if (loginId == 0) return false;
        if (timeset == null) return false;
        boolean ret = false;
        byte[] bytes;
        int[] OutLen;
        try {
            bytes = new byte[1024];
            OutLen = new int[2];
            JSONObject jsonParam = new JSONObject();

            JSONObject jsonObject_data = new JSONObject();
            JSONObject jsonObject_days_start = new JSONObject();
            JSONObject jsonObject_days_stop = new JSONObject();

            jsonObject_days_start.put("MonthWeekDay", timeset.getStartDay().getMonthWeekDay());
            jsonObject_days_start.put("Time", timeset.getStartDay().getTime());

            jsonObject_days_stop.put("MonthWeekDay", timeset.getStopDay().getMonthWeekDay());
            jsonObject_days_stop.put("Time", timeset.getStopDay().getTime());

            jsonObject_data.put("Enable", timeset.getEnable());
            // Reverses the division by 60 done in getDstConfig.
            jsonObject_data.put("Offset", timeset.getOffset() * 60);
            jsonObject_data.put("Type", timeset.getType());

            jsonObject_data.put("StartDay", jsonObject_days_start);
            jsonObject_data.put("StopDay", jsonObject_days_stop);

            jsonParam.put("Type", 1);
            jsonParam.put("Dev", 1);
            jsonParam.put("Ch", 1);
            jsonParam.put("Data", jsonObject_data);
            Log.e("wy", "=setDstConfig===" + jsonParam.toString());
            int result = mI8HAPI.TranData(loginId, "frmDstPara", jsonParam.toString().getBytes(), bytes, OutLen);
            Log.e("wy", "=setDstConfig=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (result == 1) {
                String string = new String(bytes, "UTF-8");
                string = string.substring("{".length(), string.lastIndexOf("}"));
                string = "{" + string + "}";
                JSONObject jsonObject_Root = new JSONObject(string);
                if (jsonObject_Root.getInt("Result") == 0) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wy", "=Exception===" + e.toString());
        }
        return ret;
    }

    //夏令时命令
    public DaylightSavingTimeBean getDstConfig4NVR(long loginId) {
        if (loginId == 0) return null;
        DaylightSavingTimeBean timeset = null;
        byte[] bytes;
        int[] OutLen;
        try {
            bytes = new byte[1024];
            OutLen = new int[2];
            JSONObject jsonParam = new JSONObject();

            jsonParam.put("Type", 0);
            jsonParam.put("Dev", 1);
            jsonParam.put("Ch", 1);
            jsonParam.put("Data", new JSONObject());
            int result = mI8HAPI.TranData(loginId, "frmDDSTPara", jsonParam.toString().getBytes(), bytes, OutLen);
            Log.e("wy", "=getDstConfig4NVR=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (result == 1) {
                String string = new String(bytes, "UTF-8");
                string = string.substring("{".length(), string.lastIndexOf("}"));
                string = "{" + string + "}";
                JSONObject jsonObject_Root = new JSONObject(string);
                if (jsonObject_Root.getInt("Result") == 0) {
                    timeset = new DaylightSavingTimeBean();
                    JSONObject jsonObject_Data = jsonObject_Root.getJSONObject("Data");
                    timeset.setEnable(jsonObject_Data.getInt("EnableDST"));
                    // Unlike the frmDstPara path, DSTBias is stored without scaling, and
                    // setDstConfig4NVR writes it back unscaled. The unit of the bean's offset
                    // therefore depends on which method filled it.
                    timeset.setOffset(jsonObject_Data.getInt("DSTBias"));
                    timeset.setType(jsonObject_Data.getInt("DSTMode"));

                    DaylightSavingTimeBean.DayBean dayBean_Sdayvalue = new DaylightSavingTimeBean.DayBean();
                    JSONObject jsonObject_sdayvalue = jsonObject_Data.getJSONObject("BeginPoint");
                    int month = jsonObject_sdayvalue.getInt("Month");
                    int week = jsonObject_sdayvalue.getInt("WeekNo");
                    int day = jsonObject_sdayvalue.getInt("WeekDate");
                    int hour = jsonObject_sdayvalue.getInt("Hour");
                    int minute = jsonObject_sdayvalue.getInt("Min");
                    String temp_month = month + "";
                    String temp_week = week + "";
                    String temp_day = day + "";
                    String temp_hour = hour + "";
                    String temp_minute = minute + "";
                    // Each field is padded to at least two digits. Month 3, WeekNo 2, WeekDate 0
                    // give "030200". Hour 2, Min 5 give the time "020500", with seconds always
                    // "00". A value of 100 or more makes the string longer than six characters.
                    temp_month = month < 10 ? "0" + month : temp_month;
                    temp_week = week < 10 ? "0" + week : temp_week;
                    temp_day = day < 10 ? "0" + day : temp_day;
                    temp_hour = hour < 10 ? "0" + hour : temp_hour;
                    temp_minute = minute < 10 ? "0" + minute : temp_minute;
                    dayBean_Sdayvalue.setMonthWeekDay(temp_month + temp_week + temp_day);
                    dayBean_Sdayvalue.setTime(temp_hour + temp_minute + "00");

                    DaylightSavingTimeBean.DayBean dayBean_Edayvalue = new DaylightSavingTimeBean.DayBean();
                    JSONObject jsonObject_Edayvalue = jsonObject_Data.getJSONObject("EndPoint");
                    month = jsonObject_Edayvalue.getInt("Month");
                    week = jsonObject_Edayvalue.getInt("WeekNo");
                    day = jsonObject_Edayvalue.getInt("WeekDate");
                    hour = jsonObject_Edayvalue.getInt("Hour");
                    minute = jsonObject_Edayvalue.getInt("Min");
                    temp_month = month + "";
                    temp_week = week + "";
                    temp_day = day + "";
                    temp_hour = hour + "";
                    temp_minute = minute + "";
                    temp_month = month < 10 ? "0" + month : temp_month;
                    temp_week = week < 10 ? "0" + week : temp_week;
                    temp_day = day < 10 ? "0" + day : temp_day;
                    temp_hour = hour < 10 ? "0" + hour : temp_hour;
                    temp_minute = minute < 10 ? "0" + minute : temp_minute;

                    dayBean_Edayvalue.setMonthWeekDay(temp_month + temp_week + temp_day);
                    dayBean_Edayvalue.setTime(temp_hour + temp_minute + "00");
                    timeset.setStartDay(dayBean_Sdayvalue);
                    timeset.setStopDay(dayBean_Edayvalue);
                    timeset.getStartDay().parseMonthWeekDay();
                    timeset.getStartDay().parseTime();
                    timeset.getStopDay().parseMonthWeekDay();
                    timeset.getStopDay().parseTime();

                }
            }

            Log.e("wy", "=getDstConfig4NVR===" + mGson.toJson(timeset));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wy", "=Exception===" + e.toString());
        }
        return timeset;
    }

    /**
     * Sends the start and end points from the bean's numeric fields, not from its MonthWeekDay and
     * Time strings. Those fields must already hold the intended values, for example from the parse
     * calls in getDstConfig4NVR.
     */
    public boolean setDstConfig4NVR(long loginId, DaylightSavingTimeBean timeset) {
        if (loginId == 0) return false;
        if (timeset == null) return false;
        boolean ret = false;
        byte[] bytes;
        int[] OutLen;
        try {
            bytes = new byte[1024];
            OutLen = new int[2];
            JSONObject jsonParam = new JSONObject();

            JSONObject jsonObject_data = new JSONObject();
            JSONObject jsonObject_days_start = new JSONObject();
            JSONObject jsonObject_days_stop = new JSONObject();


            jsonObject_days_start.put("Month", timeset.getStartDay().getMonth());
            jsonObject_days_start.put("WeekNo", timeset.getStartDay().getWeek());
            jsonObject_days_start.put("WeekDate", timeset.getStartDay().getDay());
            jsonObject_days_start.put("Hour", timeset.getStartDay().getHour());
            jsonObject_days_start.put("Min", timeset.getStartDay().getMinute());

            jsonObject_days_stop.put("Month", timeset.getStopDay().getMonth());
            jsonObject_days_stop.put("WeekNo", timeset.getStopDay().getWeek());
            jsonObject_days_stop.put("WeekDate", timeset.getStopDay().getDay());
            jsonObject_days_stop.put("Hour", timeset.getStopDay().getHour());
            jsonObject_days_stop.put("Min", timeset.getStopDay().getMinute());

            jsonObject_data.put("EnableDST", timeset.getEnable());
            jsonObject_data.put("DSTBias", timeset.getOffset());
            jsonObject_data.put("DSTMode", timeset.getType());

            jsonObject_data.put("BeginPoint", jsonObject_days_start);
            jsonObject_data.put("EndPoint", jsonObject_days_stop);

            jsonParam.put("Type", 1);
            jsonParam.put("Dev", 1);
            jsonParam.put("Ch", 1);
            jsonParam.put("Data", jsonObject_data);
            Log.e("wy", "=setDstConfig4NVR===" + jsonParam.toString());
            int result = mI8HAPI.TranData(loginId, "frmDDSTPara", jsonParam.toString().getBytes(), bytes, OutLen);
            Log.e("wy", "=setDstConfig4NVR=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (result == 1) {
                String string = new String(bytes, "UTF-8");
                string = string.substring("{".length(), string.lastIndexOf("}"));
                string = "{" + string + "}";
                JSONObject jsonObject_Root = new JSONObject(string);
                if (jsonObject_Root.getInt("Result") == 0) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wy", "=Exception===" + e.toString());
        }
        return ret;
    }


    public void ExceptionCB(int dwType, long lLoginID, long lLinkHandle, Object pReserved) {

    }


    enum I8HStatus {
        I8H_UNINITIALIZED,
        I8H_INITIALIZING,
        I8H_INITIALIZED;
    }
}
