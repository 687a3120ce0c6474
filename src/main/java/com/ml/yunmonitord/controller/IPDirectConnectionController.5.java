package com.ml.yunmonitord.controller;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.model.EbikeParam;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.PersonLinkBean;
import com.ml.yunmonitord.util.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON requests for the I8H SDK over an existing play handle. Every SDK call here counts
 * only a return of 1 as success.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {

    I8HAPI mI8HAPI;

    Gson mGson;

    Map<String, I8HDeviceInfo> map;


    public long startReplay4IPC(long playHandle, long startTime, int channel, int streamType, int controlStat, int lockFlag, String playbackNum, String playbackPwd, Fragment mFragment) {
        // A zero handle returns 0 without calling the SDK.
        if (playHandle == 0) return 0;

        JSONObject obj = new JSONObject();
        JSONObject startTimeJson = new JSONObject();
        JSONObject endTimeJson = new JSONObject();
        // The caller passes seconds; the SDK fields are built from milliseconds.
        startTime = startTime * 1000;
        try {

            // local date of the start time, used for the end of that day
            String[] dayStrs = TimeUtils.millisecondToTimev2(startTime).split("-");
            // getRawOffset excludes daylight saving, so during DST the shift is one hour short of
            // the actual local offset. In UTC+8 it is 28,800,000 ms, so 1,700,000,000 s becomes
            // 1,699,971,200,000 ms.
            long timezone = TimeZone.getDefault().getRawOffset();
            startTime = startTime - timezone;
            Log.e("wy", "=====timezone===" + timezone + "=======" + startTime);
            String sTime = TimeUtils.millisecondToTimev2(startTime);

            String[] strs = sTime.split("-");

            // The end is 23:59:59 of the start's local day, taken before the shift. The result is
            // multiplied by 1000 below, so it is in seconds, and it is then shifted by the same
            // offset as the start.
            long etime = TimeUtils.dateToMillisecondv2(dayStrs[0] + dayStrs[1] + dayStrs[2] + "235959");
            etime = etime * 1000 - timezone;
            String endTime = TimeUtils.millisecondToTimev2(etime);

            String[] estrs = endTime.split("-");
            Log.e("wy", "=====etime===" + endTime);


            // Any field missing after the split stays "0".
            String year = "0", month = "0", day = "0", hour = "0", minute = "0", second = "0", eyear = "0", emonth = "0", eday = "0", ehour = "0", eminute = "0", esecond = "0";

            if (strs.length > 0) {
                year = strs[0];
            }
            if (strs.length > 1) {
                // A value is only rewritten when it starts with "0", and two-digit fields hold at
                // most one other digit, so removing every "0" only strips the leading zero. For
                // example, "07" becomes "7" and "10" is left alone.
                month = strs[1].startsWith("0") ? strs[1].replace("0", "") : strs[1];
            }
            if (strs.length > 2) {
                day = strs[2].startsWith("0") ? strs[2].replace("0", "") : strs[2];
            }
            if (strs.length > 3) {
                hour = strs[3].startsWith("0") ? strs[3].replace("0", "") : strs[3];
                // "00" turns into an empty string and would make Integer.valueOf throw, so it
                // falls back to "0". Month and day are never "00".
                if (TextUtils.isEmpty(hour)) hour = "0";
            }
            if (strs.length > 4) {
                minute = strs[4].startsWith("0") ? strs[4].replace("0", "") : strs[4];
                if (TextUtils.isEmpty(minute)) minute = "0";
            }
            if (strs.length > 5) {
                second = strs[5].startsWith("0") ? strs[5].replace("0", "") : strs[5];
                if (TextUtils.isEmpty(second)) second = "0";
            }


            if (estrs.length > 0) {
                eyear = estrs[0];
            }
            if (estrs.length > 1) {
                emonth = estrs[1].startsWith("0") ? estrs[1].replace("0", "") : estrs[1];
            }
            if (estrs.length > 2) {
                eday = estrs[2].startsWith("0") ? estrs[2].replace("0", "") : estrs[2];
            }
            if (estrs.length > 3) {
                ehour = estrs[3].startsWith("0") ? estrs[3].replace("0", "") : estrs[3];
                if (TextUtils.isEmpty(ehour)) ehour = "0";
            }
            if (estrs.length > 4) {
                eminute = estrs[4].startsWith("0") ? estrs[4].replace("0", "") : estrs[4];
                if (TextUtils.isEmpty(eminute)) eminute = "0";
            }
            if (estrs.length > 5) {
                esecond = estrs[5].startsWith("0") ? estrs[5].replace("0", "") : estrs[5];
                if (TextUtils.isEmpty(esecond)) esecond = "0";
            }
            startTimeJson.put("Year", Integer.valueOf(year));
            startTimeJson.put("Month", Integer.valueOf(month));
            startTimeJson.put("Day", Integer.valueOf(day));
            startTimeJson.put("Hour", Integer.valueOf(hour));
            startTimeJson.put("Minute", Integer.valueOf(minute));
            startTimeJson.put("Second", Integer.valueOf(second));
            // The fields were shifted by the raw offset above, so zone 0 goes with them.
            startTimeJson.put("ZoneTime", 0);


            endTimeJson.put("Year", Integer.valueOf(eyear));
            endTimeJson.put("Month", Integer.valueOf(emonth));
            endTimeJson.put("Day", Integer.valueOf(eday));
            endTimeJson.put("Hour", Integer.valueOf(ehour));
            endTimeJson.put("Minute", Integer.valueOf(eminute));
            endTimeJson.put("Second", Integer.valueOf(esecond));
            endTimeJson.put("ZoneTime", 0);


            obj.put("Channel", channel);
            obj.put("StreamType", streamType);
            obj.put("LinkMode", 0);
            obj.put("IsAnd", lockFlag);
            obj.put("FileType", controlStat);
            obj.put("Username", playbackNum);
            obj.put("Password", playbackPwd);
            obj.put("SelfClean", 1);
            obj.put("StartTime", startTimeJson);
            obj.put("StopTime", endTimeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("wy", "startReplay4IPC stat: channel=" + channel + " StartTime=" + startTimeJson.toString() + " StopTime=" + endTimeJson.toString());
        long ret = mI8HAPI.PlayBackByTimev2(playHandle, obj.toString(), mFragment);
        Log.e("wy", "startReplay4IPC" + mI8HAPI.GetLastError() + "======" + ret);
        return ret;
    }

    public boolean stopReplay(long playHandle) {
        if (mI8HAPI.StopPlayBack(playHandle) == 1) return true;
        return false;
    }

    public boolean setSpeed(long playHandle, int speedFlag) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Speed", speedFlag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Speed changes always go out as control code 5; the other controls take the code from the
        // caller.
        if (mI8HAPI.PlayBackControl(playHandle, 5, obj.toString()) == 1) return true;

        return false;
    }

    public boolean setVoice(long playHandle, int controlStat, int channel, int streamType, int voiceFlag) {
        // The audio payload is an array holding one channel object.
        JSONArray jsonarray = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Channel", channel);
            obj.put("StreamType", streamType);
            obj.put("AudioFlag", voiceFlag);
            jsonarray.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int speech = mI8HAPI.PlayBackControl(playHandle, controlStat, jsonarray.toString());
        Log.e("wy", "setVoice" + mI8HAPI.GetLastError() + "=======" + speech + "======" + jsonarray.toString());
        if (speech == 1) return true;
        return false;
    }


    public boolean setPause(long playHandle, int controlStat) {
        boolean isuccess = false;
        JSONObject jsonObject = new JSONObject();
        int isSuccess = 0;
        isuccess = false;
        // Pause sends an empty JSON object, "{}", as its payload.
        isSuccess = mI8HAPI.PlayBackControl(playHandle, controlStat, jsonObject.toString());

        Log.e("wy", "setPause=========" + mI8HAPI.GetLastError() + "=====" + isSuccess);
        if (isSuccess == 1) {
            isuccess = true;
        }

        return isuccess;

    }

    public boolean screenShot(File file, long playHandle, int cutType) {
        // The capture must fit in 1 MiB. bytess[0] receives the JPEG length, and only that many
        // bytes are copied.
        byte[] bs = new byte[1024 * 1024];
        int bytess[] = new int[2];
        if ((mI8HAPI.CaptureJPEGPicture(playHandle, cutType, bs, bytess)) != 1) {
            Log.e("wy", "click JPEG failed==" + mI8HAPI.GetLastError());
            return false;
        }
        byte[] buffer = Arrays.copyOfRange(bs, 0, bytess[0]);

        Log.e("wy", "click JPEG ssssss==" + buffer.length);
        // The return value reflects only the capture. A failed file write is logged and the method
        // still returns true.
        try {
            // 保存图片
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buffer, 0, buffer.length);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public List<String> getSmartAbility(long playHandle, int channle) {
        List<String> lists = new ArrayList<>();

        if (playHandle == 0) return lists;

        // Responses are read from a fixed 1024-byte buffer whose unused tail stays zero-filled.
        byte[] data = new byte[1024];
        int[] bytes = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {

            // Every get request here sends Type 0, and every set request sends Type 1.
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channle);
            jsonObject.put("Data", new JSONObject());
            Log.e("wy", "getSmartAbility===jsonObject===" + jsonObject.toString());
            int isSuccess = mI8HAPI.TranData(playHandle, "frmGetSmartAbility", jsonObject.toString().getBytes(), data, bytes);

            Log.e("wy", "=getSmartAbility=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(data));
            if (isSuccess == 1) {
                String resultData = new String(data, "UTF-8");

                // This skips the first byte, which is assumed to be '{', and cuts at the last '}'
                // to drop the zero padding. For example, {"Result":0} followed by NULs becomes
                // {"Result":0}. With no '}' the substring throws, and the catch below handles it.
                String json = "{" + resultData.substring("{".length(), resultData.lastIndexOf("}")) + "}";
                JSONObject jsonObject1 = new JSONObject(json);

                // optInt yields 0 when Result is absent, so a reply without Result counts as
                // success.
                int result = jsonObject1.optInt("Result");
                if (result == 0) {
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("Data");
                    JSONArray listArray = jsonObject2.getJSONArray("List");
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject listJsonObj = listArray.getJSONObject(i);

                        // Each entry is checked for both keys, so a key found in several entries
                        // is added once per entry.
                        if (listJsonObj.has("EBike")) {
                            lists.add("EBike");
                        }
                        if (listJsonObj.has("DetectPerson")) {
                            lists.add("DetectPerson");
                        }

                    }


                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }

    public EbikeParam getEbikeCfg(long playHandle, int channle) {
        // The method returns null for a zero handle, a failed call or an unparsable reply.
        if (playHandle == 0) return null;
        EbikeParam dataBean = null;

        byte[] data = new byte[1024];
        int[] bytes = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channle);
            jsonObject.put("Data", new JSONObject());
            Log.e("wy", "getEbikeCfg===jsonObject===" + jsonObject.toString());
            int isSuccess = mI8HAPI.TranData(playHandle, "frmEBikeCfg", jsonObject.toString().getBytes(), data, bytes);

            Log.e("wy", "=getEbikeCfg=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(data));
            if (isSuccess == 1) {
                String resultData = new String(data, "UTF-8");

                String json = "{" + resultData.substring("{".length(), resultData.lastIndexOf("}")) + "}";
                // The whole reply, including Result, is mapped onto EbikeParam.
                EbikeParam jsonObject1 = mGson.fromJson(json, EbikeParam.class);

                dataBean = jsonObject1;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataBean;
    }

    public int setEbikeCfg(long playHandle, int channle, EbikeParam.DataBean param) {
        if (playHandle == 0) return -1;

        // The method returns -1 unless the device replied and Result was read; otherwise it
        // returns the device's Result.
        int resultCode = -1;
        byte[] data = new byte[1024];
        int[] bytes = new int[2];
        try {

            // This local map shadows the field. Gson nests param under "Data".
            Map<String, Object> map = new HashMap<>();
            map.put("Type", 1);
            map.put("Dev", 1);
            map.put("Ch", channle);
            map.put("Data", param);

            String s = mGson.toJson(map);
            Log.e("wy", "setEbikeCfg===jsonObject===" + s);

            int isSuccess = mI8HAPI.TranData(playHandle, "frmEBikeCfg", s.getBytes(), data, bytes);

            Log.e("wy", "=setEbikeCfg=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(data));
            if (isSuccess == 1) {
                String resultData = new String(data, "UTF-8");

                String json = "{" + resultData.substring("{".length(), resultData.lastIndexOf("}")) + "}";
                JSONObject jsonObject1 = new JSONObject(json);
                // getInt throws when Result is missing, so the code stays -1. This is unlike
                // getSmartAbility, which treats a missing Result as 0.
                resultCode = jsonObject1.getInt("Result");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    public PersonLinkBean getDetectLinkPara(long playHandle, int channle, int type) {
        if (playHandle == 0) return null;

        PersonLinkBean personLinkBean = null;
        byte[] data = new byte[1024];
        int[] bytes = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {

            JSONObject dataObject = new JSONObject();
            // AlarmTimeType is always requested as 1; only the link type varies.
            dataObject.put("DetectLinkType", type);
            dataObject.put("AlarmTimeType", 1);
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channle);
            jsonObject.put("Data", dataObject);
            Log.e("wy", "getDetectLinkPara===jsonObject===" + jsonObject.toString());
            int isSuccess = mI8HAPI.TranData(playHandle, "frmDetectLinkPara", jsonObject.toString().getBytes(), data, bytes);

            Log.e("wy", "=getDetectLinkPara=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(data));
            if (isSuccess == 1) {
                String resultData = new String(data, "UTF-8");

                String json = "{" + resultData.substring("{".length(), resultData.lastIndexOf("}")) + "}";
                PersonLinkBean jsonObject1 = mGson.fromJson(json, PersonLinkBean.class);

                personLinkBean = jsonObject1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return personLinkBean;
    }

    public int setEbikeLinkPara(long playHandle, int channle, PersonLinkBean.DataBean param) {
        if (playHandle == 0) return -1;

        int resultCode = -1;
        byte[] data = new byte[1024];
        int[] bytes = new int[2];
        try {

            Map<String, Object> map = new HashMap<>();
            map.put("Type", 1);
            map.put("Dev", 1);
            map.put("Ch", channle);
            map.put("Data", param);

            String s = mGson.toJson(map);
            Log.e("wy", "setEbikeLinkPara===jsonObject===" + s);

            // This set uses the same command name as getDetectLinkPara, with Type 1.
            int isSuccess = mI8HAPI.TranData(playHandle, "frmDetectLinkPara", s.getBytes(), data, bytes);

            Log.e("wy", "=setEbikeLinkPara=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(data));
            if (isSuccess == 1) {
                String resultData = new String(data, "UTF-8");

                String json = "{" + resultData.substring("{".length(), resultData.lastIndexOf("}")) + "}";
                JSONObject jsonObject1 = new JSONObject(json);
                resultCode = jsonObject1.getInt("Result");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }


}
