package com.ml.yunmonitord.controller;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.model.FindFileByTranDateBean;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.util.MapBlockingQueue;
import com.ml.yunmonitord.util.TimeUtils;
import com.ml.yunmonitord.view.timebar.TimeRuleView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {
    Map<String, I8HDeviceInfo> map;
    Integer waitLogMapLock;

    boolean taskRunFlag;
    private final CompositeDisposable mCom;
    I8HAPI mI8HAPI;
    private MapBlockingQueue waitLogMap;

    private void loginTask() {
        Observable<I8HDeviceInfo> observable = Observable.create(new ObservableOnSubscribe<I8HDeviceInfo>() {
            @Override
            public void subscribe(ObservableEmitter<I8HDeviceInfo> e) throws Exception {
                // The loop re-checks taskRunFlag only after take() returns, so clearing the flag
                // stops the worker once the next queued device has been handled.
                while (taskRunFlag) {
                    // Blocks this io thread until a device is queued. Devices are handled one at a
                    // time, in queue order.
                    I8HDeviceInfo deviceInfo = (I8HDeviceInfo) waitLogMap.take();
                    byte[] errorCode = new byte[1024];
                    // The state is set to 2 before the blocking Login call, so readers of the
                    // shared object see it while the call is running.
                    deviceInfo.setIsLogin(2);
                    long result = I8HAPI.Login(deviceInfo.getIp(), deviceInfo.getPort(), deviceInfo.getUserName(),
                            deviceInfo.getPassWord(), errorCode);
                    // A result of 0 marks state 3 on the same object and emits it. Any other
                    // result builds a fresh info object from the SDK error and marks it 1.
                    if (result == 0) {
                        deviceInfo.setIsLogin(3);
                        e.onNext(deviceInfo);
                        continue;
                    }
                    deviceInfo = formatI8HDeviceInfo(result, errorCode, deviceInfo.getDeviceName(),
                            deviceInfo.getIp(), deviceInfo.getPort() + "", deviceInfo.getUserName(), deviceInfo
                                    .getPassWord());
                    deviceInfo.setIsLogin(1);
                    e.onNext(deviceInfo);
                }
            }
        });
        // The loop runs on an io thread and results reach onNext on the main thread, so the map
        // and UI are only updated from the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<I8HDeviceInfo>() {
            Disposable dis;

            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is kept in mCom so the whole login loop can be torn down with the
                // controller's other subscriptions.
                mCom.add(d);
                this.dis = d;
            }

            @Override
            public void onNext(I8HDeviceInfo value) {
                // Results for devices no longer in the map are dropped. A state-1 result replaces
                // the whole entry with the formatted info, and any other state only updates the
                // state of the existing entry.
                I8HDeviceInfo info = map.get(value.getSerialNo());
                if (null != info) {
                    if (value.getIsLogin() == 1)
                        map.put(value.getSerialNo(), value);
                    else
                        info.setIsLogin(value.getIsLogin());
                    updataUIData();
                }

            }

            @Override
            public void onError(Throwable e) {
                dis.dispose();
                mCom.remove(dis);
            }

            @Override
            public void onComplete() {
                updataUIData();
                dis.dispose();
                mCom.remove(dis);
            }
        });
    }

    /**
     * Re-queues every device in state 3, which only the result == 0 login branch sets. A serial
     * number that already has a queue entry is skipped, so a device never waits twice.
     */
    private void loginTaskRun() {
        // Holding waitLogMapLock keeps the get-then-put on waitLogMap from interleaving with other
        // code that locks on it.
        synchronized (waitLogMapLock) {
            for (I8HDeviceInfo deviceInfo : map.values()) {
                try {
                    if (deviceInfo.getIsLogin() == 3) {
                        Object waitLog = waitLogMap.get(deviceInfo.getSerialNo());
                        if (null == waitLog) {
                            waitLogMap.put(deviceInfo.getSerialNo(), deviceInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean logout(long id) {
        I8HAPI.Logout(id);
        return false;
    }

    /**
     * Returns the first count written by FindFile4Monthly, or 0 when id is 0 or parsing throws.
     * timeTag is read as "yyyy-MM", for example "2021-03" gives year 2021 and month 3.
     */
    public int findFile4Month(long id, String timeTag, int channel) {
        if (id == 0) {
            return 0;
        }
        int[] fileCount = new int[2];

        try {
            String[] date = timeTag.split("-");
            String year = "0";
            String month = "0";
            if (date.length > 0) {
                year = date[0];
            }
            if (date.length > 1) {
                String m = date[1];
                // A leading zero is stripped so "03" becomes "3". Months 10-12 do not start with
                // "0" and pass unchanged.
                if (m.startsWith("0")) {
                    month = m.replace("0", "");
                } else {
                    month = m;
                }
            }


            int total_day = TimeUtils.getDaysByYearMonth(Integer.valueOf(year), Integer.valueOf(month));
            I8HAPI.FindFile4Monthly(id, channel, Integer.valueOf(year), Integer.valueOf(month), total_day, fileCount);
            int fileCount4Month = fileCount[0];
            Log.e("wy", "==findFile4Month==" + I8HAPI.GetLastError() + "=======" + fileCount4Month);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileCount[0];
    }

    /**
     * Returns recordings for one day as offsets in seconds from local midnight. On id 0, a failed
     * query or any parse error the list comes back empty, or holds only the parts built before the
     * error.
     */
    public List<TimeRuleView.TimePart> findFile(long id, String timeTag, int channel, int fileType, int isAnd) {
        List<TimeRuleView.TimePart> list = new ArrayList();
        if (id == 0) {
            return list;
        }
        // Fixed 1 MiB reply buffer. Bytes after the reply stay zero.
        byte[] bytes = new byte[1048576];
        JSONObject dataObject = new JSONObject();
        try {
            String startMillisecond = timeTag + " 00:00:00";
            // Midnight of timeTag in seconds. Every part is stored relative to it, so a recording
            // from 08:00:00 to 08:30:00 becomes 28800..30600.
            long start = TimeUtils.dateToMillisecondv3(startMillisecond) / 1000;

            String[] date = timeTag.split("-");
            String year = "0";
            String month = "0";
            String day = "0";
            if (date.length > 0) {
                year = date[0];
            }
            if (date.length > 1) {
                String m = date[1];
                if (m.startsWith("0")) {
                    month = m.replace("0", "");
                } else {
                    month = m;
                }
            }
            if (date.length > 2) {
                String d = date[2];
                if (d.startsWith("0")) {
                    day = d.replace("0", "");
                } else {
                    day = d;
                }
            }

            JSONObject startData = new JSONObject();
            JSONObject stopData = new JSONObject();
            startData.put("Year", Integer.valueOf(year));
            startData.put("Month", Integer.valueOf(month));
            startData.put("Day", Integer.valueOf(day));
            startData.put("Hour", 0);
            startData.put("Minute", 0);
            startData.put("Second", 0);

            stopData.put("Year", Integer.valueOf(year));
            stopData.put("Month", Integer.valueOf(month));
            stopData.put("Day", Integer.valueOf(day));
            stopData.put("Hour", 23);
            stopData.put("Minute", 59);
            stopData.put("Second", 59);

            dataObject.put("Channel", channel);
            dataObject.put("FileType", fileType);
            dataObject.put("IsAnd", isAnd);

            dataObject.put("StartTime", startData);
            dataObject.put("StopTime", stopData);
            Log.e("wy", "==findfile==" + dataObject);
            int result = I8HAPI.FindFilev2(id, dataObject.toString(), bytes);
            Log.e("wy", "==bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));

            if (result == 1) {
                String result_str = new String(bytes, "UTF-8");
                // Skips the first character and cuts everything after the last ']', including the
                // zero padding, then re-wraps the text in brackets. If there is no ']',
                // lastIndexOf gives -1, substring throws and the catch returns the list as it is.
                result_str = result_str.substring("[".length(), result_str.lastIndexOf("]"));
                result_str = "[" + result_str + "]";
                Log.e("wy", "==result_stringv2==" + result_str);
                JSONArray array = new JSONArray(result_str);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject file = new JSONObject(array.get(i).toString());
                    String _start = file.getString("StartTime");
                    String _stop = file.getString("StopTime");
                    TimeRuleView.TimePart part = new TimeRuleView.TimePart();
                    part.startTime = (int) TimeUtils.dateToMillisecondv2(_start) - (int) start;
                    part.endTime = (int) TimeUtils.dateToMillisecondv2(_stop) - (int) start;
                    list.add(part);
                }
                Log.e("wy", "==list==" + new Gson().toJson(list));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same day window as findFile but through the frmVideoRecordsQuery TranData command. Dates go
     * out as compact strings, for example "2021-03-05" becomes "20210305000000" to
     * "20210305235959".
     */
    public List<TimeRuleView.TimePart> findFileByTranData(long id, String timeTag, int channel,int findType) {
        List<TimeRuleView.TimePart> list = new ArrayList();
        if (id == 0) {
            return list;
        }
        byte[] bytes = new byte[1048576];

        int[] fileCount = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {
            String startMillisecond = timeTag + " 00:00:00";
            long start = TimeUtils.dateToMillisecondv3(startMillisecond) / 1000;
            // The dashes must be removed only after start is computed, because dateToMillisecondv3
            // is given the dashed form.
            timeTag = timeTag.replace("-","");
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channel);
            JSONObject dataObject = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(channel);
            dataObject.put("Channels", array);
            dataObject.put("DeviceLocalDateTimeStart", timeTag + "000000");
            dataObject.put("DeviceLocalDateTimeStop", timeTag + "235959");
            dataObject.put("QueryType", findType);
            jsonObject.put("Data", dataObject);
            Log.e("wy", "findFileByTranData===jsonObject===" + jsonObject.toString());
            int result = I8HAPI.TranData(id, "frmVideoRecordsQuery", jsonObject.toString().getBytes(), bytes, fileCount);
            Log.e("wy", "=findFileByTranData=bytes==" + I8HAPI.GetLastError() + "=======" + new String(bytes));
            if (result == 1) {
                String result_str = new String(bytes, "UTF-8");
                // Trims to the outermost braces so trailing buffer bytes do not reach Gson. If
                // there is no '}', substring throws and the list is returned empty.
                result_str = result_str.substring("{".length(), result_str.lastIndexOf("}"));
                result_str = "{" + result_str + "}";
                Log.e("wy", "=findFileByTranData=result_stringv2==" + result_str);
                FindFileByTranDateBean findFileByTranDateBean = new Gson().fromJson(result_str, FindFileByTranDateBean.class);
                if (findFileByTranDateBean!=null && findFileByTranDateBean.getResult()==0
                        && findFileByTranDateBean.getData()!=null){
                    List<FindFileByTranDateBean.DataBean.SearchResultsBean> searchResults = findFileByTranDateBean.getData().getSearchResults();
                    for (int i = 0; i <searchResults.size() ; i++) {
                        FindFileByTranDateBean.DataBean.SearchResultsBean searchResultsBean = searchResults.get(i);
                        if (searchResultsBean!=null && searchResultsBean.getRecords()!=null){
                            List<List<Integer>> records = searchResultsBean.getRecords();
                            for (int j = 0; j <records.size() ; j++) {
                                List<Integer> integers = records.get(j);
                                int record_start = 0;
                                int record_end = 0;
                                // Index 1 of each record is read as the start and index 2 as the
                                // end. A missing value stays 0, so that bound becomes -start.
                                if (integers!=null&&integers.size()>=2){
                                    record_start = integers.get(1);
                                }
                                if (integers!=null&&integers.size()>=3){
                                    record_end = integers.get(2);
                                }
                                TimeRuleView.TimePart part = new TimeRuleView.TimePart();
                                part.startTime = (int) record_start - (int) start;
                                part.endTime = (int) record_end - (int) start;
                                list.add(part);

                            }
                        }
                    }
                }
                Log.e("wy", "=findFileByTranData=list==" + new Gson().toJson(list));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * timestamp is in seconds. The replay window runs from that moment to 23:59:59 of the same
     * day, and 0 is returned without calling the SDK when id is 0.
     */
    public long startReplay(final long id, final long timestamp, final int channel, int rate, int filetype, int filter, String name, String pwd, Fragment fragment) {
        if (id == 0) {
            return 0;
        }
        JSONObject dataObject = new JSONObject();
        JSONObject startData = new JSONObject();
        JSONObject stopData = new JSONObject();

        long timeMillis = timestamp * 1000;
        try {

            String timeString = TimeUtils.millisecondToTimev2(timeMillis);
            // The formatted time is split on "-" and its fields are read in order as year, month,
            // day, hour, minute and second. Missing fields keep "0".
            String[] date = timeString.split("-");
            String year = "0";
            String month = "0";
            String day = "0";
            String hour = "0";
            String minute = "0";
            String second = "0";
            if (date.length > 0) {
                year = date[0];
            }
            if (date.length > 1) {
                String m = date[1];
                if (m.startsWith("0")) {
                    month = m.replace("0", "");
                } else {
                    month = m;
                }
            }
            if (date.length > 2) {
                String d = date[2];
                if (d.startsWith("0")) {
                    day = d.replace("0", "");
                } else {
                    day = d;
                }
            }

            if (date.length > 3) {
                String h = date[3];
                if (h.startsWith("0")) {
                    hour = h.replace("0", "");
                } else {
                    hour = h;
                }
                // Stripping every "0" turns "00" into an empty string, which Integer.valueOf would
                // reject, so it falls back to "0". Values like "10", "20", "30", "40" and "50" do
                // not start with "0" and are kept whole.
                if (TextUtils.isEmpty(hour)) {
                    hour = "0";
                }
            }

            if (date.length > 4) {
                String mi = date[4];
                if (mi.startsWith("0")) {
                    minute = mi.replace("0", "");
                } else {
                    minute = mi;
                }
                if (TextUtils.isEmpty(minute)) {
                    minute = "0";
                }
            }

            if (date.length > 5) {
                String s = date[5];
                if (s.startsWith("0")) {
                    second = s.replace("0", "");
                } else {
                    second = s;
                }
                if (TextUtils.isEmpty(second)) {
                    second = "0";
                }
            }

            startData.put("Year", Integer.valueOf(year));
            startData.put("Month", Integer.valueOf(month));
            startData.put("Day", Integer.valueOf(day));
            startData.put("Hour", Integer.valueOf(hour));
            startData.put("Minute", Integer.valueOf(minute));
            startData.put("Second", Integer.valueOf(second));
            startData.put("ZoneTime", 8);

            stopData.put("Year", Integer.valueOf(year));
            stopData.put("Month", Integer.valueOf(month));
            stopData.put("Day", Integer.valueOf(day));
            stopData.put("Hour", 23);
            stopData.put("Minute", 59);
            stopData.put("Second", 59);
            stopData.put("ZoneTime", 8);

            dataObject.put("Channel", channel);
            dataObject.put("StreamType", rate);
            dataObject.put("LinkMode", 0);
            dataObject.put("IsAnd", filter);
            dataObject.put("FileType", filetype);
            dataObject.put("Username", name);
            dataObject.put("Password", pwd);
            dataObject.put("SelfClean", 1);
            dataObject.put("StartTime", startData);
            dataObject.put("StopTime", stopData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("wy", "PlayBackByTime stat: Channel=" + channel + " StartTime=" + startData + " StopTime=" + stopData);
        long realplayid = I8HAPI.PlayBackByTimev2(id, dataObject.toString(), fragment);
        Log.e("wy", "PlayBackByTime" + I8HAPI.GetLastError() + "======" + realplayid);
        return realplayid;
    }

}
