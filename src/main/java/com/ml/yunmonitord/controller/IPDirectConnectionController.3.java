package com.ml.yunmonitord.controller;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.model.AudioBean;
import com.ml.yunmonitord.model.ChannelListInfoBean;
import com.ml.yunmonitord.model.CruiseListBean;
import com.ml.yunmonitord.model.DaylightSavingTimeBean;
import com.ml.yunmonitord.model.DiskParam;
import com.ml.yunmonitord.model.EbikeParam;
import com.ml.yunmonitord.model.FindFileByTranDateBean;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.I8HPtzControlBean;
import com.ml.yunmonitord.model.I8HReplayRequsetBean;
import com.ml.yunmonitord.model.I8HTransRequestBean;
import com.ml.yunmonitord.model.I8HVideoeffectBean;
import com.ml.yunmonitord.model.NetCardCollectionBean;
import com.ml.yunmonitord.model.NetCardInfoBean;
import com.ml.yunmonitord.model.PersonBean;
import com.ml.yunmonitord.model.PersonLinkBean;
import com.ml.yunmonitord.model.StartVoiceCom;
import com.ml.yunmonitord.model.TimeSetBean;
import com.ml.yunmonitord.model.UserInfoBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.sql.DB;
import com.ml.yunmonitord.util.TimeUtils;
import com.ml.yunmonitord.view.timebar.TimeRuleView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ip直连逻辑层
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {

    Gson mGson;
    I8HAPI mI8HAPI;

    /*
     *ip直连网络请求的任务分发
     */
    private Message takeRunMessage(Message message) {
        try {
            switch (message.what) {
                /*
                 * 局域网搜索
                 */
                case 20481: {
                    // Discovery is reported as started only when the call returns 1. Any other
                    // value makes arg2 carry the native last error.
                    int handle = mI8HAPI.StartDiscovery("etho", message.obj);
                    if (handle == 1) {
                        message.arg1 = 0;
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }
                case 20482: {
                    int result = mI8HAPI.StopDiscovery();
                    if (result == 1) {
                        message.arg1 = 0;
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                /*
                 * ip直连登录
                 */
                case 20483: {
                    byte[] buffer = new byte[1024];
                    I8HDeviceInfo obj = (I8HDeviceInfo) message.obj;
                    // The request object is put into login state 2 before the blocking call. Only
                    // the freshly built info object gets state 1 on success, so the request object
                    // stays at 2 in every outcome.
                    obj.setIsLogin(2);
                    // Login returns a handle, with 0 meaning failure. On success the 1024-byte
                    // buffer holds the device details that formatI8HDeviceInfo reads.
                    long handle = mI8HAPI.Login(obj.getIp(), obj.getPort(), obj.getUserName(), obj.getPassWord(), buffer);
                    if (handle != 0) {
                        UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
                        // Without a logged-in user the device list is read and written under the
                        // user id "0".
                        String userId = "0";
                        if (userInfoBean != null) {
                            userId = userInfoBean.getUserId();
                        }
                        I8HDeviceInfo i8HDeviceInfo = formatI8HDeviceInfo(handle, buffer, obj.getDeviceName(), obj.getIp(), obj.getPort() + "", obj.getUserName(), obj.getPassWord());
                        // The device is added only when its serial is null, shorter than 4
                        // characters, or passes checkIsSerialNo. Any other serial is refused with
                        // arg2 = 2456, and the serial is returned in message.obj for the caller to
                        // show.
                        if (i8HDeviceInfo.getSerialNo() == null || i8HDeviceInfo.getSerialNo().length() < 4 || checkIsSerialNo(i8HDeviceInfo.getSerialNo())) {  //先根据唯一标识来
                            // Devices already stored for this user are keyed by serial number. A
                            // second login to a device with the same serial is refused with arg2 =
                            // 2457 instead of being stored twice.
                            Map<String, I8HDeviceInfo> i8HDeviceInfoMap = DB.getInstance().queryI8HDeviceInfo(userId);
                            if (i8HDeviceInfoMap.get(i8HDeviceInfo.getSerialNo()) != null) {
                                message.arg1 = 1;
                                message.arg2 = 2457;
                            } else {
                                i8HDeviceInfo.setIsLogin(1);
                                // The new device reaches the in-memory list only after addSql
                                // reports it stored. If storing fails, arg1 is 1 and arg2 is left
                                // unset, so the caller gets no error code.
                                if (addSql(i8HDeviceInfo)) {
                                    updataI8HDevice(i8HDeviceInfo);
                                    message.arg1 = 0;
                                    message.obj = i8HDeviceInfo;
                                } else {
                                    message.arg1 = 1;
                                }
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = 2456;
                            message.obj = i8HDeviceInfo.getSerialNo();
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                /*
                 * 自动登录
                 */
                case 20550: {
                    byte[] buffer1 = new byte[1024];
                    I8HDeviceInfo obj3 = (I8HDeviceInfo) message.obj;
                    obj3.setIsLogin(2);
                    long handle = mI8HAPI.Login(obj3.getIp(), obj3.getPort(), obj3.getUserName(), obj3.getPassWord(), buffer1);
                    if (handle != 0) {
                        // Automatic login rebuilds the device info from the reply without the
                        // serial check, the duplicate check or the database write that the manual
                        // login performs.
                        I8HDeviceInfo deviceInfo3 = formatI8HDeviceInfo(handle, buffer1, obj3.getDeviceName(), obj3.getIp(), obj3.getPort() + "", obj3.getUserName(), obj3.getPassWord());
                        deviceInfo3.setIsLogin(1);
                        message.arg1 = 0;
                        message.obj = deviceInfo3;
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                /**
                 * 色彩信息设置
                 */
                case 20485: {
                    I8HTransRequestBean i8HSetColorInfoBean = (I8HTransRequestBean) message.obj;
                    Log.e("IPDirectController", "I8H_TASK_SET_COLOR_INFO=" + new Gson().toJson(i8HSetColorInfoBean));
                    int result1 = mI8HAPI.TranData(i8HSetColorInfoBean.getUserHandler(), i8HSetColorInfoBean.getUrl(), i8HSetColorInfoBean.getContext().getBytes(), i8HSetColorInfoBean.getResult(), i8HSetColorInfoBean.getResultSize());
                    Log.e("IPDirectController", "I8H_TASK_SET_COLOR_INFO result=" + result1);
                    if (result1 == 1) {
                        // Only the first getResultSize()[0] bytes are reply text. The rest of the
                        // result buffer is ignored.
                        byte[] resultData = Arrays.copyOfRange(i8HSetColorInfoBean.getResult(), 0, i8HSetColorInfoBean.getResultSize()[0]);
                        String result_string = new String(resultData);
                        Log.e("IPDirectController", "I8H_TASK_SET_COLOR_INFO result1=" + result_string);
                        JsonParser jsonParser = new JsonParser();
                        // A reply that is not a JSON object throws here and is reported through
                        // the outer catch.
                        JsonObject parse = jsonParser.parse(result_string).getAsJsonObject();
                        if (parse.has("Result")) {
                            int result_int = parse.get("Result").getAsInt();
                            if (result_int == 0) {                    //请求成功
                                message.arg1 = 0;
                            } else {
                                message.arg1 = 1;
                                // When the device returns a non-zero Result, arg2 here still holds
                                // the native last error. The get-color case below uses -1 instead.
                                message.arg2 = mI8HAPI.GetLastError();
                                i8HSetColorInfoBean.setErrorMsg(MyApplication.getInstance().getResources().getString(R.string.data_error));
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                            i8HSetColorInfoBean.setErrorMsg(MyApplication.getInstance().getResources().getString(R.string.data_error));
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                /**
                 * 色彩信息获取
                 */
                case 20484: {
                    I8HTransRequestBean i8HGetColorInfoBean = (I8HTransRequestBean) message.obj;
                    Log.e("IPDirectController", "I8H_TASK_GET_COLOR_INFO=" + new Gson().toJson(i8HGetColorInfoBean));
                    int result_code = mI8HAPI.TranData(i8HGetColorInfoBean.getUserHandler(), i8HGetColorInfoBean.getUrl(), i8HGetColorInfoBean.getContext().getBytes(), i8HGetColorInfoBean.getResult(), i8HGetColorInfoBean.getResultSize());
                    Log.e("IPDirectController", "I8H_TASK_GET_COLOR_INFO result=" + result_code);
                    if (result_code == 1) {
                        byte[] resultData = Arrays.copyOfRange(i8HGetColorInfoBean.getResult(), 0, i8HGetColorInfoBean.getResultSize()[0]);
                        String result_string = new String(resultData);
                        Log.e("IPDirectController", "I8H_TASK_GET_COLOR_INFO result1=" + result_string);
                        JsonParser jsonParser = new JsonParser();
                        JsonObject parse = jsonParser.parse(result_string).getAsJsonObject();
                        if (parse.has("Result")) {
                            int result_int = parse.get("Result").getAsInt();
                            if (result_int == 0) {                    //请求成功
                                if (parse.has("Data")) {
                                    // The video effect settings are nested as Data.VideoEffect. A
                                    // missing level is reported as arg2 = -1, not as a native
                                    // error.
                                    if (parse.get("Data").getAsJsonObject().has("VideoEffect")) {
                                        Gson gson = new Gson();
                                        I8HVideoeffectBean i8HVideoeffectBean = gson.fromJson(parse.get("Data").getAsJsonObject().get("VideoEffect").getAsJsonObject(), I8HVideoeffectBean.class);
                                        i8HGetColorInfoBean.setResultData(i8HVideoeffectBean);
                                        message.arg1 = 0;
                                    } else {
                                        message.arg1 = 1;
                                        message.arg2 = -1;
                                        i8HGetColorInfoBean.setErrorMsg(MyApplication.getInstance().getResources().getString(R.string.data_error));
                                    }
                                } else {
                                    message.arg1 = 1;
                                    message.arg2 = -1;
                                    i8HGetColorInfoBean.setErrorMsg(MyApplication.getInstance().getResources().getString(R.string.data_error));
                                }
                            } else {
                                message.arg1 = 1;
                                message.arg2 = -1;
                                i8HGetColorInfoBean.setErrorMsg(MyApplication.getInstance().getResources().getString(R.string.data_error));
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = -1;
                            i8HGetColorInfoBean.setErrorMsg(MyApplication.getInstance().getResources().getString(R.string.data_error));
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }

                    break;
                }

                /*
                 * ptz 控制
                 */
                case 36: {
                    I8HPtzControlBean i8HPtzControlBean = (I8HPtzControlBean) message.obj;
                    Log.e("IPDirectController", "ALIYUNSERVICE_PTZ_CONTROL=" + new Gson().toJson(i8HPtzControlBean));
                    int result_ptz = mI8HAPI.PTZControl(i8HPtzControlBean.getUserId(), i8HPtzControlBean.getChannel(), i8HPtzControlBean.getCommand(), i8HPtzControlBean.getStop(), i8HPtzControlBean.getSpeed());
                    Log.e("IPDirectController", "ALIYUNSERVICE_PTZ_CONTROL result=" + result_ptz);
                    if (result_ptz == 1) {
                        message.arg1 = 0;
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                /*
                 * 透传请求（巡航信息获取等）
                 */
                case 20486:
                case 20549:
                case 65689:
                case 65690:
                case 65692:
                case 65693: {
                    I8HTransRequestBean reqBean = (I8HTransRequestBean) message.obj;
                    int result_cruise = mI8HAPI.TranData(reqBean.getUserHandler(), reqBean.getUrl(), reqBean.getContext().getBytes(), reqBean.getResult(), reqBean.getResultSize());
                    if (result_cruise != 1) {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }

                    byte[] resultData = Arrays.copyOfRange(reqBean.getResult(), 0, reqBean.getResultSize()[0]);
                    String result_string = new String(resultData);
                    JsonParser jsonParser = new JsonParser();
                    JsonObject parse = jsonParser.parse(result_string).getAsJsonObject();

                    // The checks run left to right, so getAsInt is only reached once "Result" is
                    // known to exist. Any of the three failures gives arg2 = -1 and a data-error
                    // message.
                    if (!parse.has("Result") || parse.get("Result").getAsInt() != 0 || !parse.has("Data")) {
                        message.arg1 = 1;
                        message.arg2 = -1;
                        reqBean.setErrorMsg(MyApplication.getInstance().getResources().getString(R.string.data_error));
                        break;
                    }

                    Gson gson = new Gson();
                    JsonObject asJsonObject = parse.get("Data").getAsJsonObject();

                    // 只有巡航列表请求需要解析结果
                    if (message.what == 65689) {
                        reqBean.setResultData(gson.fromJson(asJsonObject, CruiseListBean.class));
                    }

                    message.arg1 = 0;

                    break;
                }

                /**
                 * 按月获取时间轴
                 */
                case 20491: {
                    final I8HReplayRequsetBean i8HReplayRequsetBeanMonth = (I8HReplayRequsetBean) message.obj;
                    // This case has its own catch, so a parse error in the month string is only
                    // printed. The message then keeps whatever arg1 it arrived with instead of
                    // reaching the outer handler.
                    try {
                        int[] mMonthlyFileCount = new int[2];
                        String time = i8HReplayRequsetBeanMonth.getContext();

                        // The context is expected as "yyyy-MM". A missing part leaves "0", which
                        // Integer.valueOf accepts. A leading zero is stripped from the month, so
                        // "05" becomes "5" and "12" is used as is.
                        String[] strings_time = time.split("-");
                        String year = "0", month = "0";
                        if (strings_time.length > 0) {
                            year = strings_time[0];
                        }
                        if (strings_time.length > 1) {
                            if (strings_time[1].startsWith("0")) {
                                month = strings_time[1].replace("0", "");
                            } else {
                                month = strings_time[1];
                            }
                        }
                        // The number of days in the month is passed to the search, so the device
                        // covers the whole month.
                        int day = TimeUtils.getDaysByYearMonth(Integer.valueOf(year), Integer.valueOf(month));

                        int result = mI8HAPI.FindFile4Monthly(i8HReplayRequsetBeanMonth.getUserHandler(), i8HReplayRequsetBeanMonth.getChannel(), Integer.valueOf(year), Integer.valueOf(month), day, mMonthlyFileCount);

                        if (result == 1) {
                            message.arg1 = 0;
                            // On success arg2 carries the monthly file count from the first slot
                            // of the out array, not an error code. Receivers must check arg1
                            // before reading arg2.
                            message.arg2 = mMonthlyFileCount[0];
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                        }
                        Log.e("wy", "==findFile4Month==" + mI8HAPI.GetLastError() + "=======" + mMonthlyFileCount[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                /**
                 * 按天获取时间轴
                 */
                case 20492: {
                    final I8HReplayRequsetBean i8HReplayRequsetBean = (I8HReplayRequsetBean) message.obj;
                    try {
                        byte[] findFiles = new byte[1024 * 1024 * 2];
                        List<TimeRuleView.TimePart> timePartList = new ArrayList<>();
                        int result = mI8HAPI.FindFilev2(i8HReplayRequsetBean.getUserHandler(), i8HReplayRequsetBean.getContext(), findFiles);
                        if (result == 1) {
                            message.arg1 = 0;
                            String result_string = new String(findFiles, "UTF-8");
                            // The native call leaves the rest of the 2 MB buffer unused. Cutting
                            // at the last "]" drops those trailing bytes before JSON parsing. The
                            // first character is assumed to be the opening bracket; it is skipped
                            // and then added back. A reply with no "]" makes lastIndexOf return -1
                            // and substring throw. The inner catch swallows that after arg1 was
                            // already set to 0.
                            result_string = "[" + result_string.substring("[".length(), result_string.lastIndexOf("]")) + "]";
                            Log.e("wy", "=I8H_REPLAY_FINDFILE_NVR=result_stringv2==" + result_string);
                            JSONArray jsonArray = new JSONArray(result_string);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                String StartTime = jsonObject.getString("StartTime");
                                String StopTime = jsonObject.getString("StopTime");
                                TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
                                // File times are stored as offsets from the request's time field.
                                // The int cast applies to the converted start time before the
                                // subtraction.
                                timePart.startTime = (int) TimeUtils.dateToMillisecondv2(StartTime) - i8HReplayRequsetBean.getTime();
                                timePart.endTime = (int) TimeUtils.dateToMillisecondv2(StopTime) - i8HReplayRequsetBean.getTime();
                                timePartList.add(timePart);
                            }
                            i8HReplayRequsetBean.setResultData(timePartList);
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                        }
                        Log.e("wy", "==findFile==" + mI8HAPI.GetLastError() + "=======" + new String(findFiles));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case 20493: {
                    final I8HReplayRequsetBean i8HReplayRequsetBeanIpc = (I8HReplayRequsetBean) message.obj;
                    try {
                        byte[] findFiles = new byte[1024 * 1024 * 2];
                        int[] findFiles_length = new int[2];
                        List<TimeRuleView.TimePart> timePartList = new ArrayList<>();
                        // The IPC timeline comes through the pass-through channel, not the file
                        // search call used above. The request JSON is taken from the context.
                        int result = mI8HAPI.TranData(i8HReplayRequsetBeanIpc.getUserHandler(), "frmVideoRecordsQuery", i8HReplayRequsetBeanIpc.getContext().getBytes(), findFiles, findFiles_length);
                        if (result == 1) {
                            message.arg1 = 0;
                            String result_string = new String(findFiles, "UTF-8");
                            // The reply is cut at its last "}" so that unused buffer bytes are not
                            // fed to Gson. The first character is assumed to be "{" and is
                            // replaced by one.
                            result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                            Log.e("wy", "=I8H_REPLAY_FINDFILE_IPC=result_stringv2==" + result_string);
                            FindFileByTranDateBean findFileByTranDateBean = new Gson().fromJson(result_string, FindFileByTranDateBean.class);

                            // A reply with a non-zero Result or no Data still ends with arg1 = 0
                            // and an empty list.
                            if (findFileByTranDateBean != null && findFileByTranDateBean.getResult() == 0 && findFileByTranDateBean.getData() != null) {
                                List<FindFileByTranDateBean.DataBean.SearchResultsBean> searchResultsBeanList = findFileByTranDateBean.getData().getSearchResults();
                                for (int i = 0; i < searchResultsBeanList.size(); i++) {
                                    FindFileByTranDateBean.DataBean.SearchResultsBean searchResultsBean = searchResultsBeanList.get(i);
                                    if (searchResultsBean != null && searchResultsBean.getRecords() != null) {
                                        List<List<Integer>> recordsList = searchResultsBean.getRecords();
                                        for (int j = 0; j < recordsList.size(); j++) {
                                            List<Integer> records = recordsList.get(j);

                                            // Each record is read positionally: index 1 is the
                                            // start and index 2 is the stop. A missing index
                                            // counts as 0, so the offset becomes the negative of
                                            // the request's time field.
                                            int startTime = 0, stopTime = 0;
                                            if (records != null && records.size() >= 2) {
                                                startTime = records.get(1);
                                            }
                                            if (records != null && records.size() >= 3) {
                                                stopTime = records.get(2);
                                            }
                                            TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
                                            timePart.startTime = startTime - i8HReplayRequsetBeanIpc.getTime();
                                            timePart.endTime = stopTime - i8HReplayRequsetBeanIpc.getTime();
                                            timePartList.add(timePart);
                                        }
                                    }
                                }
                            }
                            i8HReplayRequsetBeanIpc.setResultData(timePartList);
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                        }
                        Log.e("wy", "==findFile==" + mI8HAPI.GetLastError() + "=======" + new String(findFiles));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("wy", "=========" + e.toString());
                    }
                    break;
                }

                case 20494: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanSmart_ability = (I8HReplayRequsetBean) message.obj;
                    byte[] ai_smart_ability = new byte[1024];
                    int[] ai_smart_ability_length = new int[2];
                    List<String> bddata = new ArrayList<>();
                    int result_ai_smart_ability = mI8HAPI.TranData(i8HReplayRequsetBeanSmart_ability.getUserHandler(), "frmGetSmartAbility", i8HReplayRequsetBeanSmart_ability.getContext().getBytes(), ai_smart_ability, ai_smart_ability_length);
                    Log.e("wy", "=I8H_AI_GET_SMART_ABILITY=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(ai_smart_ability));
                    if (result_ai_smart_ability == 1) {
                        String result_string = new String(ai_smart_ability, "UTF-8");
                        // Same trimming as the other pass-through replies. Everything after the
                        // last closing brace in the 1024-byte buffer is discarded before parsing.
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        // optInt returns 0 when "Result" is absent, so a reply without that key is
                        // treated as success. In that case Data and its List must still be
                        // present, or getJSONObject/getJSONArray throws into the outer catch.
                        if (jsonObject.optInt("Result") == 0) {
                            JSONObject Data = jsonObject.getJSONObject("Data");
                            JSONArray List = Data.getJSONArray("List");
                            for (int j = 0; j < List.length(); j++) {
                                JSONObject stringObject = List.getJSONObject(j);
                                // Each list entry is checked by key presence only. One entry can
                                // add both names, and several entries can add the same name more
                                // than once.
                                if (stringObject.has("EBike")) {
                                    bddata.add("EBike");
                                }
                                if (stringObject.has("DetectPerson")) {
                                    bddata.add("DetectPerson");
                                }
                            }

                        }
                        // arg1 is 0 whenever the transport call succeeded, even when Result was
                        // non-zero. In that case bddata is simply empty.
                        message.arg1 = 0;
                        i8HReplayRequsetBeanSmart_ability.setResultData(bddata);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }
                /**
                 * 电瓶车配置参数获取
                 */
                case 20495: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanBike = (I8HReplayRequsetBean) message.obj;
                    byte[] ebike_cfg = new byte[1024];
                    int[] ebike_cfg_length = new int[2];
                    int result_ebike_cfg = mI8HAPI.TranData(i8HReplayRequsetBeanBike.getUserHandler(), "frmEBikeCfg", i8HReplayRequsetBeanBike.getContext().getBytes(), ebike_cfg, ebike_cfg_length);
                    Log.e("wy", "=I8H_AI_GET_EBIKE_CFG=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(ebike_cfg));
                    if (result_ebike_cfg == 1) {
                        String result_string = new String(ebike_cfg, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        // The whole reply, including its Result field, is mapped onto the bean. A
                        // non-zero Result is not checked here.
                        EbikeParam ebikeParamBean = mGson.fromJson(result_string, EbikeParam.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBeanBike.setResultData(ebikeParamBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                /**
                 * 电瓶车配置参数设置
                 */
                case 20496: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanBikeSet = (I8HReplayRequsetBean) message.obj;
                    byte[] ebike_cfg_set = new byte[1024];
                    int[] ebike_cfg_set_length = new int[2];
                    int result_ebike_cfg_set = mI8HAPI.TranData(i8HReplayRequsetBeanBikeSet.getUserHandler(), "frmEBikeCfg", i8HReplayRequsetBeanBikeSet.getContext().getBytes(), ebike_cfg_set, ebike_cfg_set_length);
                    Log.e("wy", "=I8H_AI_SET_EBIKE_CFG=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(ebike_cfg_set));
                    if (result_ebike_cfg_set == 1) {
                        String result_string = new String(ebike_cfg_set, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        int ac = jsonObject.getInt("Result");
                        // For this set request, arg1 = 0 only means the device answered. arg2
                        // carries the device's own Result code, where 0 means accepted.
                        message.arg1 = 0;
                        message.arg2 = ac;
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }


                /**
                 * 人形联动相关
                 */
                case 20497: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanPersonLink = (I8HReplayRequsetBean) message.obj;
                    byte[] person_link = new byte[1024];
                    int[] person_link_length = new int[2];
                    int result_person_link = mI8HAPI.TranData(i8HReplayRequsetBeanPersonLink.getUserHandler(), "frmDetectLinkPara", i8HReplayRequsetBeanPersonLink.getContext().getBytes(), person_link, person_link_length);
                    Log.e("wy", "=I8H_AI_GET_LINK_PARA=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(person_link));
                    if (result_person_link == 1) {
                        String result_string = new String(person_link, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        // The whole reply is mapped onto the bean without checking Result.
                        // Receivers have to inspect it themselves.
                        PersonLinkBean personLinkBean = mGson.fromJson(result_string, PersonLinkBean.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBeanPersonLink.setResultData(personLinkBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                case 20498: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanPersonLinkSet = (I8HReplayRequsetBean) message.obj;
                    byte[] person_link_set = new byte[1024];
                    int[] person_link_length_set = new int[2];
                    int result_person_link_set = mI8HAPI.TranData(i8HReplayRequsetBeanPersonLinkSet.getUserHandler(), "frmDetectLinkPara", i8HReplayRequsetBeanPersonLinkSet.getContext().getBytes(), person_link_set, person_link_length_set);
                    Log.e("wy", "=I8H_AI_SET_LINK_PARA=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(person_link_set));
                    if (result_person_link_set == 1) {
                        String result_string = new String(person_link_set, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        // arg2 holds the device's Result code, not a native error, whenever arg1
                        // is 0.
                        int ac = jsonObject.getInt("Result");
                        message.arg1 = 0;
                        message.arg2 = ac;
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }


                /**
                 * 声音设置
                 */
                case 20499: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanAudio = (I8HReplayRequsetBean) message.obj;
                    byte[] audio = new byte[1024];
                    int[] audio_length = new int[2];
                    int result_audio = mI8HAPI.TranData(i8HReplayRequsetBeanAudio.getUserHandler(), "frmAudioPara", i8HReplayRequsetBeanAudio.getContext().getBytes(), audio, audio_length);
                    Log.e("wy", "=I8H_AI_GET_AUDIO_PARA=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(audio));
                    if (result_audio == 1) {
                        String result_string_audio = new String(audio, "UTF-8");
                        result_string_audio = "{" + result_string_audio.substring("{".length(), result_string_audio.lastIndexOf("}")) + "}";
                        // The reply is mapped into the bean without a Result check, the same as
                        // the other get cases.
                        AudioBean audioBean = mGson.fromJson(result_string_audio, AudioBean.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBeanAudio.setResultData(audioBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                case 20500: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanAudio_set = (I8HReplayRequsetBean) message.obj;
                    byte[] audio_set = new byte[1024];
                    int[] audio_set_length = new int[2];
                    int result_audio_set = mI8HAPI.TranData(i8HReplayRequsetBeanAudio_set.getUserHandler(), "frmAudioPara", i8HReplayRequsetBeanAudio_set.getContext().getBytes(), audio_set, audio_set_length);
                    Log.e("wy", "=I8H_AI_SET_AUDIO_PARA=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(audio_set));
                    if (result_audio_set == 1) {
                        String result_string_audio_set = new String(audio_set, "UTF-8");
                        result_string_audio_set = "{" + result_string_audio_set.substring("{".length(), result_string_audio_set.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string_audio_set);
                        // arg2 holds the device's Result code for the audio set request. arg1 = 0
                        // only says the device answered.
                        int ac = jsonObject.getInt("Result");
                        message.arg1 = 0;
                        message.arg2 = ac;
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }


                /**
                 * 人形检测配置
                 */
                case 20501: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanPerson = (I8HReplayRequsetBean) message.obj;
                    byte[] person = new byte[1024];
                    int[] person_length = new int[2];
                    int result_person = mI8HAPI.TranData(i8HReplayRequsetBeanPerson.getUserHandler(), "frmVideoPersonPara", i8HReplayRequsetBeanPerson.getContext().getBytes(), person, person_length);
                    Log.e("wy", "=I8H_AI_GET_PERSON_CFG=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(person));
                    if (result_person == 1) {
                        String result_string = new String(person, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        // The reply is mapped into the bean directly. A non-zero Result reaches
                        // the caller inside the bean.
                        PersonBean personBean = mGson.fromJson(result_string, PersonBean.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBeanPerson.setResultData(personBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                case 20502: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanPerson_set = (I8HReplayRequsetBean) message.obj;
                    byte[] person_set = new byte[1024];
                    int[] person_set_length = new int[2];
                    int result_person_set = mI8HAPI.TranData(i8HReplayRequsetBeanPerson_set.getUserHandler(), "frmVideoPersonPara", i8HReplayRequsetBeanPerson_set.getContext().getBytes(), person_set, person_set_length);
                    Log.e("wy", "=I8H_AI_SET_PERSON_CFG=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(person_set));
                    if (result_person_set == 1) {
                        String result_string = new String(person_set, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        // The device's Result code is passed back in arg2 alongside arg1 = 0.
                        int ac = jsonObject.getInt("Result");
                        message.arg1 = 0;
                        message.arg2 = ac;
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }


                case 20503: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanName = (I8HReplayRequsetBean) message.obj;
                    byte[] name = new byte[1024];
                    int[] name_length = new int[2];
                    // Slot 0 holds the software version and slot 1 the device name. Slots left
                    // unfilled stay as empty strings.
                    String[] version_name = {"", ""};
                    int result_name = mI8HAPI.TranData(i8HReplayRequsetBeanName.getUserHandler(), "frmDevicePara", i8HReplayRequsetBeanName.getContext().getBytes(), name, name_length);
                    Log.e("wy", "=I8H_DEVICE_SET_BASEINFO=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(name));
                    if (result_name == 1) {
                        String result_string = new String(name, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        int result = jsonObject.getInt("Result");
                        if (result == 0) {
                            JSONObject data = jsonObject.getJSONObject("Data");
                            // With channel 1 the version comes straight from this reply. For any
                            // other channel value, a second "GetFactoryInfo" request supplies it,
                            // with "V" prepended.
                            if (i8HReplayRequsetBeanName.getChannel() == 1) {
                                String Version = data.getString("SoftwareVersion");
                                String DVRName = data.getString("DVRName");
                                version_name[0] = Version;
                                version_name[1] = DVRName;
                            } else {
                                String DVRName = data.getString("DVRName");
                                version_name[1] = DVRName;
                                byte[] bytes = new byte[1024];
                                int[] result_length = new int[2];
                                JSONObject jsonObject_version = new JSONObject();
                                jsonObject_version.put("Type", 0);
                                jsonObject_version.put("Dev", 1);
                                jsonObject_version.put("Ch", 1);
                                jsonObject_version.put("Data", new JSONObject());
                                // A failure of this second request only leaves the version empty.
                                // The case still finishes with arg1 = 0 because the name request
                                // succeeded.
                                result = mI8HAPI.TranData(i8HReplayRequsetBeanName.getUserHandler(), "GetFactoryInfo", jsonObject_version.toString().getBytes(), bytes, result_length);
                                Log.e("wy", "=getDeviceBaseInfo=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
                                if (result == 1) {
                                    String bytesString = new String(bytes, "UTF-8");
                                    String result_String = "{" + bytesString.substring("{".length(), bytesString.lastIndexOf("}")) + "}";
                                    JSONObject jsonObject1 = new JSONObject(result_String);
                                    result = jsonObject1.getInt("Result");
                                    if (result == 0) {
                                        JSONObject data1 = jsonObject1.getJSONObject("Data");
                                        String Version = "V" + data1.getString("SoftwareVersion");
                                        version_name[0] = Version;
                                    }
                                }
                            }
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }
                    // Reached whenever the first request got a reply, even one with a non-zero
                    // Result. In that case both slots stay empty.
                    message.arg1 = 0;
                    i8HReplayRequsetBeanName.setResultData(version_name);
                    break;
                }

                /**
                 * 网络信息获取
                 */
                /*****************************************************************
                 *
                 *ipc
                 *****************************************************************/
                case 20504: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanNetInfo = (I8HReplayRequsetBean) message.obj;
                    byte[] netInfo = new byte[1024];
                    int[] netInfo_length = new int[2];
                    int result_netInfo = mI8HAPI.TranData(i8HReplayRequsetBeanNetInfo.getUserHandler(), "frmNetworkSettings", i8HReplayRequsetBeanNetInfo.getContext().toString().getBytes(), netInfo, netInfo_length);
                    Log.e("wy", "=I8H_DEVICE_SET_NETINFO_IPC=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(netInfo));
                    if (result_netInfo == 1) {
                        String result_string = new String(netInfo, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        int result = jsonObject.getInt("Result");
                        NetCardInfoBean netCardInfoBean = null;
                        if (result == 0) {
                            netCardInfoBean = new NetCardInfoBean();
                            JSONObject data = jsonObject.getJSONObject("Data");
                            netCardInfoBean.setDefaultRoute(data.getString("DefaultRoute"));
                            netCardInfoBean.setIP(data.getString("DVRIP"));
                            netCardInfoBean.setDHCP(data.getInt("UseDhcp"));
                            netCardInfoBean.setNetmask(data.getString("DVRIPMask"));
                            netCardInfoBean.setMacAddress(data.getString("MACAddr"));
                            netCardInfoBean.setHTTPPort(data.getInt("HttpPortNo"));
                            netCardInfoBean.setRTSPPort(data.getInt("RtspPort"));
                            // JSONObject keys are case-sensitive. This reply spells the key
                            // "RTMPPort", while the NVR reply in the next case spells it
                            // "RtmpPort", and each lookup must match its own reply.
                            netCardInfoBean.setRTMPPort(data.getInt("RTMPPort"));
                            // This reply has no automatic-DNS field, so AutoDNS is always 0 here.
                            // The NVR case reads "AutoGetDnsAddr" instead.
                            netCardInfoBean.setAutoDNS(0);
                            netCardInfoBean.setMainDNS(data.getString("DnsServer1IpAddr"));
                            netCardInfoBean.setSubDNS(data.getString("DnsServer2IpAddr"));
                        }
                        message.arg1 = 0;
                        // arg1 is 0 as long as the transport call succeeded, but the result is
                        // null when Result was non-zero. Receivers have to handle a null bean.
                        i8HReplayRequsetBeanNetInfo.setResultData(netCardInfoBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                case 20512: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanNetInfo_setnetinfo = (I8HReplayRequsetBean) message.obj;
                    byte[] bytes_setnetinfo = new byte[1024];
                    int[] bytes_setnetinfo_length = new int[2];
                    int result_setnetinfo = mI8HAPI.TranData(i8HReplayRequsetBeanNetInfo_setnetinfo.getUserHandler(), "frmNetSetting_multi", i8HReplayRequsetBeanNetInfo_setnetinfo.getContext().getBytes(), bytes_setnetinfo, bytes_setnetinfo_length);
                    Log.e("wy", "=I8H_DEVICE_SET_NETINFO_NVR=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes_setnetinfo));
                    if (result_setnetinfo == 1) {
                        String bytesString = new String(bytes_setnetinfo, "UTF-8");
                        String result_String = "{" + bytesString.substring("{".length(), bytesString.lastIndexOf("}")) + "}";
                        JSONObject jsonObject1 = new JSONObject(result_String);
                        int result_2 = jsonObject1.getInt("Result");
                        NetCardInfoBean netCardInfoBean = null;
                        if (result_2 == 0) {
                            netCardInfoBean = new NetCardInfoBean();
                            JSONObject data = jsonObject1.getJSONObject("Data");
                            netCardInfoBean.setDefaultRoute(data.getString("DefaultRoute"));
                            netCardInfoBean.setIP(data.getString("DVRIP"));
                            netCardInfoBean.setDHCP(data.getInt("UseDhcp"));
                            netCardInfoBean.setNetmask(data.getString("DVRIPMask"));
                            netCardInfoBean.setMacAddress(data.getString("MACAddr"));
                            netCardInfoBean.setHTTPPort(data.getInt("HttpPortNo"));
                            netCardInfoBean.setRTSPPort(data.getInt("RtspPort"));
                            netCardInfoBean.setRTMPPort(data.getInt("RtmpPort"));
                            netCardInfoBean.setAutoDNS(data.getInt("AutoGetDnsAddr"));
                            netCardInfoBean.setMainDNS(data.getString("DnsServer1IpAddr"));
                            netCardInfoBean.setSubDNS(data.getString("DnsServer2IpAddr"));
                        }
                        message.arg1 = 0;
                        // As above, a non-zero Result yields arg1 = 0 with a null bean.
                        i8HReplayRequsetBeanNetInfo_setnetinfo.setResultData(netCardInfoBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                case 20505: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanNetInfo_netcard = (I8HReplayRequsetBean) message.obj;
                    byte[] bytes_netcard = new byte[1024];
                    int[] bytes_netcard_length = new int[2];
                    int result_netcard = mI8HAPI.TranData(i8HReplayRequsetBeanNetInfo_netcard.getUserHandler(), "frmNetWorkCap", i8HReplayRequsetBeanNetInfo_netcard.getContext().getBytes(), bytes_netcard, bytes_netcard_length);
                    Log.e("wy", "=I8H_DEVICE_SET_NETINFO_CARD=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes_netcard));
                    if (result_netcard == 1) {
                        String bytesString = new String(bytes_netcard, "UTF-8");
                        String result_String = "{" + bytesString.substring("{".length(), bytesString.lastIndexOf("}")) + "}";
                        JSONObject jsonObject1 = new JSONObject(result_String);
                        int result_2 = jsonObject1.getInt("Result");
                        NetCardCollectionBean netCardCollectionBean = null;
                        if (result_2 == 0) {
                            netCardCollectionBean = new NetCardCollectionBean();
                            List<NetCardCollectionBean.NetCardsBean> netCardsBeenList = new ArrayList<>();
                            JSONObject data = jsonObject1.getJSONObject("Data");
                            JSONArray ApnNetInterfaceCap = data.getJSONArray("NetInterfaceCap");
                            for (int i = 0; i < ApnNetInterfaceCap.length(); i++) {
                                // Each capability entry is a two-element array: a description
                                // first, then an interface name. A non-string element makes the
                                // cast throw into the outer catch.
                                JSONArray temp = ApnNetInterfaceCap.getJSONArray(i);
                                Log.e("wy", "getNetCard4NVR===temp===" + mGson.toJson(temp));
                                NetCardCollectionBean.NetCardsBean netCardsBean = new NetCardCollectionBean.NetCardsBean();
                                netCardsBean.setDescribe((String) temp.get(0));
                                netCardsBean.setIfName((String) temp.get(1));
                                netCardsBeenList.add(netCardsBean);
                            }
                            netCardCollectionBean.setNetCards(netCardsBeenList);
                        }
                        message.arg1 = 0;
                        // A null collection with arg1 = 0 means the device answered with a
                        // non-zero Result.
                        i8HReplayRequsetBeanNetInfo_netcard.setResultData(netCardCollectionBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                /**
                 * 通道信息获取
                 */
                case 20513: {
                    final I8HReplayRequsetBean i8HReplayRequsetBeanChannelInfo = (I8HReplayRequsetBean) message.obj;
                    // Only the first request in each branch uses this 2 MB buffer. The follow-up
                    // requests in the channel-1 branch get their own 1024-byte buffers.
                    byte[] channelInfo = new byte[2 * 1024 * 1024];
                    int[] channelInfo_length = new int[2];
                    ChannelListInfoBean channelInfoBean = new ChannelListInfoBean();
                    // With channel 1, three separate requests are made: main-stream bitrate
                    // (AbilityType 0), sub-stream bitrate (AbilityType 1), then the compression
                    // ability table used to label both. Any other channel value reads every
                    // channel's rates in one "frmBitRate" call.
                    if (i8HReplayRequsetBeanChannelInfo.getChannel() == 1) {
                        ChannelListInfoBean.ChannelStatusBean channelStatusBean;
                        List<ChannelListInfoBean.ChannelStatusBean> channelStatusBeanList = new ArrayList<>();
                        channelStatusBean = new ChannelListInfoBean.ChannelStatusBean();

                        String mainStream = "";
                        String subStream = "";
                        int result;
                        JSONObject jsonObject = new JSONObject();
                        JSONObject dataJsonObject = new JSONObject();
                        dataJsonObject.put("AbilityType", 0);
                        jsonObject.put("Type", 0);
                        jsonObject.put("Dev", 1);
                        jsonObject.put("Ch", 1);
                        jsonObject.put("Data", dataJsonObject);

                        int main = 0;
                        result = mI8HAPI.TranData(i8HReplayRequsetBeanChannelInfo.getUserHandler(), "frmVideoIPCSetPara", jsonObject.toString().getBytes(), channelInfo, channelInfo_length);
                        Log.e("wy", "=I8H_DEVICE_SET_CHANNEL_INFO=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(channelInfo));
                        if (result == 1) {
                            String bytesString = new String(channelInfo, "UTF-8");
                            String result_String = "{" + bytesString.substring("{".length(), bytesString.lastIndexOf("}")) + "}";
                            JSONObject jsonObject1 = new JSONObject(result_String);
                            result = jsonObject1.getInt("Result");
                            if (result == 0) {

                                JSONObject data = jsonObject1.getJSONObject("Data");
                                main = data.getInt("VideoBitrate");

                                // 最高位置位时低位为码率值
                                if ((main & 0x80000000) < 0) {
                                    main = main & 0x7fffffff;
                                    mainStream = main + "Kbps";
                                }
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                            break;
                        }


                        JSONObject jsonObject_sub = new JSONObject();
                        JSONObject dataJsonObject_sub = new JSONObject();
                        dataJsonObject_sub.put("AbilityType", 1);
                        jsonObject_sub.put("Type", 0);
                        jsonObject_sub.put("Dev", 1);
                        jsonObject_sub.put("Ch", 1);
                        jsonObject_sub.put("Data", dataJsonObject_sub);
                        byte[] bytes_sub = new byte[1024];
                        int[] result_length_sub = new int[2];

                        int sub = 0;
                        result = mI8HAPI.TranData(i8HReplayRequsetBeanChannelInfo.getUserHandler(), "frmVideoIPCSetPara", jsonObject_sub.toString().getBytes(), bytes_sub, result_length_sub);
                        Log.e("wy", "=I8H_DEVICE_SET_CHANNEL_INFO=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes_sub));
                        if (result == 1) {
                            String bytesString = new String(bytes_sub, "UTF-8");
                            String result_String = "{" + bytesString.substring("{".length(), bytesString.lastIndexOf("}")) + "}";
                            JSONObject jsonObject1 = new JSONObject(result_String);
                            result = jsonObject1.getInt("Result");
                            if (result == 0) {

                                JSONObject data = jsonObject1.getJSONObject("Data");
                                sub = data.getInt("VideoBitrate");

                                // Same top-bit rule as the main stream. The masked value is kept
                                // in sub, so the capability-table comparison below sees the
                                // bitrate without bit 31.
                                if ((sub & 0x80000000) < 0) {
                                    sub = sub & 0x7fffffff;
                                    subStream = sub + "Kbps";
                                }
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                            break;
                        }

                        Log.e("wy", "=I8H_DEVICE_SET_CHANNEL_INFO=main==" + main + "=======" + sub);
                        JSONObject jsonObject_main = new JSONObject();
                        JSONObject dataJsonObject_main = new JSONObject();
                        dataJsonObject_main.put("AbilityType", 0);
                        jsonObject_main.put("Type", 0);
                        jsonObject_main.put("Dev", 1);
                        jsonObject_main.put("Ch", 1);
                        jsonObject_main.put("Data", dataJsonObject_main);
                        byte[] bytes_main = new byte[1024];
                        int[] result_length_main = new int[2];

                        result = mI8HAPI.TranData(i8HReplayRequsetBeanChannelInfo.getUserHandler(), "frmVideoCompressAbility", jsonObject_main.toString().getBytes(), bytes_main, result_length_main);
                        Log.e("wy", "=I8H_DEVICE_SET_CHANNEL_INFO=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes_main));
                        if (result == 1) {
                            String bytesString = new String(bytes_main, "UTF-8");
                            String result_String = "{" + bytesString.substring("{".length(), bytesString.lastIndexOf("}")) + "}";
                            JSONObject jsonObject1 = new JSONObject(result_String);
                            result = jsonObject1.getInt("Result");
                            if (result == 0) {

                                JSONObject data = jsonObject1.getJSONObject("Data");
                                JSONArray jsonArray = data.getJSONArray("Bitrate");

                                new HashMap<>();
                                // 将码率值换成能力表中的描述
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONArray temp = jsonArray.getJSONArray(i);
                                    // The table lookup runs after the "Kbps" text was built, so a
                                    // matching table entry replaces that text with the device's
                                    // own label. The (int) cast unboxes the element and throws
                                    // unless the parsed value is an Integer. Any exception falls
                                    // to the outer catch and the whole request reports failure.
                                    if (main == (int) temp.get(1)) {
                                        mainStream = (String) temp.get(0);
                                    }

                                    if (sub == (int) temp.get(1)) {
                                        subStream = (String) temp.get(0);
                                    }
                                }

                                // Status, channel and name are set only when the ability table
                                // call returned Result 0. Otherwise the bean is still added to the
                                // list, with its default fields.
                                channelStatusBean.setStatus(1);
                                channelStatusBean.setChannel(1);
                                channelStatusBean.setChannelName("CH01");
                                channelStatusBean.setMainRate(mainStream);
                                channelStatusBean.setSubRate(subStream);
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                            break;
                        }

                        channelStatusBeanList.add(channelStatusBean);
                        channelInfoBean.setChannelStatus(channelStatusBeanList);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Type", 0);
                        jsonObject.put("Dev", 1);
                        jsonObject.put("Ch", 1);
                        jsonObject.put("Data", new JSONObject());
                        Log.e("wy", "I8H_DEVICE_SET_CHANNEL_INFO===jsonObject===" + jsonObject.toString());

                        int result = mI8HAPI.TranData(i8HReplayRequsetBeanChannelInfo.getUserHandler(), "frmBitRate", jsonObject.toString().getBytes(), channelInfo, channelInfo_length);
                        Log.e("wy", "=I8H_DEVICE_SET_CHANNEL_INFO=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(channelInfo));
                        if (result == 1) {
                            String bytesString = new String(channelInfo, "UTF-8");
                            String result_String = "{" + bytesString.substring("{".length(), bytesString.lastIndexOf("}")) + "}";
                            JSONObject jsonObject1 = new JSONObject(result_String);
                            result = jsonObject1.getInt("Result");
                            if (result == 0) {
                                JSONObject data = jsonObject1.getJSONObject("Data");
                                JSONArray bitrateInfo = data.getJSONArray("BitrateInfo");
                                ChannelListInfoBean.ChannelStatusBean channelStatusBean;
                                List<ChannelListInfoBean.ChannelStatusBean> channelStatusBeanList = new ArrayList<>();
                                for (int i = 0; i < bitrateInfo.length(); i++) {
                                    channelStatusBean = new ChannelListInfoBean.ChannelStatusBean();
                                    JSONObject jsonObject2 = bitrateInfo.getJSONObject(i);
                                    // Names are padded to two digits. For example, index 0 gives
                                    // "CH01", index 8 gives "CH09" and index 9 gives "CH10".
                                    String channel_name = i + 1 < 10 ? "CH0" + (i + 1) : "CH" + (i + 1);
                                    channelStatusBean.setStatus(1);
                                    channelStatusBean.setChannel(i + 1);
                                    channelStatusBean.setChannelName(channel_name);
                                    // Rates here carry the suffix "Kbs", while the channel-1
                                    // branch produces "Kbps" or a label from the device. Code that
                                    // reads these strings must accept both forms.
                                    channelStatusBean.setMainRate(jsonObject2.getInt("MainRate_kb") + "Kbs");
                                    channelStatusBean.setSubRate(jsonObject2.getInt("AuxRate_kb") + "Kbs");
                                    channelStatusBeanList.add(channelStatusBean);
                                }
                                channelInfoBean.setChannelStatus(channelStatusBeanList);
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                            break;
                        }
                    }
                    message.arg1 = 0;
                    i8HReplayRequsetBeanChannelInfo.setResultData(channelInfoBean);
                    break;
                }


                /**
                 * 磁盘信息获取
                 */
                case 20514: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanDisKInfo = (I8HReplayRequsetBean) message.obj;
                    byte[] diskInfo = new byte[1024];
                    int[] diskInfo_length = new int[2];
                    List<DiskParam.DataBean.HDInfoListBean> hdInfoListBeanList = new ArrayList<>();
                    int result_diskInfo = mI8HAPI.TranData(i8HReplayRequsetBeanDisKInfo.getUserHandler(), "frmGetHDInfo", i8HReplayRequsetBeanDisKInfo.getContext().getBytes(), diskInfo, diskInfo_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DISK_INFO=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(diskInfo));
                    if (result_diskInfo == 1) {
                        String result_string = new String(diskInfo, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        int result = jsonObject.getInt("Result");
                        if (result == 0) {
                            JSONObject data = jsonObject.getJSONObject("Data");
                            JSONArray hdList = data.getJSONArray("HDInfoList");
                            for (int i = 0; i < hdList.length(); i++) {
                                JSONObject object = hdList.getJSONObject(i);
                                DiskParam.DataBean.HDInfoListBean hdInfoListBean = new DiskParam.DataBean.HDInfoListBean();
                                if (object.has("HDType")) {
                                    hdInfoListBean.setHDType(object.getInt("HDType"));
                                }
                                if (object.has("DiskType")) {
                                    // DiskType is read after HDType, so when a disk reports both
                                    // keys the DiskType value is the one kept.
                                    hdInfoListBean.setHDType(object.getInt("DiskType"));
                                }
                                int Capacity = object.getInt("Capacity");
                                int HDNo = object.getInt("HDNo");
                                hdInfoListBean.setHDNo(HDNo);
                                hdInfoListBean.setCapacity(Capacity);
                                hdInfoListBean.setFreeSpace(object.getInt("FreeSpace"));
                                // Disks reporting zero or negative capacity are left out of the
                                // returned list.
                                if (Capacity > 0) {
                                    hdInfoListBeanList.add(hdInfoListBean);
                                }
                            }
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }
                    // arg1 is 0 whenever the request reached the device. A non-zero Result yields
                    // an empty list, not an error.
                    message.arg1 = 0;
                    i8HReplayRequsetBeanDisKInfo.setResultData(hdInfoListBeanList);
                    break;
                }

                /**
                 * 磁盘格式化
                 */
                case 20515: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanDiskFormat = (I8HReplayRequsetBean) message.obj;
                    byte[] diskFormat = new byte[1024];
                    int[] diskFormat_length = new int[2];
                    boolean b_diskFormat = false;
                    int result_diskFormat = mI8HAPI.TranData(i8HReplayRequsetBeanDiskFormat.getUserHandler(), "frmHDFormat", i8HReplayRequsetBeanDiskFormat.getContext().getBytes(), diskFormat, diskFormat_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DISK_FORMAT=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(diskFormat));
                    if (result_diskFormat == 1) {
                        String result_string = new String(diskFormat, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject_diskformat = new JSONObject(result_string);
                        // A non-zero Result is not treated as a transport failure. arg1 stays 0
                        // and the returned flag is false.
                        int s = jsonObject_diskformat.getInt("Result");
                        if (s == 0) {
                            b_diskFormat = true;
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }
                    message.arg1 = 0;
                    i8HReplayRequsetBeanDiskFormat.setResultData(b_diskFormat);
                    break;
                }

                /**
                 * 磁盘格式化进度
                 */
                case 20516: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanDiskProgress = (I8HReplayRequsetBean) message.obj;
                    byte[] DiskProgress = new byte[1024];
                    int[] DiskProgress_length = new int[2];
                    int result_diskProgress = mI8HAPI.TranData(i8HReplayRequsetBeanDiskProgress.getUserHandler(), "frmGetHDFormatProgress", i8HReplayRequsetBeanDiskProgress.getContext().getBytes(), DiskProgress, DiskProgress_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DISK_PROGRESS=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(DiskProgress));
                    if (result_diskProgress == 1) {
                        String result_string = new String(DiskProgress, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject_diskformat = new JSONObject(result_string);
                        int CurFormatDiskProgress = 0;
                        int result = jsonObject_diskformat.getInt("Result");
                        if (result == 0) {
                            JSONObject data = jsonObject_diskformat.getJSONObject("Data");
                            // With channel 1, the progress is taken from the ProgressList entry
                            // whose DiskNo equals the request's time field. That field carries the
                            // disk number here. With no matching entry the progress stays 0.
                            if (i8HReplayRequsetBeanDiskProgress.getChannel() == 1) {
                                JSONArray progressList = data.getJSONArray("ProgressList");
                                for (int i = 0; i < progressList.length(); i++) {
                                    JSONObject object = progressList.getJSONObject(i);
                                    if (object.getInt("DiskNo") == i8HReplayRequsetBeanDiskProgress.getTime()) {
                                        CurFormatDiskProgress = object.getInt("DiskProgress");
                                    }
                                }
                            } else {
                                // For other channel values the device reports a single progress
                                // value for the disk being formatted.
                                CurFormatDiskProgress = data.getInt("CurFormatDiskProgress");
                            }

                        }
                        message.arg1 = 0;
                        i8HReplayRequsetBeanDiskProgress.setResultData(CurFormatDiskProgress);

                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                /**
                 * 设备重启
                 */
                case 20517: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanDeviceReboot = (I8HReplayRequsetBean) message.obj;
                    byte[] DeviceReboot = new byte[1024];
                    int[] DeviceReboot_length = new int[2];
                    // The reply is only logged. Neither arg1 nor arg2 is set, so the message
                    // returns with the values it arrived with.
                    mI8HAPI.TranData(i8HReplayRequsetBeanDeviceReboot.getUserHandler(), "frmDeviceReboot", i8HReplayRequsetBeanDeviceReboot.getContext().getBytes(), DeviceReboot, DeviceReboot_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_REBOOT=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(DeviceReboot));
                    break;
                }

                /**
                 * 时间获取
                 */
                case 20518: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanDeviceTime = (I8HReplayRequsetBean) message.obj;
                    byte[] DeviceTime = new byte[1024];
                    int[] DeviceTime_length = new int[2];
                    TimeSetBean timeSetBean = new TimeSetBean();
                    int offHour = 0, offMin = 0;
                    int result_deviceTime = mI8HAPI.TranData(i8HReplayRequsetBeanDeviceTime.getUserHandler(), "frmNetNtpPara", i8HReplayRequsetBeanDeviceTime.getContext().getBytes(), DeviceTime, DeviceTime_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_IPC=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(DeviceTime));
                    if (result_deviceTime == 1) {
                        String result_string = new String(DeviceTime, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject_diskformat = new JSONObject(result_string);
                        int result = jsonObject_diskformat.getInt("Result");
                        if (result == 0) {
                            JSONObject data = jsonObject_diskformat.getJSONObject("Data");
                            offHour = data.getInt("TimeOffsetHour");
                            offMin = data.getInt("TimeOffsetMinute");
                            timeSetBean.setEnableNTP(data.getInt("EnableNTP"));
                            timeSetBean.setNTPServer(data.getString("NTPServer"));
                            timeSetBean.setTimeInterval(data.getInt("TimeInterval"));
                            // The time zone is stored in minutes. For example, offset hour 8 and
                            // minute 0 gives 480, and 5 with 30 gives 330.
                            timeSetBean.setTimeZone(offHour * 60 + offMin);
                        }

                        byte[] DeviceTime10 = new byte[1024];
                        int[] DeviceTime10_length = new int[2];
                        JSONObject jsonObject10 = new JSONObject();
                        jsonObject10.put("Type", 0);
                        jsonObject10.put("Dev", 1);
                        jsonObject10.put("Ch", 1);
                        jsonObject10.put("Data", new JSONObject());
                        int result_deviceTime_1 = mI8HAPI.TranData(i8HReplayRequsetBeanDeviceTime.getUserHandler(), "frmDeviceTimeCtrl", jsonObject10.toString().getBytes(), DeviceTime10, DeviceTime10_length);
                        Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_IPC=bytes10==" + mI8HAPI.GetLastError() + "=======" + new String(DeviceTime10));
                        if (result_deviceTime_1 == 1) {
                            String result_string_1 = new String(DeviceTime10, "UTF-8");
                            result_string_1 = "{" + result_string_1.substring("{".length(), result_string_1.lastIndexOf("}")) + "}";
                            JSONObject jsonObject_1 = new JSONObject(result_string_1);
                            // The clock is queried even when the NTP reply carried a non-zero
                            // Result. In that case the bean keeps its default NTP fields.
                            result = jsonObject_1.getInt("Result");
                            if (result == 0) {
                                JSONObject data = jsonObject_1.getJSONObject("Data");
                                JSONArray Time = data.getJSONArray("Time");
                                int year = (int) Time.get(0);
                                int mouth = (int) Time.get(1);
                                int day = (int) Time.get(2);
                                int hour = (int) Time.get(3);
                                int min = (int) Time.get(4);
                                int sec = (int) Time.get(5);
                                // Builds "yyyy-MM-ddTHH:mm:ss+HH:mm", zero-padding every field
                                // below 10. For example, offset 8:0 becomes "+08:00". The offset
                                // comes from the first call and stays 0:0 when that call returned
                                // a non-zero Result.
                                timeSetBean.setTime(year + "-" + (mouth < 10 ? "0" + mouth : "" + mouth) + "-" + (day < 10 ? "0" + day : "" + day) + "T" + (hour < 10 ? "0" + hour : "" + hour) + ":" + (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec) + "+" + (offHour < 10 ? "0" + offHour : "" + offHour) + ":" + (offMin < 10 ? "0" + offMin : "" + offMin));
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                            break;
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }
                    message.arg1 = 0;
                    i8HReplayRequsetBeanDeviceTime.setResultData(timeSetBean);
                    break;
                }

                /*****************************************************************
                 *
                 *nvr
                 *****************************************************************/

                case 20519: {
                    final I8HReplayRequsetBean i8HReplayRequsetBeanDeviceTime1 = (I8HReplayRequsetBean) message.obj;
                    byte[] DeviceTime1 = new byte[1024];
                    int[] DeviceTime1_length = new int[2];
                    TimeSetBean timeSetBean1 = null;
                    int timeZone = 0;
                    String timeZoneDesc = "";
                    int result_deviceTime1 = mI8HAPI.TranData(i8HReplayRequsetBeanDeviceTime1.getUserHandler(), "frmNetNtpPara", i8HReplayRequsetBeanDeviceTime1.getContext().getBytes(), DeviceTime1, DeviceTime1_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_NVR=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(DeviceTime1));
                    if (result_deviceTime1 == 1) {
                        String result_string = new String(DeviceTime1, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject_diskformat = new JSONObject(result_string);
                        int result = jsonObject_diskformat.getInt("Result");
                        // timeSetBean1 is only created when the NTP reply reports Result 0. Every
                        // later setTime call depends on that.
                        if (result == 0) {
                            timeSetBean1 = new TimeSetBean();
                            JSONObject data = jsonObject_diskformat.getJSONObject("Data");
                            timeZone = data.getInt("TimeZoneType");
                            timeSetBean1.setTimeZone(timeZone);
                            timeSetBean1.setEnableNTP(data.getInt("EnableNTP"));
                            timeSetBean1.setNTPServer(data.getString("NTPServer"));
                            timeSetBean1.setTimeInterval(data.getInt("TimeInterval"));
                        }

                        // The time-zone capability list is large, so this buffer is 1 MB, not the
                        // 1024 bytes used for the other replies.
                        byte[] DeviceTime10 = new byte[1024 * 1024 * 1];

                        int[] DeviceTime10_length = new int[2];
                        JSONObject jsonObject10 = new JSONObject();
                        jsonObject10.put("Type", 0);
                        jsonObject10.put("Dev", 1);
                        jsonObject10.put("Ch", 1);
                        jsonObject10.put("Data", new JSONObject());
                        int result_deviceTime_10 = mI8HAPI.TranData(i8HReplayRequsetBeanDeviceTime1.getUserHandler(), "frmGetTimeZoneCap", jsonObject10.toString().getBytes(), DeviceTime10, DeviceTime10_length);
                        Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_NVR=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(DeviceTime10));
                        if (result_deviceTime_10 == 1) {
                            String result_string_10 = new String(DeviceTime10, "UTF-8");
                            result_string_10 = "{" + result_string_10.substring("{".length(), result_string_10.lastIndexOf("}")) + "}";
                            JSONObject jsonObject_10 = new JSONObject(result_string_10);
                            result = jsonObject_10.getInt("Result");
                            if (result == 0) {
                                JSONObject data = jsonObject_10.getJSONObject("Data");
                                JSONArray TimeZone = data.getJSONArray("TimeZone");
                                for (int i = 0; i < TimeZone.length(); i++) {
                                    JSONObject current_TimeZone = TimeZone.getJSONObject(i);
                                    // The first capability entry whose TimeZoneType equals the
                                    // device's current zone supplies the description. With no
                                    // match, timeZoneDesc stays empty and the time string gets no
                                    // offset suffix.
                                    if (current_TimeZone.getInt("TimeZoneType") == timeZone) {
                                        timeZoneDesc = current_TimeZone.getString("TimeZoneDescribe");
                                        break;
                                    }
                                }
                            }

                            byte[] DeviceTime101 = new byte[1024];
                            int[] DeviceTime101_length = new int[2];
                            JSONObject jsonObject101 = new JSONObject();
                            jsonObject101.put("Type", 0);
                            jsonObject101.put("Dev", 1);
                            jsonObject101.put("Ch", 1);
                            jsonObject101.put("Data", new JSONObject());
                            int result_deviceTime_101 = mI8HAPI.TranData(i8HReplayRequsetBeanDeviceTime1.getUserHandler(), "frmDeviceTimeCtrl", jsonObject101.toString().getBytes(), DeviceTime101, DeviceTime101_length);
                            Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_NVR=bytes10==" + mI8HAPI.GetLastError() + "=======" + new String(DeviceTime101));
                            if (result_deviceTime_101 == 1) {
                                String result_string_1 = new String(DeviceTime101, "UTF-8");
                                result_string_1 = "{" + result_string_1.substring("{".length(), result_string_1.lastIndexOf("}")) + "}";
                                JSONObject jsonObject_1 = new JSONObject(result_string_1);
                                result = jsonObject_1.getInt("Result");
                                if (result == 0) {
                                    JSONObject data = jsonObject_1.getJSONObject("Data");
                                    JSONArray Time = data.getJSONArray("Time");
                                    int year = (int) Time.get(0);
                                    int mouth = (int) Time.get(1);
                                    int day = (int) Time.get(2);
                                    int hour = (int) Time.get(3);
                                    int min = (int) Time.get(4);
                                    int sec = (int) Time.get(5);
                                    // The zone description has "(UTC" and ")" removed and the
                                    // remainder is appended as the offset. For example,
                                    // "(UTC+08:00)" contributes "+08:00".
                                    timeSetBean1.setTime(year + "-" + (mouth < 10 ? "0" + mouth : "" + mouth) + "-" + (day < 10 ? "0" + day : "" + day) + "T" + (hour < 10 ? "0" + hour : "" + hour) + ":" + (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec) + timeZoneDesc.replace("(UTC", "").replace(")", ""));
                                }
                                // In this case arg1 becomes 0 only after the clock call succeeds.
                                // Failure of either of the first two calls still reports 1 with
                                // the native error.
                                message.arg1 = 0;
                                i8HReplayRequsetBeanDeviceTime1.setResultData(timeSetBean1);
                            } else {
                                message.arg1 = 1;
                                message.arg2 = mI8HAPI.GetLastError();
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                case 20520: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanTime = (I8HReplayRequsetBean) message.obj;
                    byte[] bytes = new byte[1024];
                    int[] length = new int[2];
                    boolean b_result = false;
                    TimeSetBean timeSetBeanset = (TimeSetBean) i8HReplayRequsetBeanTime.getRequstData();
                    int result_settime = mI8HAPI.TranData(i8HReplayRequsetBeanTime.getUserHandler(), "frmNetNtpPara", i8HReplayRequsetBeanTime.getContext().getBytes(), bytes, length);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_IPC_SET=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
                    if (result_settime == 1) {
                        String result_string = new String(bytes, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        int s = jsonObject.getInt("Result");
                        if (s == 0) {
                            b_result = true;
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }

                    // The NTP parameters are written first, then the clock itself. b_result only
                    // ever turns true, so it ends up true if either step returned Result 0, not
                    // only when both did. A transport failure in either call still ends the case
                    // with arg1 = 1.
                    byte[] mbytes = new byte[1024];
                    int[] mlength = new int[2];
                    JSONObject jsonObject = new JSONObject();
                    String time = timeSetBeanset.getTime();
                    // The requested time must be at least 19 characters in the
                    // "yyyy-MM-ddTHH:mm:ss" layout. Characters 0–9 are the date and 11–18 the
                    // time; the separator at index 10 is skipped. A shorter string throws here,
                    // and the outer catch reports failure.
                    String[] date = time.substring(0, 10).split("-");
                    String[] time_m = time.substring(11, 19).split(":");
                    String year = "0", month = "0", day = "0", hour = "0", min = "0", sec = "0";
                    if (date.length > 0) {
                        year = date[0];
                    }
                    if (date.length > 1) {
                        // Month and day have no empty-string fallback like hour, minute and second
                        // do. They rely on the date never carrying "00" in these fields, since
                        // Integer.valueOf("") would throw.
                        if (date[1].startsWith("0")) {
                            month = date[1].replace("0", "");
                        } else {
                            month = date[1];
                        }
                    }
                    if (date.length > 2) {
                        if (date[2].startsWith("0")) {
                            day = date[2].replace("0", "");
                        } else {
                            day = date[2];
                        }
                    }
                    if (time_m.length > 0) {
                        // Only values that start with "0" are stripped, and replace removes every
                        // zero. "08" becomes "8" and "20" is left alone, but "00" becomes empty,
                        // which is why the empty check below falls back to "0".
                        if (time_m[0].startsWith("0")) {
                            hour = time_m[0].replace("0", "");
                        } else {
                            hour = time_m[0];
                        }
                        if (TextUtils.isEmpty(hour)) {
                            hour = "0";
                        }
                    }
                    if (time_m.length > 1) {
                        if (time_m[1].startsWith("0")) {
                            min = time_m[1].replace("0", "");
                        } else {
                            min = time_m[1];
                        }
                        if (TextUtils.isEmpty(min)) {
                            min = "0";
                        }
                    }
                    if (time_m.length > 2) {
                        if (time_m[2].startsWith("0")) {
                            sec = time_m[2].replace("0", "");
                        } else {
                            sec = time_m[2];
                        }
                        if (TextUtils.isEmpty(sec)) {
                            sec = "0";
                        }
                    }

                    JSONObject jsonObjectData = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(Integer.valueOf(year));
                    jsonArray.put(Integer.valueOf(month));
                    jsonArray.put(Integer.valueOf(day));
                    jsonArray.put(Integer.valueOf(hour));
                    jsonArray.put(Integer.valueOf(min));
                    jsonArray.put(Integer.valueOf(sec));
                    jsonObjectData.put("Time", jsonArray);
                    // Reads in this class send Type 0. This clock write sends Type 1 with the six
                    // time fields in year, month, day, hour, minute, second order.
                    jsonObject.put("Type", 1);
                    jsonObject.put("Dev", 1);
                    jsonObject.put("Ch", 1);
                    jsonObject.put("Data", jsonObjectData);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_IPC_SET=bytes10==" + jsonObject.toString());
                    int result_settime_10 = mI8HAPI.TranData(i8HReplayRequsetBeanTime.getUserHandler(), "frmDeviceTimeCtrl", jsonObject.toString().getBytes(), mbytes, mlength);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_IPC_SET=bytes10==" + mI8HAPI.GetLastError() + "=======" + new String(mbytes));
                    if (result_settime_10 == 1) {
                        String result_string_m = new String(mbytes, "UTF-8");
                        result_string_m = "{" + result_string_m.substring("{".length(), result_string_m.lastIndexOf("}")) + "}";
                        JSONObject jsonObject_m = new JSONObject(result_string_m);
                        int m_result = jsonObject_m.getInt("Result");
                        if (m_result == 0) {
                            b_result = true;
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }

                    message.arg1 = 0;
                    i8HReplayRequsetBeanTime.setResultData(b_result);
                    break;
                }

                case 20521: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanTime1 = (I8HReplayRequsetBean) message.obj;
                    byte[] bytes1 = new byte[1024];
                    int[] length1 = new int[2];
                    boolean b_result1 = false;
                    TimeSetBean timeSetBeanset1 = (TimeSetBean) i8HReplayRequsetBeanTime1.getRequstData();
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_NVR_SET=bytes==" + i8HReplayRequsetBeanTime1.getContext());
                    int result_settime1 = mI8HAPI.TranData(i8HReplayRequsetBeanTime1.getUserHandler(), "frmNetNtpPara", i8HReplayRequsetBeanTime1.getContext().getBytes(), bytes1, length1);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_NVR_SET=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes1));
                    if (result_settime1 == 1) {
                        String result_string = new String(bytes1, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        int s = jsonObject.getInt("Result");
                        if (s == 0) {
                            b_result1 = true;
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }

                    // As in the IPC set case, NTP parameters go first and the clock second.
                    // b_result1 is true when either step reports Result 0.
                    byte[] mbytes1 = new byte[1024];
                    int[] mlength1 = new int[2];
                    JSONObject jsonObject1 = new JSONObject();
                    String time1 = timeSetBeanset1.getTime();
                    String[] date1 = time1.substring(0, 10).split("-");
                    // Same fixed layout as the IPC set request. The date is characters 0–9 and the
                    // time is characters 11–18 of the requested time string.
                    String[] time_m1 = time1.substring(11, 19).split(":");
                    String year1 = "0", month1 = "0", day1 = "0", hour1 = "0", min1 = "0", sec1 = "0";
                    if (date1.length > 0) {
                        year1 = date1[0];
                    }
                    if (date1.length > 1) {
                        if (date1[1].startsWith("0")) {
                            month1 = date1[1].replace("0", "");
                        } else {
                            month1 = date1[1];
                        }
                    }
                    if (date1.length > 2) {
                        if (date1[2].startsWith("0")) {
                            day1 = date1[2].replace("0", "");
                        } else {
                            day1 = date1[2];
                        }
                    }
                    if (time_m1.length > 0) {
                        if (time_m1[0].startsWith("0")) {
                            hour1 = time_m1[0].replace("0", "");
                        } else {
                            hour1 = time_m1[0];
                        }
                        if (TextUtils.isEmpty(hour1)) {
                            hour1 = "0";
                        }
                    }
                    if (time_m1.length > 1) {
                        if (time_m1[1].startsWith("0")) {
                            min1 = time_m1[1].replace("0", "");
                        } else {
                            min1 = time_m1[1];
                        }
                        if (TextUtils.isEmpty(min1)) {
                            min1 = "0";
                        }
                    }
                    if (time_m1.length > 2) {
                        if (time_m1[2].startsWith("0")) {
                            sec1 = time_m1[2].replace("0", "");
                        } else {
                            sec1 = time_m1[2];
                        }
                        if (TextUtils.isEmpty(sec1)) {
                            sec1 = "0";
                        }
                    }


                    JSONObject jsonObjectData1 = new JSONObject();
                    JSONArray jsonArray1 = new JSONArray();
                    jsonArray1.put(Integer.valueOf(year1));
                    jsonArray1.put(Integer.valueOf(month1));
                    jsonArray1.put(Integer.valueOf(day1));
                    jsonArray1.put(Integer.valueOf(hour1));
                    jsonArray1.put(Integer.valueOf(min1));
                    jsonArray1.put(Integer.valueOf(sec1));
                    jsonObjectData1.put("Time", jsonArray1);
                    // The clock is written with Type 1 and the same six-field Time array as the
                    // IPC set request.
                    jsonObject1.put("Type", 1);
                    jsonObject1.put("Dev", 1);
                    jsonObject1.put("Ch", 1);
                    jsonObject1.put("Data", jsonObjectData1);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_NVR_SET=bytes10==" + jsonObject1.toString());
                    int result_settime_11 = mI8HAPI.TranData(i8HReplayRequsetBeanTime1.getUserHandler(), "frmDeviceTimeCtrl", jsonObject1.toString().getBytes(), mbytes1, mlength1);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_NVR_SET=bytes10==" + mI8HAPI.GetLastError() + "=======" + new String(mbytes1));
                    if (result_settime_11 == 1) {
                        String result_string_m = new String(mbytes1, "UTF-8");
                        result_string_m = "{" + result_string_m.substring("{".length(), result_string_m.lastIndexOf("}")) + "}";
                        JSONObject jsonObject_m = new JSONObject(result_string_m);
                        int m_result = jsonObject_m.getInt("Result");
                        if (m_result == 0) {
                            b_result1 = true;
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }

                    message.arg1 = 0;
                    i8HReplayRequsetBeanTime1.setResultData(b_result1);
                    break;
                }


                /**
                 * 设备夏令时获取
                 */

                case 20528: {

                    I8HReplayRequsetBean i8HReplayRequsetBeanDST_IPC = (I8HReplayRequsetBean) message.obj;
                    byte[] DST_IPC = new byte[1024];
                    int[] DST_IPC_length = new int[2];
                    DaylightSavingTimeBean daylightSavingTimeBean = null;
                    int result_dst_ipc = mI8HAPI.TranData(i8HReplayRequsetBeanDST_IPC.getUserHandler(), "frmDstPara", i8HReplayRequsetBeanDST_IPC.getContext().getBytes(), DST_IPC, DST_IPC_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_DST_IPC=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(DST_IPC));
                    if (result_dst_ipc == 1) {
                        String result_string = new String(DST_IPC, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject_diskformat = new JSONObject(result_string);
                        int result = jsonObject_diskformat.getInt("Result");
                        if (result == 0) {
                            daylightSavingTimeBean = new DaylightSavingTimeBean();
                            JSONObject data = jsonObject_diskformat.getJSONObject("Data");
                            daylightSavingTimeBean.setEnable(data.getInt("Enable"));
                            // The IPC reports Offset in a unit 60 times finer than the bean keeps,
                            // and integer division drops the remainder. For example, 3600 becomes
                            // 60 and 90 becomes 1. The NVR case below stores DSTBias without
                            // dividing.
                            daylightSavingTimeBean.setOffset(data.getInt("Offset") / 60);
                            daylightSavingTimeBean.setType(data.getInt("Type"));
                            DaylightSavingTimeBean.DayBean start = new DaylightSavingTimeBean.DayBean();
                            start.setMonthWeekDay(data.getJSONObject("StartDay").getString("MonthWeekDay"));
                            start.setTime(data.getJSONObject("StartDay").getString("Time"));
                            DaylightSavingTimeBean.DayBean end = new DaylightSavingTimeBean.DayBean();
                            end.setMonthWeekDay(data.getJSONObject("StopDay").getString("MonthWeekDay"));
                            end.setTime(data.getJSONObject("StopDay").getString("Time"));
                            daylightSavingTimeBean.setStartDay(start);
                            daylightSavingTimeBean.setStopDay(end);
                            daylightSavingTimeBean.getStartDay().parseMonthWeekDay();
                            daylightSavingTimeBean.getStartDay().parseTime();
                            daylightSavingTimeBean.getStopDay().parseMonthWeekDay();
                            daylightSavingTimeBean.getStopDay().parseTime();
                        }
                        // arg1 is 0 whenever the device answered. The bean is null when Result was
                        // non-zero.
                        message.arg1 = 0;
                        i8HReplayRequsetBeanDST_IPC.setResultData(daylightSavingTimeBean);

                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                /*****************************************************************
                 *
                 *nvr
                 *****************************************************************/

                case 20529: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanDST_NVR = (I8HReplayRequsetBean) message.obj;
                    byte[] DST_NVR = new byte[1024];
                    int[] DST_NVR_length = new int[2];
                    DaylightSavingTimeBean daylightSavingTimeBeanNVR = null;
                    int result_dst_nvr = mI8HAPI.TranData(i8HReplayRequsetBeanDST_NVR.getUserHandler(), "frmDDSTPara", i8HReplayRequsetBeanDST_NVR.getContext().getBytes(), DST_NVR, DST_NVR_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_DST_NVR=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(DST_NVR));
                    if (result_dst_nvr == 1) {
                        String result_string = new String(DST_NVR, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        int result = jsonObject.getInt("Result");
                        if (result == 0) {
                            daylightSavingTimeBeanNVR = new DaylightSavingTimeBean();
                            JSONObject data = jsonObject.getJSONObject("Data");
                            daylightSavingTimeBeanNVR.setEnable(data.getInt("EnableDST"));
                            // DSTBias is stored as delivered, unlike the IPC offset, which is
                            // divided by 60.
                            daylightSavingTimeBeanNVR.setOffset(data.getInt("DSTBias"));
                            daylightSavingTimeBeanNVR.setType(data.getInt("DSTMode"));
                            DaylightSavingTimeBean.DayBean start = new DaylightSavingTimeBean.DayBean();
                            JSONObject begin = data.getJSONObject("BeginPoint");
                            int mouth_b = begin.getInt("Month");
                            int week_b = begin.getInt("WeekNo");
                            int day_b = begin.getInt("WeekDate");
                            int hour_b = begin.getInt("Hour");
                            int Min_b = begin.getInt("Min");
                            String mouth_b_s = mouth_b < 10 ? "0" + mouth_b : "" + mouth_b;
                            String week_b_s = week_b < 10 ? "0" + week_b : "" + week_b;
                            String day_b_s = day_b < 10 ? "0" + day_b : "" + day_b;
                            String hour_b_s = hour_b < 10 ? "0" + hour_b : "" + hour_b;
                            String Min_b_s = Min_b < 10 ? "0" + Min_b : "" + Min_b;
                            // The NVR sends start and stop as separate numbers. They are packed
                            // into the same zero-padded digit strings that parseMonthWeekDay and
                            // parseTime read for the IPC. For example, month 3, week 2, weekday 0
                            // gives "030200", and 2:00 gives "020000".
                            start.setMonthWeekDay(mouth_b_s + week_b_s + day_b_s);
                            start.setTime(hour_b_s + Min_b_s + "00");
                            DaylightSavingTimeBean.DayBean end = new DaylightSavingTimeBean.DayBean();
                            JSONObject end_data = data.getJSONObject("EndPoint");
                            int mouth_e = end_data.getInt("Month");
                            int week_e = end_data.getInt("WeekNo");
                            int day_e = end_data.getInt("WeekDate");
                            int hour_e = end_data.getInt("Hour");
                            int Min_e = end_data.getInt("Min");
                            String mouth_e_s = mouth_e < 10 ? "0" + mouth_e : "" + mouth_e;
                            String week_e_s = week_e < 10 ? "0" + week_e : "" + week_e;
                            String day_e_s = day_e < 10 ? "0" + day_e : "" + day_e;
                            String hour_e_s = hour_e < 10 ? "0" + hour_e : "" + hour_e;
                            String Min_e_s = Min_e < 10 ? "0" + Min_e : "" + Min_e;
                            // End point uses the same packing as the start point: two digits each
                            // for month, week number and weekday, then hour, minute and "00"
                            // seconds.
                            end.setMonthWeekDay(mouth_e_s + week_e_s + day_e_s);
                            end.setTime(hour_e_s + Min_e_s + "00");
                            daylightSavingTimeBeanNVR.setStartDay(start);
                            daylightSavingTimeBeanNVR.setStopDay(end);
                            daylightSavingTimeBeanNVR.getStartDay().parseMonthWeekDay();
                            daylightSavingTimeBeanNVR.getStartDay().parseTime();
                            daylightSavingTimeBeanNVR.getStopDay().parseMonthWeekDay();
                            daylightSavingTimeBeanNVR.getStopDay().parseTime();
                        }
                        // A non-zero Result leaves the bean null while arg1 is still 0.
                        message.arg1 = 0;
                        i8HReplayRequsetBeanDST_NVR.setResultData(daylightSavingTimeBeanNVR);

                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                case 20530: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanDST_IPC_SET = (I8HReplayRequsetBean) message.obj;
                    byte[] DST_IPC_SET = new byte[1024];
                    int[] DST_IPC_SET_length = new int[2];
                    boolean b_ipc_result = false;
                    int result_dst_ipc_set = mI8HAPI.TranData(i8HReplayRequsetBeanDST_IPC_SET.getUserHandler(), "frmDstPara", i8HReplayRequsetBeanDST_IPC_SET.getContext().getBytes(), DST_IPC_SET, DST_IPC_SET_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_DST_IPC_SET=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(DST_IPC_SET));
                    if (result_dst_ipc_set == 1) {
                        String result_string = new String(DST_IPC_SET, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject_diskformat = new JSONObject(result_string);
                        int result = jsonObject_diskformat.getInt("Result");
                        // The flag, not arg1, tells whether the device accepted the
                        // daylight-saving settings.
                        if (result == 0) {
                            b_ipc_result = true;
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }
                    message.arg1 = 0;
                    i8HReplayRequsetBeanDST_IPC_SET.setResultData(b_ipc_result);
                    break;
                }

                case 20531: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanDST_NVR_SET = (I8HReplayRequsetBean) message.obj;
                    byte[] DST_NVR_SET = new byte[1024];
                    int[] DST_NVR_SET_length = new int[2];
                    boolean b_nvr_result = false;
                    int result_dst_nvr_set = mI8HAPI.TranData(i8HReplayRequsetBeanDST_NVR_SET.getUserHandler(), "frmDDSTPara", i8HReplayRequsetBeanDST_NVR_SET.getContext().getBytes(), DST_NVR_SET, DST_NVR_SET_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_DST_NVR_SET=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(DST_NVR_SET));
                    if (result_dst_nvr_set == 1) {
                        String result_string = new String(DST_NVR_SET, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject_diskformat = new JSONObject(result_string);
                        int result = jsonObject_diskformat.getInt("Result");
                        // arg1 = 0 means the device answered. b_nvr_result records whether it
                        // accepted the settings.
                        if (result == 0) {
                            b_nvr_result = true;
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }
                    message.arg1 = 0;
                    i8HReplayRequsetBeanDST_NVR_SET.setResultData(b_nvr_result);
                    break;
                }


                case 20532: {
                    StartVoiceCom i8HStartVoiceCom = (StartVoiceCom) message.obj;
                    long result_voice_com = com.ml.yunmonitord.model.StartVoiceCom(i8HStartVoiceCom.getUserId(), i8HStartVoiceCom.getChannel(), i8HStartVoiceCom.getAudioType(), i8HStartVoiceCom.getCallBack());
                    Log.e("wy", "I8H_START_VOICECOM result=" + result_voice_com + "=========" + mI8HAPI.GetLastError());
                    // A returned value of 0 means the talk session was not opened. Any other value
                    // is kept as the session handle for the later stop request.
                    if (result_voice_com == 0) {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }
                    message.arg1 = 0;
                    i8HStartVoiceCom.setResult(result_voice_com);
                    break;
                }

                case 20533: {
                    // message.obj must be the Long handle returned when the voice session was
                    // started. It is unboxed for the native call.
                    long state = mI8HAPI.StopVoiceCom((Long) message.obj);
                    if (state == 0) {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }
                    message.arg1 = 0;
                    break;
                }

                /**
                 * 停止回放
                 */
                case 20536: {
                    final I8HReplayRequsetBean i8HReplayRequsetBean_stop = (I8HReplayRequsetBean) message.obj;
                    int result_stop = mI8HAPI.StopPlayBack(i8HReplayRequsetBean_stop.getUserHandler());
                    Log.e("wy", "=I8H_REPLAY_STOP===" + mI8HAPI.GetLastError() + "====" + result_stop + "========" + i8HReplayRequsetBean_stop.getUserHandler());
                    if (result_stop == 1) {
                        message.arg1 = 0;
                        break;
                    }
                    message.arg1 = 1;
                    message.arg2 = mI8HAPI.GetLastError();
                    // Only on failure is the playback handle handed back as result data. A
                    // successful stop leaves result data untouched.
                    i8HReplayRequsetBean_stop.setResultData(i8HReplayRequsetBean_stop.getUserHandler());
                    break;
                }

                /**
                 * 回放控制
                 */
                case 20537: {
                    final I8HReplayRequsetBean i8HReplayRequsetBean_speed = (I8HReplayRequsetBean) message.obj;
                    JSONObject playbackControl = new JSONObject();
                    playbackControl.put("Speed", i8HReplayRequsetBean_speed.getChannel());
                    // The playback speed travels in the request's channel field and is sent as
                    // {"Speed": value} with command code 5.
                    int result_speed = mI8HAPI.PlayBackControl(i8HReplayRequsetBean_speed.getUserHandler(), 5, playbackControl.toString());
                    Log.e("wy", "=I8H_REPLAY_SPEED===" + mI8HAPI.GetLastError() + "====" + result_speed);
                    break;
                }
                case 20544: {
                    final I8HReplayRequsetBean i8HReplayRequsetBean_voice = (I8HReplayRequsetBean) message.obj;
                    // Here the channel field carries the playback command code and the context
                    // carries its JSON argument. The result is only logged and arg1 is not set.
                    int result_voice = mI8HAPI.PlayBackControl(i8HReplayRequsetBean_voice.getUserHandler(), i8HReplayRequsetBean_voice.getChannel(), i8HReplayRequsetBean_voice.getContext());
                    Log.e("wy", "=I8H_REPLAY_VOICE===" + mI8HAPI.GetLastError() + "====" + result_voice);
                    break;
                }
                case 20545: {
                    final I8HReplayRequsetBean i8HReplayRequsetBean_pause = (I8HReplayRequsetBean) message.obj;
                    JSONObject pauseplayback = new JSONObject();
                    // The command code again comes from the channel field. Its argument is the
                    // empty JSON object "{}".
                    int result_pause = mI8HAPI.PlayBackControl(i8HReplayRequsetBean_pause.getUserHandler(), i8HReplayRequsetBean_pause.getChannel(), pauseplayback.toString());
                    Log.e("wy", "=I8H_REPLAY_PAUSE===" + mI8HAPI.GetLastError() + "====" + result_pause);
                    break;
                }
                case 20546: {
                    final I8HReplayRequsetBean i8HReplayRequsetBean_cap = (I8HReplayRequsetBean) message.obj;
                    byte[] body = new byte[1024 * 1024 * 2];
                    int[] bodysize = new int[2];
                    int result_cap = mI8HAPI.CaptureJPEGPicture(i8HReplayRequsetBean_cap.getUserHandler(), i8HReplayRequsetBean_cap.getChannel(), body, bodysize);
                    if (result_cap != 1) {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    } else {
                        // Only the first bodysize[0] bytes of the 2 MB buffer are image data. The
                        // file path comes from the request's context.
                        byte[] resultData = Arrays.copyOfRange(body, 0, bodysize[0]);
                        File jpeg = new File(i8HReplayRequsetBean_cap.getContext());
                        // The stream is closed by try-with-resources. A write failure is only
                        // printed, and arg1 is still set to 0 below.
                        try (FileOutputStream fos = new FileOutputStream(jpeg)) {
                            fos.write(resultData, 0, resultData.length);
                            fos.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On success arg2 is set to the capture call's return value, which is 1
                        // here.
                        message.arg1 = 0;
                        message.arg2 = result_cap;
                    }

                    Log.e("wy", "=I8H_REPLAY_SCREE_SHOT===" + mI8HAPI.GetLastError() + "====" + result_cap + "======" + i8HReplayRequsetBean_cap.getContext());
                    break;
                }

                /**
                 * 回放
                 */
                case 20547: {
                    final I8HReplayRequsetBean result_replayRequsetBean_ipc = (I8HReplayRequsetBean) message.obj;
                    Log.e("wy", "I8H_REPLAY_START_IPC stat:" + result_replayRequsetBean_ipc.getContext());
                    long result_start_ipc = mI8HAPI.PlayBackByTimev2(result_replayRequsetBean_ipc.getUserHandler(), result_replayRequsetBean_ipc.getContext(), result_replayRequsetBean_ipc.getRequstData());
                    Log.e("wy", "I8H_REPLAY_START_IPC===" + mI8HAPI.GetLastError() + "======" + result_start_ipc);
                    // arg1 is 0 regardless of the returned value. Callers must judge success from
                    // the handle stored as result data.
                    message.arg1 = 0;
                    result_replayRequsetBean_ipc.setResultData(result_start_ipc);
                    break;
                }
                case 20548: {
                    final I8HReplayRequsetBean result_replayRequsetBean_nvr = (I8HReplayRequsetBean) message.obj;
                    Log.e("wy", "I8H_REPLAY_START_NVR stat:" + result_replayRequsetBean_nvr.getContext());
                    long result_start_nvr = mI8HAPI.PlayBackByTimev2(result_replayRequsetBean_nvr.getUserHandler(), result_replayRequsetBean_nvr.getContext(), result_replayRequsetBean_nvr.getRequstData());
                    Log.e("wy", "I8H_REPLAY_START_NVR===" + mI8HAPI.GetLastError() + "======" + result_start_nvr);
                    // As in the IPC case, success is not checked here. The returned handle is
                    // handed back for the caller to judge.
                    message.arg1 = 0;
                    result_replayRequsetBean_nvr.setResultData(result_start_nvr);
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception not caught inside a case ends up here, such as a missing JSON key, a
            // failed cast or a truncated reply. arg2 then holds the last native error, which
            // reflects the last native call rather than the exception itself.
            message.arg1 = 1;
            message.arg2 = mI8HAPI.GetLastError();
            Log.e("wy", "=========" + e.toString());
        }
        return message;
    }

}
