package com.ml.yunmonitord.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.http.Model;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.http.parcelabledata.ParcelablePoolObject;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.I8HInitBean;
import com.ml.yunmonitord.model.IPConnnectionSearchBean;
import com.ml.yunmonitord.model.ParameterVerifyBean;
import com.ml.yunmonitord.model.UserInfoBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.sql.DB;
import com.ml.yunmonitord.util.EncryptionUtil;
import com.ml.yunmonitord.util.FileUtils;
import com.ml.yunmonitord.util.MapBlockingQueue;
import com.ml.yunmonitord.util.Utils;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the directly connected devices in memory, keyed by serial number, and keeps them in step
 * with the local database and the server. Every change to `map` is made while holding `lock`.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {

    I8HAPI mI8HAPI= new I8HAPI();
    private static IPDirectConnectionController mIPDirectConnectionController;

    Gson mGson;

    private final String TAG="IPDirectController";
    Integer lock= 1;
    Map<String, I8HDeviceInfo> map= new HashMap<>();
    /**
     * 设备状态相关
     */
    enum I8HStatus {I8H_UNINITIALIZED, I8H_INITIALIZING, I8H_INITIALIZED};

    private I8HStatus nowI8HStatus;
    private MapBlockingQueue waitLogMap= new MapBlockingQueue<>(128);
    Integer waitLogMapLock= 0;
    private final CompositeDisposable mCom;

    public IPDirectConnectionController() {
        super();
        mCom=new CompositeDisposable();
        mGson = new Gson();
        setNowI8HStatus(I8HStatus.I8H_UNINITIALIZED);
        initI8H();
        this.setTaskRunFlag(true);
        taskRun();
        loginTask();
    }
    public I8HAPI getI8HApi(){
       return this.mI8HAPI;
    }
    /**
     * 搜索相关
     */
    LinkedBlockingDeque<Message> taskPerformed= new LinkedBlockingDeque<>();
    boolean taskRunFlag= false;

    private void setTaskRunFlag(boolean flag){
        this.taskRunFlag= flag;
    }

    public ArrayList<I8HDeviceInfo> getDeviceList(){
        // Returns a new list, so changing it leaves `map` alone. The device objects themselves are
        // shared.
        ArrayList<I8HDeviceInfo> i8HDeviceInfos = new ArrayList<>(map.values());
        return i8HDeviceInfos;
    }

    public I8HDeviceInfo getDeviceInfo(String uID){
        return map.get(uID);
    }
    public boolean searchDevice(){
        // Queued for the task loop rather than run here, so true only means the request was
        // queued.
        Message m = Message.obtain(null, 0x5001, this);
        addTask(m);

        return true;
    }
    public void clean(){
        // Clears pending tasks along with the devices, so nothing queued runs against the emptied
        // map.
        synchronized(lock){
            map.clear();
            taskPerformed.clear();
        }
    }

    void sendLiveDataMessage(String name, Message msg){
        LiveDataBusController.getInstance().sendBusMessage(name, msg);
    }

    void sendLiveDataMessageS(List<String> nameList, Message msg){
        LiveDataBusController.getInstance().sendBusMessage(nameList, msg);
    }

    public void addTask(Message message){
        taskPerformed.add(message);
    }

    public boolean searchDeviceStop(){
        Message m = Message.obtain(null, 0x5002, this);
        addTask(m);

        return true;
    }

    /**
     * This is the SDK discovery callback. Only results with a serial number are forwarded, and any
     * parse failure is dropped silently.
     */
    public void DiscoveryCB(String name,Object o){
        try {
            IPConnnectionSearchBean deviceInfo = new Gson().fromJson(name, IPConnnectionSearchBean.class);
            if (!TextUtils.isEmpty(deviceInfo.getSerialNo())){
                LiveDataBusController.getInstance().sendBusMessage("IPConnectionSearchFragment", Message.obtain(null, 0x100A7, deviceInfo));
            }
       }catch (Exception e){
        }
        return ;
    }



    @Override
    public void CallBack(Message msg) {
        // msg.obj must be a ParcelablePoolObject. In every case, arg1 == 0 means success.
        Bundle bundle = ((ParcelablePoolObject) msg.obj).getData();
        switch (msg.what){
            case 0x5007:{
                String uID = bundle.getString("uid");
                ArrayList<I8HDeviceInfo> jieXiArray = bundle.getParcelableArrayList("success_msg");
                if (msg.arg1 == 0){
                    synchronized (lock){
                        Map<String, I8HDeviceInfo> oldMap = DB.getInstance().queryI8HDeviceInfo(uID);
                        compareDeviceList(oldMap, jieXiArray);
                        // compareDeviceList has just written to the database, so the map read
                        // above is stale. Reading it again picks up the inserts and updates.
                        oldMap = DB.getInstance().queryI8HDeviceInfo(uID);
                        Iterator<Map.Entry<String,I8HDeviceInfo>> iter = oldMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String,I8HDeviceInfo> entry = iter.next();
                            I8HDeviceInfo data = map.get(entry.getKey());
                            if (data == null){
                                map.put(entry.getKey(), entry.getValue());
                            } else {
                                // An entry is replaced only when user name, password or device
                                // name differ. Otherwise the existing in-memory object is kept,
                                // along with any state a login put on it.
                                if (!(data.getUserName().equals(entry.getValue().getUserName())
                                    && data.getPassWord().equals(entry.getValue().getPassWord())
                                    && data.getDeviceName().equals(entry.getValue().getDeviceName()))) {
                                        map.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    }
                } else {
                    // The server list failed, so only database entries not yet in memory are
                    // added. Existing entries are left untouched.
                    synchronized (lock){
                        Map<String, I8HDeviceInfo> oldMap = DB.getInstance().queryI8HDeviceInfo(uID);
                        Iterator<Map.Entry<String,I8HDeviceInfo>> iter = oldMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String,I8HDeviceInfo> entry = iter.next();
                            if (map.get(entry.getKey()) == null)
                                map.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // Login and the UI refresh run whether the server list succeeded or failed.
                loginTaskRun();
                updataUIData();

            } break;
            case 0x5009:{

                if (msg.arg1 == 0){
                    synchronized (lock) {
                        String userName = bundle.getString("userId");
                        String serialNos = bundle.getString("serialNos");
                        try {
                            // serialNos is the JSON array string that deletI8hDeivce put in the
                            // bundle. A parse error stops the loop partway, but the UI is still
                            // refreshed and the result still forwarded.
                            JSONArray j = new JSONArray(serialNos);
                            for (int i = 0; i < j.length(); i++){
                                String serialNo = j.getString(i);
                                deleteSql(userName, serialNo);
                                map.remove(serialNo);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        updataUIData();
                        sendLiveDataMessage("DeviceSet4DirectFragment", msg);
                    }
                } else {
                    sendLiveDataMessage("DeviceSet4DirectFragment", msg);
                }
            } break;
            case 0x500A:{
                if (msg.arg1 == 0) {
                    synchronized (lock) {
                        // The fields come from the request that was sent, not from the response.
                        // Only the database is updated here; `map` keeps its old values.
                        String httpRequest = bundle.getString("httpRequest");
                        try {
                            JSONObject jsonObject = new JSONObject(httpRequest);
                            String serialNo = jsonObject.getString("serialNo");
                            String userId = jsonObject.getString("userId");
                            String ip = jsonObject.getString("ip");
                            String port = jsonObject.getString("port");
                            String name = jsonObject.getString("userName");
                            String password = jsonObject.getString("password");
                            String nickname = jsonObject.getString("nickName");
                            int type = jsonObject.getInt("type");

                            DB.getInstance().updataI8HDeviceInfo(userId, serialNo, ip, Integer.parseInt(port), name, password, nickname, type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        sendLiveDataMessage("I8HDeviceFragment", msg);
                        sendLiveDataMessage("DeviceSet4DirectFragment", msg);
                    }
                } else {
                    sendLiveDataMessage("I8HDeviceFragment", msg);
                    sendLiveDataMessage("DeviceSet4DirectFragment", msg);
                }
            } break;
        }
    }


    private void compareDeviceList(Map<String, I8HDeviceInfo> oldMap, ArrayList<I8HDeviceInfo> jieXiArray){
        for (I8HDeviceInfo data : jieXiArray){
            I8HDeviceInfo oddDate = oldMap.get(data.getSerialNo());
            if (oddDate == null) {
                // Writes use the current user's id, not the uid that was queried. A device the
                // server has but the database lacks is inserted, and one whose credentials or name
                // changed is updated.
                DB.getInstance().insterOrUpdataI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean().getUserId(), data.getSerialNo(), data.getIp(), data.getPort(), data.getUserName(), data.getPassWord(), data.getDeviceName(), data.getDVRType());
            } else {
                if (!(oddDate.getUserName().equals(data.getUserName())
                        && oddDate.getPassWord().equals(data.getPassWord())
                        && oddDate.getDeviceName().equals(data.getDeviceName()))){
                    DB.getInstance().updataI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean().getUserId(), data.getSerialNo(), data.getIp(), data.getPort(), data.getUserName(), data.getPassWord(), data.getDeviceName(), data.getDVRType());
                }
            }
        }


        // devices known locally but missing on the server are uploaded
        Iterator<Map.Entry<String,I8HDeviceInfo>> iter = oldMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String,I8HDeviceInfo> entry = iter.next();
            boolean ishaving= false;
            for (I8HDeviceInfo data : jieXiArray){
                if (data.getSerialNo().equals(entry.getKey())){
                    ishaving= true;
                    break;
                }
            }
            if (!ishaving){
                // This loop only reads `oldMap`. The upload goes through addI8hDeviceToService.
                addI8hDeviceToService(entry.getValue());
            }
        }
    }



    public Map<String, I8HDeviceInfo> getDeviceMap() {



        synchronized (lock) {



            // Returns the live map itself, not a copy. The lock covers only reading the field.
            return this.map;



        }



    }

    public void updataDeviceListForLocal(){
        // When no one is logged in, "0" is the user id, the same key that addSql and deleteSql
        // use.
        String uID = UserInfoController.getInstance().getUserInfoBean() != null
                ? UserInfoController.getInstance().getUserInfoBean().getUserId() : "0";
        Map<String, I8HDeviceInfo> localMap = DB.getInstance().queryI8HDeviceInfo(uID);
        synchronized (lock){
            // Only device names are refreshed, and only for devices already in memory. Rows
            // missing from `map` are not added.
            for (I8HDeviceInfo data : localMap.values()){
                I8HDeviceInfo oldData = this.map.get(data.getSerialNo());
                if (oldData != null && !oldData.getDeviceName().equals(data.getDeviceName())){
                    oldData.setDeviceName(data.getDeviceName());
                }
            }
        }
        updataUIData();
    }

    public static IPDirectConnectionController getInstance() {



        if (mIPDirectConnectionController == null) {



            synchronized (IPDirectConnectionController.class) {



                if (mIPDirectConnectionController == null) {



                    // The constructor runs once. It initializes the SDK and starts the task and
                    // login loops.
                    mIPDirectConnectionController = new IPDirectConnectionController();



                }



            }



        }



        return mIPDirectConnectionController;



    }







    public I8HStatus getNowI8HStatus(){
        return nowI8HStatus;
    }

    public void setNowI8HStatus(I8HStatus status){
        this.nowI8HStatus= status;
    }

    public void initI8H(){
        I8HInitBean initBean = new I8HInitBean();
        String pemPath = FileUtils.getFileStoragePath() + "self.pem";
        File pemFile = new File(pemPath);
        // The certificate is copied only the first time. Later runs reuse the existing file.
        if (!pemFile.exists()){
            try {
                pemFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // copy the certificate out of the assets, drop the empty file if that fails
            if (!Utils.copyAssets("self.pem", pemPath)){
                pemFile.delete();
            }
        }
        initBean.init(pemPath);
        String initJson = new Gson().toJson(initBean);
        // The status reads INITIALIZING while Initv2 runs. A return value of 1 counts as success,
        // and anything else reverts to UNINITIALIZED.
        setNowI8HStatus(I8HStatus.I8H_INITIALIZING);
        if (mI8HAPI.Initv2(initJson) == 1){
            setNowI8HStatus(I8HStatus.I8H_INITIALIZED);
        } else {
            setNowI8HStatus(I8HStatus.I8H_UNINITIALIZED);
        }
        // The exception callback is registered even if initialization failed.
        getI8HApi().SetExceptionCB(this);
    }


    void updataI8HDevice(I8HDeviceInfo data){
        synchronized (lock){
            map.put(data.getSerialNo(), data);
            // The UI refresh is sent while `lock` is still held.
            updataUIData();
        }
    }
    void updataI8HDeviceNoUi(I8HDeviceInfo data){
        synchronized (lock){
            map.put(data.getSerialNo(), data);
        }
    }
    void updataUIData(){
        ArrayList<String> list= new ArrayList<String>();
        list.add("I8HDeviceFragment");
        // Only I8HDeviceFragment is told to refresh.
        sendLiveDataMessage(list, Message.obtain(null, 0x100A5));
    }
    void sendLiveDataMessage(List<String> nameList, Message msg){
        LiveDataBusController.getInstance().sendBusMessage(nameList, msg);
    }

    public void deletI8hDeivce(I8HDeviceInfo data){

        try {
            UserInfoBean userInfo = UserInfoController.getInstance().getUserInfoBean();
            // When logged out, the delete is local only, under user "0". The same 0x5009 message
            // with arg1 0 that a successful server delete produces is then sent, so the fragment
            // handles both paths the same way.
            if (userInfo == null){  //未登录状态
                synchronized (lock) {
                    deleteSql("0", data.getSerialNo());
                    map.remove(data.getSerialNo());
                }
                updataUIData();
                sendLiveDataMessage("DeviceSet4DirectFragment", Message.obtain(null, 0x5009, 0,0));
            } else {

                ParcelablePoolObject obj = Model.peekInstance().getPoolObject();
                Bundle bundle = obj.getData();

                JSONObject httpPostobj = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(data.getSerialNo());

                // The signature covers user id, token, serial array and vendor in this order, and
                // the posted fields must carry the same values.
                ArrayList<String> md5List = new ArrayList<>();
                md5List.add(userInfo.getUserId()); md5List.add(userInfo.getToken()); md5List.add(jsonArray.toString());
                md5List.add(MyApplication.getMyApplication().getString(R.string.app_vendor));
                ParameterVerifyBean parameterVerifyBean = EncryptionUtil.httParameterMd5(md5List);

                httpPostobj.put("userId",userInfo.getUserId());
                httpPostobj.put("vendor", MyApplication.getMyApplication().getString(R.string.app_vendor));
                httpPostobj.put("token",userInfo.getToken());
                httpPostobj.put("state", parameterVerifyBean.randomIndexString);
                httpPostobj.put("encode", parameterVerifyBean.md5VerifyString);
                httpPostobj.put("serialNos", jsonArray);

                // The userId and serialNos values let CallBack remove the device locally once the
                // server confirms.
                bundle.putString("userId", userInfo.getUserId());
                bundle.putString("serialNos", jsonArray.toString());
                bundle.putString("httpRequest", httpPostobj.toString());

                Message msg = Message.obtain(null, 0x5009, 1, 0, obj);
                Model.peekInstance().request(msg, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public boolean loginDevice(String ip, String port, String deviceName, String userName, String password){
        if (checkI8HStatus()) {
            I8HDeviceInfo data= new I8HDeviceInfo();
            data.setIp(ip);
            // port must be a decimal integer string, or parseInt throws NumberFormatException.
            data.setPort(Integer.parseInt(port));
            data.setDeviceName(deviceName);
            data.setUserName(userName);
            data.setPassWord(password);
            data.setIsLogin(3);
            // The login is queued, not performed here. The method returns false only when the SDK
            // is not initialized.
            addTask(Message.obtain(null, 0x5003, data));
            return true;
        }else{
            return false;
        }
    }

    public boolean loginDevice(I8HDeviceInfo data_){
        if (checkI8HStatus()) {
            byte[] deviceData = new byte[1024];
            // This call blocks until the SDK answers. The SDK fills deviceData, and a handle of 0
            // means the login failed.
            long devHandle = mI8HAPI.Login(data_.getIp(), data_.getPort(), data_.getUserName(), data_.getPassWord(),
                    deviceData);
            Log.e("wy","loginDevice======="+new String(deviceData));
            if (devHandle == 0) {

                return false;
            } else {
                I8HDeviceInfo data = formatI8HDeviceInfo(devHandle, deviceData, data_);
                // The login result is stored only for a serial number already in `map`. An unknown
                // device is never added here.
                if (map.get(data.getSerialNo()) != null) {
                    updataI8HDeviceNoUi(data);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean addSql(I8HDeviceInfo data){
        UserInfoBean userInfo = UserInfoController.getInstance().getUserInfoBean();
        String userME = "0";
        if (userInfo != null){
            userME = userInfo.getUserId();
        }

        if (DB.getInstance().queryI8HDeviceInfoExist(userME, data.getSerialNo())){
            DB.getInstance().updataI8HDeviceInfo(userME, data.getSerialNo(), data.getIp(), data.getPort(), data.getUserName(), data.getPassWord(),
                    data.getDeviceName(), data.getDVRType());
        } else {
            DB.getInstance().insterOrUpdataI8HDeviceInfo(userME, data.getSerialNo(), data.getIp(), data.getPort(), data.getUserName(), data.getPassWord(),
                    data.getDeviceName(), data.getDVRType());
        }

        // Devices are uploaded to the server only when a user is logged in. Otherwise they stay
        // local under "0".
        if (!"0".equals(userME)){
            addI8hDeviceToService(data);
        }
        return true;
    }

    private boolean deleteSql(String uID, String serialNo){
        DB.getInstance().deletI8HDeviceInfo(uID, serialNo);
        return true;
    }
}
