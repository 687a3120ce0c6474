package com.ml.yunmonitord.controller;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.model.ChannelListInfoBean;
import com.ml.yunmonitord.model.NetCardInfoBean;
import com.ml.yunmonitord.model.TimeSetBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes device settings through I8HAPI.TranData. Each request is a JSON object with
 * Type, Dev, Ch and Data, and every request here uses Dev 1 and Ch 1.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack
{
    Gson mGson;
    I8HAPI mI8HAPI;

    /**
     * 获取网卡信息
     */
    public NetCardInfoBean getNetInfo4NVR(long loginID,String networkCard) {
        // A zero loginID counts as no session, so null is returned without a request.
        if(loginID == 0)
            return null;
        NetCardInfoBean netCardInfoBean = null;
        byte[] ret = new byte[1024];
        int[] len = new int[2];
        //前端交互中转字符串
        JSONObject jsonObject = new JSONObject();;
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("NetworkCardIdx",networkCard);
            int bGet = 0;//0：获取  1：设置
            jsonObject.put("Type",bGet);
            jsonObject.put("Dev",1);
            jsonObject.put("Ch",1);
            jsonObject.put("Data",jsonData);
            Log.e("wy", "getNetInfo4NVR===jsonObject===" +jsonObject.toString());
            int bRet = I8HAPI.TranData(loginID,"frmNetSetting_multi", jsonObject.toString().getBytes(),
                    ret, len);
            Log.e("wy", "=getNetInfo4NVR=bytes==" +I8HAPI.GetLastError()+
                    "=======" + new String(ret));
            // Data is read only when TranData returns 1 and the device reports Result 0. Otherwise
            // null is returned.
            if(bRet == 1)
            {
                int result = 0;
                String tmp = new String(ret,"UTF-8");
                // Keeps the text from the second character up to the last "}" and puts the braces
                // back, so buffer bytes after the JSON are dropped. With no "}" present,
                // lastIndexOf gives -1, substring throws and the catch below takes over.
                tmp = tmp.substring("{".length(),tmp.lastIndexOf("}"));
                tmp = "{"+tmp +"}";
                jsonObject = new JSONObject(tmp);
                result = jsonObject.getInt("Result");
                if(result == 0)
                {
                    // The bean is assigned before its fields are read. A missing key throws into
                    // the catch, and the partly filled bean is returned.
                    netCardInfoBean = new NetCardInfoBean();
                    JSONObject data = jsonObject.getJSONObject("Data");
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netCardInfoBean;
    }



    /**
     * 获取通道基本信息
     * type为1时读取单通道(CH01)的码流，否则读取全部通道的码流
     */
    public ChannelListInfoBean getChannelInfo(long loginID, int type) {
        // Null only for a zero loginID. Otherwise a bean is always returned, and its channel
        // status stays unset if an exception occurs before it is stored.
        if(loginID == 0)
            return null;
        ChannelListInfoBean channelListInfoBean = new ChannelListInfoBean();
        byte[] ret = new byte[1024];
        int[] len = new int[2];
        // Type 1 reads the main and sub bitrate of channel 1 with AbilityType 0 and 1, then looks
        // their names up in the compression ability table.
        if(type == 1)
        {
            List<ChannelListInfoBean.ChannelStatusBean> channelStatusBeans =
                    new ArrayList<ChannelListInfoBean.ChannelStatusBean>();
            ChannelListInfoBean.ChannelStatusBean channelStatusBean =
                    new ChannelListInfoBean.ChannelStatusBean();

            int mainBitrate = 0;
            String mainRate = "";
            int subBitrate = 0;
            String subRate = "";
            JSONObject jsonObject;
            try {
                //主码流
                jsonObject = new JSONObject();
                JSONObject jsonData = new JSONObject();
                jsonData.put("AbilityType",0x0);
                jsonObject.put("Type",0);
                jsonObject.put("Dev",1);
                jsonObject.put("Ch",1);
                jsonObject.put("Data",jsonData);
                int result = I8HAPI.TranData(loginID,"frmVideoIPCSetPara", jsonObject.toString().getBytes(),
                        ret, len);
                Log.e("wy", "=getChannelInfo=bytes==" +I8HAPI.GetLastError()+
                        "=======" + new String(ret));
                String tmp = "";
                if(result == 1) {
                    tmp = new String(ret, "UTF-8");
                    tmp = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                    tmp = "{" + tmp + "}";
                    jsonObject = new JSONObject(tmp);
                    result = jsonObject.getInt("Result");
                    if (result == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        mainBitrate = data.getInt("VideoBitrate");
                        // The AND keeps only the sign bit, so the test holds exactly when the top
                        // bit of VideoBitrate is set, and only then is a rate text made. Example:
                        // 0x80000400 passes, is masked to 1024 and gives "1024Kbps".
                        if ((mainBitrate & 0x80000000) < 0)
                        {
                            mainBitrate = mainBitrate & 0x7FFFFFFF;
                            mainRate = mainBitrate+"Kbps";
                        }
                    }
                }

                //子码流
                ret = new byte[1024];
                len = new int[2];
                jsonObject = new JSONObject();
                jsonData = new JSONObject();
                jsonData.put("AbilityType",0x1);
                jsonObject.put("Type",0);
                jsonObject.put("Dev",1);
                jsonObject.put("Ch",1);
                jsonObject.put("Data",jsonData);
                result = I8HAPI.TranData(loginID,"frmVideoIPCSetPara", jsonObject.toString().getBytes(),
                        ret, len);
                Log.e("wy", "=getChannelInfo=bytes==" +I8HAPI.GetLastError()+
                        "=======" + new String(ret));
                tmp = "";
                if(result == 1) {
                    tmp = new String(ret, "UTF-8");
                    tmp = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                    tmp = "{" + tmp + "}";
                    jsonObject = new JSONObject(tmp);
                    result = jsonObject.getInt("Result");
                    if (result == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        subBitrate = data.getInt("VideoBitrate");
                        if ((subBitrate & 0x80000000) < 0)
                        {
                            subBitrate = subBitrate & 0x7FFFFFFF;
                            subRate = subBitrate+"Kbps";
                        }
                    }
                }

                Log.e("wy", "=getChannelInfo=main==" +mainBitrate+"=======" + subBitrate);
                ret = new byte[1024];
                len = new int[2];
                jsonObject = new JSONObject();
                jsonData = new JSONObject();
                jsonData.put("AbilityType",0x0);
                jsonObject.put("Type",0);
                jsonObject.put("Dev",1);
                jsonObject.put("Ch",1);
                jsonObject.put("Data",jsonData);
                result = I8HAPI.TranData(loginID,"frmVideoCompressAbility", jsonObject.toString().getBytes(),
                        ret, len);
                Log.e("wy", "=getChannelInfo=bytes==" +I8HAPI.GetLastError()+
                        "=======" + new String(ret));
                tmp = "";
                if(result == 1) {
                    tmp = new String(ret, "UTF-8");
                    tmp = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                    tmp = "{" + tmp + "}";
                    jsonObject = new JSONObject(tmp);
                    result = jsonObject.getInt("Result");
                    if (result == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        // Each entry is [name, value]. A matching value replaces the "Kbps" text
                        // from the first two requests with the entry's name. With no match the
                        // earlier text stays, which is still "" when the top bit was clear.
                        JSONArray jsonArray = data.getJSONArray("Bitrate");
                        Map<String, JSONArray> stringMap = new HashMap<>();
                        // 每项为 [码率名称, 码率值]，按码率值匹配名称
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray array = jsonArray.getJSONArray(i);
                            if(mainBitrate == (Integer)array.get(1))
                            {
                                mainRate = (String) array.get(0);
                            }
                            if(subBitrate == (Integer)array.get(1))
                            {
                                subRate = (String) array.get(0);
                            }
                        }
                        channelStatusBean.setStatus(1);
                        channelStatusBean.setChannel(1);
                        channelStatusBean.setChannelName("CH01");
                        channelStatusBean.setMainRate(mainRate);
                        channelStatusBean.setSubRate(subRate);

                    }
                }
                // The entry is added even when the ability request fails. In that case it carries
                // none of the values set above.
                channelStatusBeans.add(channelStatusBean);
                channelListInfoBean.setChannelStatus(channelStatusBeans);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("wy", "=Exception===" + e.toString());
            }

        }
        else
        {
            try {
                JSONObject jsonObject = new JSONObject();
                // The same request layout as the other reads, with an empty Data object. The
                // device returns one BitrateInfo entry per channel.
                int bGet = 0;//0：获取
                jsonObject.put("Type",bGet);
                jsonObject.put("Dev",1);
                jsonObject.put("Ch",1);
                jsonObject.put("Data", new JSONObject());
                Log.e("wy", "getChannelInfo===jsonObject===" +jsonObject.toString());
                int bRet = I8HAPI.TranData(loginID,"frmBitRate", jsonObject.toString().getBytes(),
                        ret, len);
                Log.e("wy", "=getChannelInfo=bytes==" +I8HAPI.GetLastError()+
                        "=======" + new String(ret));
                if(bRet == 1)
                {
                    int result = 0;
                    String tmp = new String(ret,"UTF-8");
                    tmp = tmp.substring("{".length(),tmp.lastIndexOf("}"));
                    tmp = "{"+tmp +"}";
                    jsonObject = new JSONObject(tmp);
                    result = jsonObject.getInt("Result");
                    if(result == 0)
                    {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        JSONArray jsonarray = data.getJSONArray("BitrateInfo");
                        List<ChannelListInfoBean.ChannelStatusBean> channelStatusBeans =
                                new ArrayList<ChannelListInfoBean.ChannelStatusBean>();
                        for(int i=0;i<jsonarray.length();i++)
                        {
                            ChannelListInfoBean.ChannelStatusBean channelStatusBean =
                                    new ChannelListInfoBean.ChannelStatusBean();
                            JSONObject itemobject = jsonarray.getJSONObject(i);
                            String channelNm = "";
                            // Names are padded to two digits: index 0 gives CH01 and index 9 gives
                            // CH10.
                            if((i+1) < 10)
                                channelNm = "CH0"+(i+1);
                            else
                                channelNm = "CH"+(i+1);
                            channelStatusBean.setStatus(1);
                            channelStatusBean.setChannel(i+1);
                            channelStatusBean.setChannelName(channelNm);
                            channelStatusBean.setMainRate( itemobject.getInt("MainRate_kb")+"Kbs");
                            channelStatusBean.setSubRate(itemobject.getInt("AuxRate_kb")+"Kbs");
                            channelStatusBeans.add(channelStatusBean);
                        }
                        channelListInfoBean.setChannelStatus(channelStatusBeans);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("wy", "=Exception===" + e.toString());
            }
        }
        return channelListInfoBean;
    }




    /**
     * 获取时间配置
     */
    public TimeSetBean getTimeConfig(long loginID) {
        // Null only for a zero loginID. Otherwise a bean is returned, filled only by the steps
        // that succeed.
        if(loginID == 0)
            return null;
        TimeSetBean mTimeSetBean = new TimeSetBean();
        byte[] ret = new byte[1024];
        int[] len = new int[2];
        try {
            JSONObject mJSONObject = new JSONObject();
            //NTP配置信息
            mJSONObject.put("Type",0);
            mJSONObject.put("Dev",1);
            mJSONObject.put("Ch",1);
            mJSONObject.put("Data",new JSONObject());
            int result = I8HAPI.TranData(
                    loginID,                        // 登陆成功后返回值
                    "frmNetNtpPara",    // 接口名称
                    mJSONObject.toString().getBytes(),
                    // 保存设置的内容，json格式
                    ret,        // 返回值，json格式
                    len);
            Log.e("wy", "=getTimeConfig=bytes==" +I8HAPI.GetLastError()+
                    "=======" + new String(ret));
            // hourSpan and minuteSpan carry the NTP offset into the time string built below. They
            // stay 0 when the NTP read fails.
            int result10 = 0;
            String tmp = "";
            int hourSpan = 0;
            int minuteSpan = 0;
            if(result == 1) {
                tmp = new String(ret,"UTF-8");
                tmp = tmp.substring("{".length(),tmp.lastIndexOf("}"));
                tmp = "{"+tmp +"}";
                mJSONObject = new JSONObject(tmp);
                result10 = mJSONObject.getInt("Result");
                if(result10 == 0) {

                    int nHour = 0;//nHour: x/60
                    int nMinute = 0;//nMinute: x%60
                    JSONObject data = mJSONObject.getJSONObject("Data");
                    nHour = data.getInt("TimeOffsetHour");
                    nMinute = data.getInt("TimeOffsetMinute");
                    mTimeSetBean.setEnableNTP(data.getInt("EnableNTP"));
                    mTimeSetBean.setNTPServer(data.getString("NTPServer"));
                    mTimeSetBean.setTimeInterval(data.getInt("TimeInterval"));
                    // The zone is kept in minutes: 8 h 0 min gives 480, and 5 h 30 min gives 330.
                    // setTimeConfig splits it back with /60 and %60.
                    mTimeSetBean.setTimeZone(nHour*60+nMinute);
                    hourSpan = nHour;
                    minuteSpan = nMinute;
                }
            }

            //时间
            ret = new byte[1024];
            len = new int[2];
            mJSONObject = new JSONObject();
            mJSONObject.put("Type",0);
            mJSONObject.put("Dev",1);
            mJSONObject.put("Ch",1);
            mJSONObject.put("Data",new JSONObject());
            result = I8HAPI.TranData(
                    loginID,                        // 登陆成功后返回值
                    "frmDeviceTimeCtrl",    // 接口名称
                    mJSONObject.toString().getBytes(),
                    // 保存设置的内容，json格式
                    ret,        // 返回值，json格式
                    len);
            Log.e("wy", "=getChannelInfo=bytes10==" +I8HAPI.GetLastError()+
                    "=======" + new String(ret));
            result10 = 0;
            tmp = "";
            if(result == 1) {
                tmp = new String(ret,"UTF-8");
                tmp = tmp.substring("{".length(),tmp.lastIndexOf("}"));
                tmp = "{"+tmp +"}";
                mJSONObject = new JSONObject(tmp);
                result10 = mJSONObject.getInt("Result");
                if(result10 == 0) {
                    JSONObject data = mJSONObject.getJSONObject("Data");
                    JSONArray jsonArray = data.getJSONArray("Time");
                    // The order in "Time" is year, month, day, hour, minute, second. Each entry
                    // must be an Integer or the cast throws.
                    int year = (int) jsonArray.get(0);
                    int month = (int) jsonArray.get(1);
                    int day = (int) jsonArray.get(2);
                    int hour = (int) jsonArray.get(3);
                    int minute = (int) jsonArray.get(4);
                    int second = (int) jsonArray.get(5);

                    String nowDate = year+"-"+(month < 10 ? "0"+month : ""+month)+"-"+(day < 10 ? "0"+day : ""+day);

                    String nowTime = (hour < 10 ? "0"+hour : ""+hour)+":"+(minute < 10 ? "0"+minute : ""+minute)
                            +":"+(second < 10 ? "0"+second : ""+second);


                    // Builds yyyy-MM-ddTHH:mm:ss+hh:mm. Month 1 and hour 9 are padded to 01 and
                    // 09, and an offset of 8 h 0 min becomes +08:00.
                    nowDate += "T"+nowTime+"+"+(hourSpan < 10 ? "0"+hourSpan : ""+hourSpan)+
                            ":"+(minuteSpan < 10 ? "0"+minuteSpan : ""+minuteSpan);
                    mTimeSetBean.setTime(nowDate);
                }
            }
            // This runs after the bean is filled, so an exception here still returns the filled
            // bean.
            Log.e("wy", "=getChannelInfo=mTimeSetBean==" +mGson.toJson(mTimeSetBean));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wy", "=Exception===" + e.toString());
        }
        return mTimeSetBean;
    }


    /**
     * 设置时间配置
     */
    public boolean setTimeConfig(long loginID,TimeSetBean timeSetBean) {

        // Returns false for a zero login or a null bean, with no request sent.
        if(loginID == 0)
            return false;
        if(timeSetBean == null)
            return false;

        boolean result = false;

        byte[] ret = new byte[1024];
        int[] len = new int[2];
        try {
            //NTP配置信息
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonData = new JSONObject();
            jsonData.put("EnableNTP",timeSetBean.getEnableNTP());
            jsonData.put("NTPServer",timeSetBean.getNTPServer());
            jsonData.put("TimeInterval",timeSetBean.getTimeInterval());
            // This undoes the getTimeConfig packing: 330 becomes TimeOffsetHour 5 and
            // TimeOffsetMinute 30.
            jsonData.put("TimeOffsetHour",timeSetBean.getTimeZone()/60);
            jsonData.put("TimeOffsetMinute",timeSetBean.getTimeZone()%60);
            // Type 1 is a set request; the reads above use 0.
            jsonObject.put("Type",1);
            jsonObject.put("Dev",1);
            jsonObject.put("Ch",1);
            jsonObject.put("Data",jsonData);
            Log.e("wy", "=setTimeConfig=bytes==" +jsonObject.toString());
            int result10 = I8HAPI.TranData(loginID,"frmNetNtpPara", jsonObject.toString().getBytes(),
                    ret, len);
            Log.e("wy", "=setTimeConfig=bytes==" +I8HAPI.GetLastError()+
                    "=======" + new String(ret));
            String tmp = "";
            if(result10 == 1) {
                tmp = new String(ret,"UTF-8");
                tmp = tmp.substring("{".length(),tmp.lastIndexOf("}"));
                tmp = "{"+tmp +"}";
                jsonObject = new JSONObject(tmp);
                int result2 = jsonObject.getInt("Result");
                if(result2 == 0) {
                    result = true;
                }
                else
                    result = false;
            }
            else
            {
                result = false;
            }

            //时间
            ret = new byte[1024];
            len = new int[2];
            JSONObject mJSONObject = new JSONObject();

            // getTime() must have at least 19 characters in the form yyyy-MM-ddTHH:mm:ss. A
            // shorter string throws here, the catch skips the time request, and the outcome of the
            // NTP step is returned.
            String[] dateNtp1 = timeSetBean.getTime().substring(0,10).split("-");
            String[] timeNtp1  = timeSetBean.getTime().substring(11,19).split(":");
            String timeYear = "0";
            String timeMonth = "0";
            String timeDay = "0";
            String timeHour = "0";
            String timeMin  = "0";
            String timesec  = "0";
            if(dateNtp1.length>0)
            {
                timeYear = dateNtp1[0];
            }
            if(dateNtp1.length>1)
            {
                if(dateNtp1[1].startsWith("0"))
                    timeMonth = dateNtp1[1].replace("0","");
                else
                    timeMonth = dateNtp1[1];
            }
            if(dateNtp1.length>2)
            {
                if(dateNtp1[2].startsWith("0"))
                    timeDay = dateNtp1[2].replace("0","");
                else
                    timeDay = dateNtp1[2];
            }
            if(timeNtp1.length>0)
            {
                if(timeNtp1[0].startsWith("0"))
                    timeHour = timeNtp1[0].replace("0","");
                else
                    timeHour = timeNtp1[0];
                // "00".replace("0","") gives an empty string, so it falls back to "0" before
                // Integer.valueOf.
                if(TextUtils.isEmpty(timeHour))
                {
                    timeHour = "0";
                }
            }
            if(timeNtp1.length>1)
            {
                if(timeNtp1[1].startsWith("0"))
                    timeMin = timeNtp1[1].replace("0","");
                else
                    timeMin = timeNtp1[1];
                if(TextUtils.isEmpty(timeMin))
                {
                    timeMin = "0";
                }
            }
            if(timeNtp1.length>2)
            {
                if(timeNtp1[2].startsWith("0"))
                    timesec = timeNtp1[2].replace("0","");
                else
                    timesec = timeNtp1[2];
                if(TextUtils.isEmpty(timesec))
                {
                    timesec = "0";
                }
            }
            JSONObject data = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(Integer.valueOf(timeYear));
            jsonArray.put(Integer.valueOf(timeMonth));
            jsonArray.put(Integer.valueOf(timeDay));
            jsonArray.put(Integer.valueOf(timeHour));
            jsonArray.put(Integer.valueOf(timeMin));
            jsonArray.put(Integer.valueOf(timesec));
            data.put("Time",jsonArray);
            mJSONObject.put("Type",1);
            mJSONObject.put("Dev",1);
            mJSONObject.put("Ch",1);
            mJSONObject.put("Data",data);
            Log.e("wy", "=setTimeConfig=bytes10==" +mJSONObject.toString());
            int resultNTP = I8HAPI.TranData(
                    loginID,                        // 登陆成功后返回值
                    "frmDeviceTimeCtrl",    // 接口名称
                    mJSONObject.toString().getBytes(),
                    // 保存设置的内容，json格式
                    ret,        // 返回值，json格式
                    len);
            Log.e("wy", "=setTimeConfig=bytes10==" +I8HAPI.GetLastError()+
                    "=======" + new String(ret));
            // result still holds the NTP step's outcome. Success here sets it true; failure here
            // leaves it as it was.
            result10 = 0;
            tmp = "";
            if(resultNTP == 1) {
                tmp = new String(ret,"UTF-8");
                tmp = tmp.substring("{".length(),tmp.lastIndexOf("}"));
                tmp = "{"+tmp +"}";
                mJSONObject = new JSONObject(tmp);
                result10 = mJSONObject.getInt("Result");
                if(result10 == 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wy", "=Exception===" + e.toString());
        }

        return result;
    }

}
