package com.ml.yunmonitord.controller;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.model.AudioBean;
import com.ml.yunmonitord.model.DiskParam;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.NetCardCollectionBean;
import com.ml.yunmonitord.model.NetCardInfoBean;
import com.ml.yunmonitord.model.PersonBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps direct-link device requests sent through I8HAPI.TranData. Every request is a JSON envelope
 * of Type, Dev, Ch and Data, with Type 1 in the set methods and 0 elsewhere. A TranData return of
 * 1 is treated as success. A link handle of 0 means no link: every method except startRealPlay
 * then returns its default without calling the SDK.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack{
    /**
     * Every SDK call below goes through this field, so it must be set before a link is used.
     */
    I8HAPI mI8HAPI;
    /**
     * Needed by the Gson-based get and set methods and by the logging in getNetCard4NVR.
     */
    Gson mGson;
    Map<String, I8HDeviceInfo> map;

    //=====================AudioPara=====================
    public AudioBean getAudioPara(long lLink, int channel) {
        if (lLink == 0) {
            return null;
        }
        AudioBean mAudioBean = null;
        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channel);
            // Reads send an empty Data object.
            jsonObject.put("Data", new JSONObject());
            Log.e("wy", "getAudioPara===jsonObject===" + jsonObject.toString());
            int iResult = mI8HAPI.TranData(lLink, "frmAudioPara", jsonObject.toString().getBytes(), bytes, len);
            Log.e("wy", "=getAudioPara=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult == 1) {
                String tmp = new String(bytes, "UTF-8");
                // The reply sits in a fixed 1024-byte buffer, and the bytes after the JSON are
                // still zero. So everything after the last closing brace is dropped, and the first
                // character is taken to be the opening brace. For example, {"Result":0} followed
                // by zero bytes gives substring(1, 11) = "Result":0, which is wrapped back into
                // {"Result":0}. If the buffer holds no closing brace, lastIndexOf returns -1 and
                // substring throws. The catch then leaves the default return value.
                String json = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                json = "{" + json + "}";
                mAudioBean = mGson.fromJson(json, AudioBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAudioBean;
    }

    /**
     * Sends dataBean, serialized by Gson, as Data and returns the device's Result field. Returns
     * -1 for a zero link, a failed transfer or an unparsable reply.
     */
    public int setAudioPara(long lLink, int channel, AudioBean.DataBean dataBean) {
        if (lLink == 0) {
            return -1;
        }
        int result = -1;
        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("Type", 1);
            params.put("Dev", 1);
            params.put("Ch", channel);
            params.put("Data", dataBean);
            String jsonStr = mGson.toJson(params);
            Log.e("wy", "setAudioPara===jsonObject===" + jsonStr);
            int iResult = mI8HAPI.TranData(lLink, "frmAudioPara", jsonStr.getBytes(), bytes, len);
            Log.e("wy", "=setAudioPara=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult == 1) {
                String tmp = new String(bytes, "UTF-8");
                String json = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                json = "{" + json + "}";
                JSONObject jsonObject = new JSONObject(json);
                result = jsonObject.getInt("Result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //======================================RealPlay========================================
    public long startRealPlay(long lLink, String channelName, String streamName, int iChn, Fragment fragment){
        long lResult = -1;
        // The extra info is built by hand; for example, iChn 2 gives {"Channel": 2,"LinkMode":0}.
        String mRealPlayExtranInfo = "{\"Channel\": " + iChn + ",\"LinkMode\":0}";
        Log.i("wy", "realplay begin(" + mRealPlayExtranInfo + ")-------" + lLink);
        lResult = mI8HAPI.RealPlay(lLink, channelName, streamName, mRealPlayExtranInfo, fragment);
        Log.i("wy", "realplay end(" + mRealPlayExtranInfo + ")" + lResult + ":" + mI8HAPI.GetLastError());
        return  lResult;
    }

    /**
     * A zero link is ignored. Otherwise the SDK result is only logged.
     */
    public void stopRealPlay(long lLink){
        if (lLink == 0) {
            return ;
        }

        int ret = mI8HAPI.StopRealPlay(lLink);
        Log.i("wy", "realplay end(" + ret + ")" + lLink + ":" + mI8HAPI.GetLastError());
    }

    //======================================PersonCfg========================================
    public PersonBean getPersonCfg(long lLink, int channel) {
        if (lLink == 0) {
            return null;
        }
        PersonBean mPersonBean = null;
        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channel);
            jsonObject.put("Data", new JSONObject());
            Log.e("wy", "getPersonCfg===jsonObject===" + jsonObject.toString());
            int iResult = mI8HAPI.TranData(lLink, "frmVideoPersonPara", jsonObject.toString().getBytes(), bytes, len);
            Log.e("wy", "=getPersonCfg=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult == 1) {
                String tmp = new String(bytes, "UTF-8");
                String json = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                json = "{" + json + "}";
                mPersonBean = mGson.fromJson(json, PersonBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPersonBean;
    }

    /**
     * Same as setAudioPara, but against frmVideoPersonPara. -1 covers a zero link, a failed
     * transfer and an unparsable reply.
     */
    public int setPersonCfg(long lLink, int channel, PersonBean.DataBean dataBean) {
        if (lLink == 0) {
            return -1;
        }
        int result = -1;
        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("Type", 1);
            params.put("Dev", 1);
            params.put("Ch", channel);
            params.put("Data", dataBean);
            String jsonStr = mGson.toJson(params);
            Log.e("wy", "setPersonCfg===jsonObject===" + jsonStr);
            int iResult = mI8HAPI.TranData(lLink, "frmVideoPersonPara", jsonStr.getBytes(), bytes, len);
            Log.e("wy", "=setPersonCfg=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult == 1) {
                String tmp = new String(bytes, "UTF-8");
                String json = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                json = "{" + json + "}";
                JSONObject jsonObject = new JSONObject(json);
                result = jsonObject.getInt("Result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //======================================getDeviceBaseInfo========================================
    public String[] getDeviceBaseInfo(long lLink, int deviceType) {
        String[] deviceInfo = {"", ""};
        if (lLink == 0) {
            return deviceInfo;
        }
        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            // Device-wide queries always address channel 1.
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());
            Log.e("wy", "getDeviceBaseInfo===jsonObject===" + jsonObject.toString());
            int iResult = mI8HAPI.TranData(lLink, "frmDevicePara", jsonObject.toString().getBytes(), bytes, len);
            Log.e("wy", "=getDeviceBaseInfo=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult == 1) {
                String tmp = new String(bytes, "UTF-8");
                String json = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                json = "{" + json + "}";
                JSONObject mJsonObj = new JSONObject(json);
                int Result = mJsonObj.getInt("Result");
                if (Result == 0) {
                    JSONObject Data = mJsonObj.getJSONObject("Data");
                    // deviceType 1 reports name and version in one reply. Any other type needs a
                    // second GetFactoryInfo request for the version, which is then prefixed with
                    // "V".
                    if (deviceType == 1) {
                        String SoftwareVersion = Data.getString("SoftwareVersion");
                        String DVRName= Data.getString("DVRName");
                        deviceInfo[0] = SoftwareVersion;
                        deviceInfo[1] = DVRName;
                    } else {
                        String DVRName = Data.getString("DVRName");
                        deviceInfo[1] = DVRName;

                        byte[] bytes2 = new byte[1024];
                        int[] len2 = new int[2];
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("Type", 0);
                        jsonObject2.put("Dev", 1);
                        jsonObject2.put("Ch", 1);
                        jsonObject2.put("Data", new JSONObject());

                        int iResult2 = mI8HAPI.TranData(lLink, "GetFactoryInfo", jsonObject2.toString().getBytes(), bytes2, len2);
                        Log.e("wy", "=getDeviceBaseInfo=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes2));
                        if (iResult2 == 1) {
                            String tmp2 = new String(bytes2, "UTF-8");
                            String json2 = tmp2.substring("{".length(), tmp2.lastIndexOf("}"));
                            json2 = "{" + json2 + "}";
                            JSONObject mJsonObj2 = new JSONObject(json2);
                            int Result2 = mJsonObj2.getInt("Result");
                            if (Result2 == 0) {
                                JSONObject Data2 = mJsonObj2.getJSONObject("Data");
                                String SoftwareVersion = Data2.getString("SoftwareVersion");
                                // If the second request fails, index 1 keeps the name and index 0
                                // stays empty.
                                deviceInfo[0] = "V" + SoftwareVersion;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    //======================================getDiskInfo========================================
    public List<DiskParam.DataBean.HDInfoListBean> getDiskInfo(long lLink) {
        List<DiskParam.DataBean.HDInfoListBean> hdInfoList = new ArrayList<>();
        if (lLink == 0) {
            return hdInfoList;
        }

        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());
            Log.e("wy", "getDiskInfo===jsonObject===" + jsonObject.toString());
            int iResult = mI8HAPI.TranData(lLink, "frmGetHDInfo", jsonObject.toString().getBytes(), bytes, len);
            Log.e("wy", "=getDiskInfo=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult == 1) {
                String tmp = new String(bytes, "UTF-8");
                String json = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                json = "{" + json + "}";
                JSONObject mJsonObj = new JSONObject(json);
                int Result = mJsonObj.getInt("Result");
                if (Result == 0) {
                    JSONObject Data = mJsonObj.getJSONObject("Data");
                    JSONArray HDInfoList = Data.getJSONArray("HDInfoList");
                    for (int i = 0; i < HDInfoList.length(); i++) {
                        JSONObject hdInfo = HDInfoList.getJSONObject(i);
                        DiskParam.DataBean.HDInfoListBean hdInfoListBean = new DiskParam.DataBean.HDInfoListBean();
                        if(hdInfo.has("HDType")) hdInfoListBean.setHDType(hdInfo.getInt("HDType"));
                        // When an entry has both keys, DiskType is applied second and overwrites
                        // HDType, since both go into the same field.
                        if(hdInfo.has("DiskType")) hdInfoListBean.setHDType(hdInfo.getInt("DiskType"));
                        // A missing Capacity, HDNo or FreeSpace throws. Disks already added stay
                        // in the returned list, and the later ones are lost.
                        int Capacity = hdInfo.getInt("Capacity");
                        hdInfoListBean.setHDNo(hdInfo.getInt("HDNo"));
                        hdInfoListBean.setCapacity(Capacity);
                        hdInfoListBean.setFreeSpace(hdInfo.getInt("FreeSpace"));
                        // Slots with zero or negative capacity are left out, so a list index is
                        // not a disk number; use HDNo instead.
                        if (Capacity > 0) {
                            hdInfoList.add(hdInfoListBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hdInfoList;
    }

    //======================================HDFormat========================================
    public boolean setDiskFormat(long lLink, int diskNo, int diskType, int deviceType) {
        if (lLink == 0) {
            return false;
        }
        boolean result = false;

        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        try {
            JSONObject jsonObject = new JSONObject();
            // The two device types expect different FormatList shapes. Type 1 takes bare disk
            // numbers. Other types take objects with DiskType and DiskId, plus a count in
            // FormatNum that is 1 because exactly one disk is sent.
            if(deviceType == 1) {
                JSONObject Data = new JSONObject();
                JSONArray FormatList = new JSONArray();
                FormatList.put(diskNo);
                Data.put("FormatList", FormatList);
                jsonObject.put("Type", 0);
                jsonObject.put("Dev", 1);
                jsonObject.put("Ch", 1);
                jsonObject.put("Data", Data);
            } else {
                JSONObject Data = new JSONObject();
                JSONArray FormatList = new JSONArray();
                JSONObject diskInfo = new JSONObject();
                diskInfo.put("DiskType", diskType);
                diskInfo.put("DiskId", diskNo);
                FormatList.put(diskInfo);
                Data.put("FormatList", FormatList);
                Data.put("FormatNum", 1);
                jsonObject.put("Type", 0);
                jsonObject.put("Dev", 1);
                jsonObject.put("Ch", 1);
                jsonObject.put("Data", Data);
            }

            Log.e("wy", "setDiskFormat===jsonObject===" + jsonObject.toString());
            int iResult = mI8HAPI.TranData(lLink, "frmHDFormat", jsonObject.toString().getBytes(), bytes, len);
            Log.e("wy", "=setDiskFormat=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult == 1) {
                String tmp = new String(bytes, "UTF-8");
                String json = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                json = "{" + json + "}";
                JSONObject mJsonObj = new JSONObject(json);
                int Result = mJsonObj.getInt("Result");
                if (Result == 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 0 for a zero link, a failed transfer, a parse error or a nonzero Result, so 0 alone
     * cannot tell "no progress yet" from a failure.
     */
    public int getDiskProgress(long lLink, int progressNo, int deviceType) {
        if (lLink == 0) {
            return 0;
        }
        int result = 0;
        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());

            Log.e("wy", "getDiskProgress===jsonObject===" + jsonObject.toString());
            int iResult = mI8HAPI.TranData(lLink, "frmGetHDFormatProgress", jsonObject.toString().getBytes(), bytes, len);
            Log.e("wy", "=getDiskProgress=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult != 1) {
                return result;
            }
            String json = new String(bytes, "UTF-8");
            json = json.substring("{".length(), json.lastIndexOf("}"));
            json = "{" + json + "}";
            JSONObject jbo = new JSONObject(json);
            int Result3 = jbo.getInt("Result");
            if (Result3 == 0) {
                JSONObject Data = jbo.getJSONObject("Data");
                if (deviceType == 1) {
                    JSONArray ProgressList = Data.getJSONArray("ProgressList");
                    for (int i = 0; i < ProgressList.length(); i++) {
                        JSONObject DiskProgress = ProgressList.getJSONObject(i);
                        int DiskNo = DiskProgress.getInt("DiskNo");
                        // With deviceType 1, the entry whose DiskNo equals progressNo is used. If
                        // several match, the last one wins; if none match, 0 is returned.
                        if (DiskNo == progressNo) {
                            result = DiskProgress.getInt("DiskProgress");
                        }
                    }
                } else {
                    // Other device types report only the disk currently being formatted, so
                    // progressNo is not used.
                    result = Data.getInt("CurFormatDiskProgress");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //======================================getNetInfo4IPC========================================
    public NetCardInfoBean getNetInfo4IPC(long lLink) {
        if (lLink == 0) {
            return null;
        }

        NetCardInfoBean netCardInfoBean = null;
        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());
            Log.e("wy", "getNetInfo4IPC===jsonObject===" + jsonObject.toString());
            int iResult = mI8HAPI.TranData(lLink, "frmNetworkSettings", jsonObject.toString().getBytes(), bytes, len);
            Log.e("wy", "=getNetInfo4IPC=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult == 1) {
                String tmp = new String(bytes, "UTF-8");
                String json = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                json = "{" + json + "}";
                JSONObject mJsonObj = new JSONObject(json);
                int Result = mJsonObj.getInt("Result");
                if (Result == 0) {
                    // The bean exists before any field is read. If a key is missing, the exception
                    // leaves a partly filled bean rather than null.
                    netCardInfoBean = new NetCardInfoBean();
                    JSONObject mData = mJsonObj.getJSONObject("Data");
                    String DefaultRoute = mData.getString("DefaultRoute");
                    netCardInfoBean.setDefaultRoute(DefaultRoute);
                    String DVRIP = mData.getString("DVRIP");
                    netCardInfoBean.setIP(DVRIP);
                    int UseDhcp = mData.getInt("UseDhcp");
                    netCardInfoBean.setDHCP(UseDhcp);
                    String DVRIPMask = mData.getString("DVRIPMask");
                    netCardInfoBean.setNetmask(DVRIPMask);
                    String MACAddr = mData.getString("MACAddr");
                    netCardInfoBean.setMacAddress(MACAddr);
                    int HttpPortNo = mData.getInt("HttpPortNo");
                    netCardInfoBean.setHTTPPort(HttpPortNo);
                    int RtspPort = mData.getInt("RtspPort");
                    netCardInfoBean.setRTSPPort(RtspPort);
                    int RTMPPort = mData.getInt("RTMPPort");
                    netCardInfoBean.setRTMPPort(RTMPPort);
                    // The reply carries no auto-DNS flag here, so AutoDNS is always 0 and the two
                    // DNS addresses are taken as given.
                    netCardInfoBean.setAutoDNS(0);
                    String DnsServer1IpAddr = mData.getString("DnsServer1IpAddr");
                    netCardInfoBean.setMainDNS(DnsServer1IpAddr);
                    String DnsServer2IpAddr = mData.getString("DnsServer2IpAddr");
                    netCardInfoBean.setSubDNS(DnsServer2IpAddr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netCardInfoBean;
    }

    //======================================getNetCard4NVR========================================
    public NetCardCollectionBean getNetCard4NVR(long lLink) {
        if (lLink == 0) {
            return null;
        }
        NetCardCollectionBean mNetCardCollectionBean=null;
        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", 1);
            jsonObject.put("Data", new JSONObject());
            Log.e("wy", "getNetCard4NVR===jsonObject===" + jsonObject.toString());
            int iResult = mI8HAPI.TranData(lLink, "frmNetWorkCap", jsonObject.toString().getBytes(), bytes, len);
            Log.e("wy", "=getNetCard4NVR=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult == 1) {
                String tmp = new String(bytes, "UTF-8");
                String json = tmp.substring("{".length(), tmp.lastIndexOf("}"));
                json = "{" + json + "}";
                JSONObject mJsonObj = new JSONObject(json);
                int Result = mJsonObj.getInt("Result");
                if (Result == 0) {
                    // The collection is created before parsing, but the list is attached only at
                    // the end. If any entry fails, a bean without net cards is returned instead of
                    // null.
                    mNetCardCollectionBean=new NetCardCollectionBean();
                    List<NetCardCollectionBean.NetCardsBean> mNetCards=new ArrayList<>();
                    JSONObject mData = mJsonObj.getJSONObject("Data");
                    JSONArray NetInterfaceCap = mData.getJSONArray("NetInterfaceCap");
                    for (int i = 0; i < NetInterfaceCap.length(); i++) {
                        // Each capability entry is an array: the first element is the description
                        // and the second the interface name. A non-string element throws
                        // ClassCastException.
                        JSONArray mJSONArray = NetInterfaceCap.getJSONArray(i);
                        Log.e("wy", "getNetCard4NVR===temp===" + mGson.toJson(mJSONArray));
                        NetCardCollectionBean.NetCardsBean netCardsBean=new NetCardCollectionBean.NetCardsBean();
                        String mIfNameDescripe= (String) mJSONArray.get(0);
                        netCardsBean.setDescribe(mIfNameDescripe);
                        String mIfName= (String) mJSONArray.get(1);
                        netCardsBean.setIfName(mIfName);
                        mNetCards.add(netCardsBean);
                    }
                    mNetCardCollectionBean.setNetCards(mNetCards);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("wy", "getNetCard4NVR===mNetCardCollectionBean===" + mGson.toJson(mNetCardCollectionBean));
        return mNetCardCollectionBean;
    }
}
