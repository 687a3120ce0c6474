/*
 * Keeps the list of devices reached by direct IP connection and drives the I8H SDK for them:
 * discovery, login, playback, and reading and writing device settings. The list lives in a map
 * keyed by serial number. It is merged with the local database and, for a signed-in user, with a
 * server list whose requests and replies pass through Model and CallBack. Queued Message objects
 * are drained in order by one background loop, which runs each SDK call under the shared lock and
 * hands the filled-in message to handleMessage on the main thread; that method forwards it to
 * fragments by name through LiveDataBusController. A second loop logs in waiting devices and
 * writes the outcome back into the map, and the remaining public helpers call the SDK
 * synchronously on the caller's thread.
 */
package com.ml.yunmonitord.controller;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.http.Model;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.http.parcelabledata.ParcelablePoolObject;
import com.ml.yunmonitord.model.AudioBean;
import com.ml.yunmonitord.model.ChannelListInfoBean;
import com.ml.yunmonitord.model.CruiseListBean;
import com.ml.yunmonitord.model.DaylightSavingTimeBean;
import com.ml.yunmonitord.model.DiskParam;
import com.ml.yunmonitord.model.EbikeParam;
import com.ml.yunmonitord.model.FindFileByTranDateBean;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.I8HInitBean;
import com.ml.yunmonitord.model.I8HPtzControlBean;
import com.ml.yunmonitord.model.I8HReplayRequsetBean;
import com.ml.yunmonitord.model.I8HTransRequestBean;
import com.ml.yunmonitord.model.I8HVideoeffectBean;
import com.ml.yunmonitord.model.IPConnnectionSearchBean;
import com.ml.yunmonitord.model.NetCardCollectionBean;
import com.ml.yunmonitord.model.NetCardInfoBean;
import com.ml.yunmonitord.model.ParameterVerifyBean;
import com.ml.yunmonitord.model.PersonBean;
import com.ml.yunmonitord.model.PersonLinkBean;
import com.ml.yunmonitord.model.StartVoiceCom;
import com.ml.yunmonitord.model.TimeSetBean;
import com.ml.yunmonitord.model.UserInfoBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.sql.DB;
import com.ml.yunmonitord.util.EncryptionUtil;
import com.ml.yunmonitord.util.FileUtils;
import com.ml.yunmonitord.util.MapBlockingQueue;
import com.ml.yunmonitord.util.TimeUtils;
import com.ml.yunmonitord.util.ToastUtils;
import com.ml.yunmonitord.util.Utils;
import com.ml.yunmonitord.view.timebar.TimeRuleView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {

    /**
     * The SDK object used for device calls made through this instance. Some methods below reach
     * the same SDK methods through the class name instead, for example loginTask calls
     * I8HAPI.Login while loginDevice calls mI8HAPI.Login, so both forms appear side by side.
     */
    I8HAPI mI8HAPI= new I8HAPI();
    /**
     * Holds the single instance built by getInstance. It is volatile so the double-checked
     * creation there publishes a fully built controller: without it another thread could see the
     * reference before the constructor, which starts the SDK and both loops, has finished.
     */
    private static volatile IPDirectConnectionController mIPDirectConnectionController;

    /**
     * Shared Gson used by the task cases and the synchronous getters that parse EbikeParam,
     * PersonLinkBean, AudioBean and PersonBean replies. Other parsing spots, such as DiscoveryCB
     * and formatI8HDeviceInfo, build a new Gson per call, so this field is not the only parser in
     * use.
     */
    Gson mGson;

    private final String TAG="IPDirectController";
    /**
     * Monitor guarding the device map and the task loop. taskRun holds it while the SDK call for a
     * queued message runs and while the result is emitted, so clean, updataI8HDevice, CallBack and
     * every other block synchronized on it wait until that call returns; a long SDK call therefore
     * delays map updates made from the main thread.
     */
    Integer lock= 1;
    /**
     * In-memory device list keyed by serial number. The fragments read it through getDeviceList,
     * getDeviceInfo and getDeviceMap, and CallBack, querySqlI8HDeviceInfo, the login paths and
     * deletion write it. Every write is a put by key, so a serial number appears at most once, and
     * a put replaces the whole I8HDeviceInfo object, including its login state and handle.
     */
    Map<String, I8HDeviceInfo> map= new HashMap<>();
    /**
     * 设备状态相关
     */
    enum I8HStatus {I8H_UNINITIALIZED, I8H_INITIALIZING, I8H_INITIALIZED};

    /**
     * Current SDK state. The constructor and initI8H move it from UNINITIALIZED to INITIALIZING
     * and then to INITIALIZED when Initv2 returns 1, or back to UNINITIALIZED otherwise.
     * checkI8HStatus reads it before a login, so a failed start leaves logins refused until a
     * later retry succeeds.
     */
    private I8HStatus nowI8HStatus;
    /**
     * Devices waiting for automatic login, keyed by serial number with room for 128 entries.
     * loginTaskRun adds map entries that are not logged in, and the loop in loginTask takes them
     * one at a time; the key lets loginTaskRun skip a device that is still waiting, so one device
     * is not queued twice.
     */
    private MapBlockingQueue waitLogMap= new MapBlockingQueue<>(128);
    /**
     * Monitor for loginTaskRun, so two threads filling waitLogMap at the same moment cannot both
     * find a serial number absent and queue the same device twice. It is separate from lock, so
     * queuing logins never waits for a running SDK task.
     */
    Integer waitLogMapLock= 0;
    /**
     * Holds the subscription of the login loop started by loginTask; its observer adds the
     * subscription here and removes it when the stream ends. taskRun declares a local
     * CompositeDisposable with the same name, so the task loop's subscription is kept there and
     * not in this field.
     */
    private final CompositeDisposable mCom;

    /**
     * The steps run in a fixed order. The state starts at UNINITIALIZED so initI8H can move it on;
     * the SDK is started before the loops exist, so the first queued task finds it either ready or
     * refused; and taskRunFlag is set to true before taskRun and loginTask subscribe, because both
     * loops test it on every pass and would end at once while it is still false.
     */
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
    /**
     * Exposes the SDK object so other classes can call it directly, outside the task queue and
     * without the lock that taskRun holds around queued calls.
     */
    public I8HAPI getI8HApi(){
       return this.mI8HAPI;
    }
    /**
     * 搜索相关
     */
    LinkedBlockingDeque<Message> taskPerformed= new LinkedBlockingDeque<>();
    /**
     * Keeps both background loops alive: the while loops in taskRun and loginTask check it before
     * blocking for their next item. The field starts false, and only the private setter, called
     * from the constructor with true, changes it, so the loops run for the life of the singleton.
     * The deque above holds the messages the task loop takes.
     */
    boolean taskRunFlag= false;

    private void setTaskRunFlag(boolean flag){
        this.taskRunFlag= flag;
    }

    /**
     * Returns a new list built from the map's current values, so the caller can sort or edit the
     * list without changing the map; the I8HDeviceInfo objects inside are the same ones the map
     * holds, and the copy is taken without the lock.
     */
    public ArrayList<I8HDeviceInfo> getDeviceList(){
        ArrayList<I8HDeviceInfo> i8HDeviceInfos = new ArrayList<>(map.values());
        return i8HDeviceInfos;
    }

    /**
     * Looks a device up by serial number, despite the parameter name, and returns null when that
     * serial number is not in the map.
     */
    public I8HDeviceInfo getDeviceInfo(String uID){
        return map.get(uID);
    }
    /**
     * Queues discovery as code 0x5001, which is 20481 in the task loop; the controller itself
     * travels as obj and is handed to StartDiscovery there. The method returns true as soon as the
     * message is queued, and the SDK's answer reaches IPConnectionSearchFragment through
     * handleMessage, with arg1 0 on success.
     */
    public boolean searchDevice(){
        Message m = Message.obtain(null, 0x5001, this);
        addTask(m);

        return true;
    }
    /**
     * Empties the device list and drops every task not yet taken by the loop, both under lock so
     * they do not interleave with a queued SDK call that is already running. That call still
     * finishes and is delivered. Devices already in waitLogMap stay queued, and their later login
     * results are ignored by loginTask's observer because their serial numbers are no longer in
     * the map.
     */
    public void clean(){
        synchronized(lock){
            map.clear();
            taskPerformed.clear();
        }
    }

    /**
     * Sends one message to the receiver registered under this name on the live-data bus;
     * handleMessage and CallBack use it for most results.
     */
    void sendLiveDataMessage(String name, Message msg){
        LiveDataBusController.getInstance().sendBusMessage(name, msg);
    }

    /**
     * Sends the same message to every name in the list through one bus call.
     */
    void sendLiveDataMessageS(List<String> nameList, Message msg){
        LiveDataBusController.getInstance().sendBusMessage(nameList, msg);
    }

    /**
     * Appends to the tail of the unbounded deque, so it never blocks and tasks run in the order
     * they were added; the task loop is the only consumer.
     */
    public void addTask(Message message){
        taskPerformed.add(message);
    }

    /**
     * Queues code 0x5002, 20482 in the task loop, which stops discovery; like searchDevice it
     * reports only that the message was queued, and the SDK result goes to
     * IPConnectionSearchFragment.
     */
    public boolean searchDeviceStop(){
        Message m = Message.obtain(null, 0x5002, this);
        addTask(m);

        return true;
    }

    /**
     * Receives one discovered device as JSON text and forwards the parsed IPConnnectionSearchBean
     * to IPConnectionSearchFragment as code 0x100A7. Any failure, such as text that is not valid
     * JSON or a null parse result that makes the next line throw, is caught and ignored, so a bad
     * entry simply does not appear in the search list.
     */
    public void DiscoveryCB(String name,Object o){
        try {
            IPConnnectionSearchBean deviceInfo = new Gson().fromJson(name, IPConnnectionSearchBean.class);
            // Entries whose serial number is null or has no characters are not forwarded; the bean
            // itself is sent as obj, so the fragment receives the object parsed here.
            if (!TextUtils.isEmpty(deviceInfo.getSerialNo())){
                LiveDataBusController.getInstance().sendBusMessage("IPConnectionSearchFragment", Message.obtain(null, 0x100A7, deviceInfo));
            }
       }catch (Exception e){
        }
        return ;
    }



    /**
     * Receives replies to the server requests sent through Model. msg.obj is the
     * ParcelablePoolObject the request carried, so its bundle still holds what the sender stored,
     * such as uid, serialNos or httpRequest, next to what the reply added, such as success_msg.
     * The codes match the senders: 0x5007 is 20487 from queryI8HDeviceInfo, 0x5009 is 20489 from
     * deletI8hDeivce and 0x500A is 20490 from editI8hDeviceToService; arg1 0 means success.
     */
    @Override
    public void CallBack(Message msg) {
        // The bundle is read before the switch, so every reply routed here needs a
        // ParcelablePoolObject as obj, whatever its code.
        Bundle bundle = ((ParcelablePoolObject) msg.obj).getData();
        switch (msg.what){
            // Server device list for user uid. On success the list is reconciled with the database
            // first and the database is then read again, so the map merges the reconciled rows
            // rather than the stale ones. On failure only database rows missing from the map are
            // added, so known devices stay visible. Both paths then queue logins and redraw the
            // list.
            case 0x5007:{
                String uID = bundle.getString("uid");
                // The parsed server list; it is read before arg1 is checked, but only the success
                // branch uses it.
                ArrayList<I8HDeviceInfo> jieXiArray = bundle.getParcelableArrayList("success_msg");
                if (msg.arg1 == 0){
                    synchronized (lock){
                        // Rows stored for this user before reconciliation; compareDeviceList uses
                        // them to decide which server entries are new or changed and which local
                        // rows the server lacks.
                        Map<String, I8HDeviceInfo> oldMap = DB.getInstance().queryI8HDeviceInfo(uID);
                        compareDeviceList(oldMap, jieXiArray);
                        // Read again because compareDeviceList has inserted and updated rows;
                        // merging the first result would miss devices that came only from the
                        // server.
                        oldMap = DB.getInstance().queryI8HDeviceInfo(uID);
                        Iterator<Map.Entry<String,I8HDeviceInfo>> iter = oldMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String,I8HDeviceInfo> entry = iter.next();
                            I8HDeviceInfo data = map.get(entry.getKey());
                            if (data == null){
                                map.put(entry.getKey(), entry.getValue());
                            } else {
                                // An existing map entry is replaced only when user name, password
                                // or device name differ from the database row. IP and port are not
                                // compared, so a change to them alone keeps the cached entry and
                                // its login state. For example, if the map holds a device named
                                // front and the row now says door, the row object replaces the
                                // entry.
                                if (!(data.getUserName().equals(entry.getValue().getUserName())
                                    && data.getPassWord().equals(entry.getValue().getPassWord())
                                    && data.getDeviceName().equals(entry.getValue().getDeviceName()))) {
                                        map.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    }
                } else {
                    // Server query failed: only rows absent from the map are added, existing
                    // entries are left as they are, and nothing is written to the database.
                    synchronized (lock){
                        Map<String, I8HDeviceInfo> oldMap = DB.getInstance().queryI8HDeviceInfo(uID);
                        Iterator<Map.Entry<String,I8HDeviceInfo>> iter = oldMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String,I8HDeviceInfo> entry = iter.next();
                            // Absent serial numbers only, so a device already listed keeps its
                            // login state and handle.
                            if (map.get(entry.getKey()) == null)
                                map.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // Queues every device in the map that is not logged in, including ones just added,
                // and then tells I8HDeviceFragment to redraw.
                loginTaskRun();
                updataUIData();

            } break;
            // Server answer to a delete. On success each serial number in the JSON array text that
            // deletI8hDeivce stored is removed from the database and from the map, the list is
            // redrawn and the message is forwarded; on failure only the forward happens. A parse
            // error is printed, entries handled before it stay deleted, and the message is still
            // forwarded with arg1 0.
            case 0x5009:{

                if (msg.arg1 == 0){
                    synchronized (lock) {
                        String userName = bundle.getString("userId");
                        String serialNos = bundle.getString("serialNos");
                        try {
                            // serialNos is the array text deletI8hDeivce put in the bundle, for
                            // example ["S1"]; each element is deleted in order.
                            JSONArray j = new JSONArray(serialNos);
                            for (int i = 0; i < j.length(); i++){
                                String serialNo = j.getString(i);
                                deleteSql(userName, serialNo);
                                // The user id comes from the bundle, not from the current sign-in,
                                // so rows are removed for the user who sent the request.
                                map.remove(serialNo);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        updataUIData();
                        // Sent after the map and database changes, still inside the lock.
                        sendLiveDataMessage("DeviceSet4DirectFragment", msg);
                    }
                } else {
                    sendLiveDataMessage("DeviceSet4DirectFragment", msg);
                }
            } break;
            // Server answer to a rename. On success the request body that editI8hDeviceToService
            // built is read back from httpRequest and written to the database, so the stored row
            // takes the new nickname together with the sent connection fields. The map is not
            // touched here; updataDeviceListForLocal copies changed names from the database into
            // it. Both screens get the message on success and failure.
            case 0x500A:{
                if (msg.arg1 == 0) {
                    synchronized (lock) {
                        String httpRequest = bundle.getString("httpRequest");
                        try {
                            JSONObject jsonObject = new JSONObject(httpRequest);
                            String serialNo = jsonObject.getString("serialNo");
                            String userId = jsonObject.getString("userId");
                            String ip = jsonObject.getString("ip");
                            // The body stored port as a JSON number; Android's getString returns
                            // its text and parseInt turns it back into an int, so 8000 is stored
                            // as 8000. A parse error skips the database write, but both screens
                            // are still told with arg1 0.
                            String port = jsonObject.getString("port");
                            String name = jsonObject.getString("userName");
                            String password = jsonObject.getString("password");
                            String nickname = jsonObject.getString("nickName");
                            // type was sent as a JSON number, which getInt reads directly.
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


    /**
     * Reconciles the database with the server's list for the signed-in user. A server entry with
     * no local row is inserted; one whose user name, password or device name differs overwrites
     * the local row. Then each local row whose serial number is absent from the server list is
     * uploaded. For example, local A and B against server B and C insert C, update B if its
     * credentials changed, and upload A.
     */
    private void compareDeviceList(Map<String, I8HDeviceInfo> oldMap, ArrayList<I8HDeviceInfo> jieXiArray){
        for (I8HDeviceInfo data : jieXiArray){
            I8HDeviceInfo oddDate = oldMap.get(data.getSerialNo());
            if (oddDate == null) {
                // Rows are written under the signed-in user's id; this path starts from the 0x5007
                // reply to queryI8HDeviceInfo, which is only sent for a user id other than "0".
                DB.getInstance().insterOrUpdataI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean().getUserId(), data.getSerialNo(), data.getIp(), data.getPort(), data.getUserName(), data.getPassWord(), data.getDeviceName(), data.getDVRType());
            } else {
                // As in CallBack, only credentials and name are compared, so a changed IP or port
                // alone causes no database update.
                if (!(oddDate.getUserName().equals(data.getUserName())
                        && oddDate.getPassWord().equals(data.getPassWord())
                        && oddDate.getDeviceName().equals(data.getDeviceName()))){
                    DB.getInstance().updataI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean().getUserId(), data.getSerialNo(), data.getIp(), data.getPort(), data.getUserName(), data.getPassWord(), data.getDeviceName(), data.getDVRType());
                }
            }
        }


        // devices known locally but missing on the server are uploaded
        Iterator<Map.Entry<String,I8HDeviceInfo>> iter = oldMap.entrySet().iterator();
        // Each local row is checked against every server entry, so the cost grows with the product
        // of both list sizes; a row is uploaded once per call, when no server entry has its serial
        // number.
        while (iter.hasNext()) {
            Map.Entry<String,I8HDeviceInfo> entry = iter.next();
            boolean ishaving= false;
            for (I8HDeviceInfo data : jieXiArray){
                // Plain string equality: a serial number must match exactly, including case, for
                // the server entry to count as the same device.
                if (data.getSerialNo().equals(entry.getKey())){
                    ishaving= true;
                    break;
                }
            }
            if (!ishaving){
                addI8hDeviceToService(entry.getValue());
            }
        }
    }



    /**
     * Returns the live map, not a copy. The lock covers only reading the field, so callers that
     * iterate or change the result do so without it and can overlap CallBack or the task loop
     * updating the map; getDeviceList gives a copy instead.
     */
    public Map<String, I8HDeviceInfo> getDeviceMap() {



        synchronized (lock) {



            return this.map;



        }



    }

    /**
     * Copies device names from the database into map entries that already exist, for the signed-in
     * user or user "0" without a sign-in. Devices missing from the map are not added and entries
     * missing from the database are kept. For example, after a rename saved to the database, the
     * entry with that serial number takes the new name; login state and handles stay untouched.
     */
    public void updataDeviceListForLocal(){
        String uID = UserInfoController.getInstance().getUserInfoBean() != null
                ? UserInfoController.getInstance().getUserInfoBean().getUserId() : "0";
        // The database is read before taking the lock, so the query does not hold up the task loop
        // or CallBack.
        Map<String, I8HDeviceInfo> localMap = DB.getInstance().queryI8HDeviceInfo(uID);
        synchronized (lock){
            for (I8HDeviceInfo data : localMap.values()){
                I8HDeviceInfo oldData = this.map.get(data.getSerialNo());
                // Only the name is copied, and only when it differs; the list is redrawn
                // afterwards even when nothing changed.
                if (oldData != null && !oldData.getDeviceName().equals(data.getDeviceName())){
                    oldData.setDeviceName(data.getDeviceName());
                }
            }
        }
        updataUIData();
    }

    /**
     * Double-checked creation: the unsynchronized test skips the class lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * building two controllers, which would start the SDK twice and run two pairs of loops on
     * separate queues.
     */
    public static IPDirectConnectionController getInstance() {



        if (mIPDirectConnectionController == null) {



            synchronized (IPDirectConnectionController.class) {



                if (mIPDirectConnectionController == null) {



                    mIPDirectConnectionController = new IPDirectConnectionController();



                }



            }



        }



        return mIPDirectConnectionController;



    }







    public I8HStatus getNowI8HStatus(){
        return nowI8HStatus;
    }

    /**
     * Plain setter with no checks; checkI8HStatus acts only on the value stored here.
     */
    public void setNowI8HStatus(I8HStatus status){
        this.nowI8HStatus= status;
    }

    /**
     * Prepares the certificate file and starts the SDK. The file is self.pem in the app's storage
     * folder; if it does not exist, an empty file is created and filled from the asset of the same
     * name, and deleted again when the copy fails. The path is passed to the SDK either way. The
     * exception callback is registered after Initv2 whatever its result.
     */
    public void initI8H(){
        I8HInitBean initBean = new I8HInitBean();
        String pemPath = FileUtils.getFileStoragePath() + "self.pem";
        File pemFile = new File(pemPath);
        // An existing file is used as it is, so a certificate copied on an earlier start is not
        // refreshed from the assets.
        if (!pemFile.exists()){
            try {
                // An IOException while creating the file is only printed, and the asset copy is
                // still attempted on the same path.
                pemFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // copy the certificate out of the assets, drop the empty file if that fails
            if (!Utils.copyAssets("self.pem", pemPath)){
                // Removing the empty file means the next start finds no file and tries the copy
                // again, instead of keeping an empty certificate.
                pemFile.delete();
            }
        }
        // The bean gets the path even when the file was just deleted.
        initBean.init(pemPath);
        String initJson = new Gson().toJson(initBean);
        // INITIALIZING is visible to checkI8HStatus only while Initv2 runs; a caller seeing it
        // gets the initializing toast and false.
        setNowI8HStatus(I8HStatus.I8H_INITIALIZING);
        // Initv2 returns 1 on success; any other value leaves the state UNINITIALIZED, and the
        // next checkI8HStatus call runs this method again.
        if (mI8HAPI.Initv2(initJson) == 1){
            setNowI8HStatus(I8HStatus.I8H_INITIALIZED);
        } else {
            setNowI8HStatus(I8HStatus.I8H_UNINITIALIZED);
        }
        // Registers this controller with SetExceptionCB; ExceptionCB has an empty body, so nothing
        // happens when it is invoked.
        getI8HApi().SetExceptionCB(this);
    }


    /**
     * Puts the record under its serial number, replacing any older entry, and redraws, all under
     * lock. The task loop calls it while it already holds the lock; Java monitors are reentrant,
     * so the nested synchronized block does not block itself.
     */
    void updataI8HDevice(I8HDeviceInfo data){
        synchronized (lock){
            // A record with a null serial number is stored under the null key, which HashMap
            // allows.
            map.put(data.getSerialNo(), data);
            updataUIData();
        }
    }
    /**
     * Same put without the redraw message; loginDevice uses it to refresh an entry that already
     * exists.
     */
    void updataI8HDeviceNoUi(I8HDeviceInfo data){
        synchronized (lock){
            map.put(data.getSerialNo(), data);
        }
    }
    /**
     * Tells I8HDeviceFragment to reload with code 0x100A5; the message carries only the code, no
     * payload.
     */
    void updataUIData(){
        ArrayList<String> list= new ArrayList<String>();
        list.add("I8HDeviceFragment");
        sendLiveDataMessage(list, Message.obtain(null, 0x100A5));
    }
    void sendLiveDataMessage(List<String> nameList, Message msg){
        LiveDataBusController.getInstance().sendBusMessage(nameList, msg);
    }

    /**
     * Removes one device. With no signed-in user it is deleted from the database under user "0"
     * and from the map at once, and DeviceSet4DirectFragment gets code 0x5009 with arg1 0, the
     * same code and flag CallBack forwards after a server delete, so the screen handles both paths
     * alike. With a user a signed request is sent and nothing changes until CallBack case 0x5009.
     */
    public void deletI8hDeivce(I8HDeviceInfo data){

        try {
            UserInfoBean userInfo = UserInfoController.getInstance().getUserInfoBean();
            if (userInfo == null){  //未登录状态
                synchronized (lock) {
                    // "0" is the user id under which devices are stored without a sign-in,
                    // matching addSql and querySqlI8HDeviceInfo.
                    deleteSql("0", data.getSerialNo());
                    map.remove(data.getSerialNo());
                }
                // The redraw and the screen message go out after the lock is released.
                updataUIData();
                sendLiveDataMessage("DeviceSet4DirectFragment", Message.obtain(null, 0x5009, 0,0));
            } else {

                // The pooled object carries the bundle to Model; CallBack later reads userId and
                // serialNos back from the same bundle.
                ParcelablePoolObject obj = Model.peekInstance().getPoolObject();
                Bundle bundle = obj.getData();

                JSONObject httpPostobj = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(data.getSerialNo());

                // Signature input order: user id, token, the serial-number array as JSON text,
                // then the vendor string. The array is signed as its JSON text, the same text the
                // body renders for serialNos below.
                ArrayList<String> md5List = new ArrayList<>();
                md5List.add(userInfo.getUserId()); md5List.add(userInfo.getToken()); md5List.add(jsonArray.toString());
                md5List.add(MyApplication.getMyApplication().getString(R.string.app_vendor));
                ParameterVerifyBean parameterVerifyBean = EncryptionUtil.httParameterMd5(md5List);

                httpPostobj.put("userId",userInfo.getUserId());
                httpPostobj.put("vendor", MyApplication.getMyApplication().getString(R.string.app_vendor));
                httpPostobj.put("token",userInfo.getToken());
                // state and encode come from httParameterMd5: the random index text and the MD5
                // string built over the list above.
                httpPostobj.put("state", parameterVerifyBean.randomIndexString);
                httpPostobj.put("encode", parameterVerifyBean.md5VerifyString);
                httpPostobj.put("serialNos", jsonArray);

                // These bundle values are for CallBack, not the server: case 0x5009 reads userId
                // and serialNos back to delete the same rows once the server agrees.
                bundle.putString("userId", userInfo.getUserId());
                bundle.putString("serialNos", jsonArray.toString());
                bundle.putString("httpRequest", httpPostobj.toString());

                // Code 0x5009 with arg1 1; this controller is passed as the result handler, so the
                // reply arrives in CallBack.
                Message msg = Message.obtain(null, 0x5009, 1, 0, obj);
                Model.peekInstance().request(msg, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Queues a manual login as code 0x5003, 20483 in the task loop, and returns true once queued;
     * false means the SDK is not ready and the initializing toast has been shown. The serial
     * number is unknown here and comes later from the device's reply.
     */
    public boolean loginDevice(String ip, String port, String deviceName, String userName, String password){
        if (checkI8HStatus()) {
            I8HDeviceInfo data= new I8HDeviceInfo();
            data.setIp(ip);
            // Port text that is not a number, or outside the int range, throws
            // NumberFormatException here, before anything is queued.
            data.setPort(Integer.parseInt(port));
            data.setDeviceName(deviceName);
            data.setUserName(userName);
            data.setPassWord(password);
            // Starts as not logged in; the task loop marks it as logging in and later saves a
            // logged-in record.
            data.setIsLogin(I8HDeviceInfo.I8HDEVICE_UNLOGIN);
            addTask(Message.obtain(null, 0x5003, data));
            return true;
        }else{
            return false;
        }
    }

    /**
     * Logs in synchronously on the calling thread, not through the queue, so the caller waits for
     * the whole SDK call. A zero handle returns false. On success the device's reply is merged
     * with the given connection fields, and the map entry is replaced without a redraw only when
     * that serial number is already listed; an unknown device is logged in but not added.
     */
    public boolean loginDevice(I8HDeviceInfo data_){
        if (checkI8HStatus()) {
            // The SDK writes the device description as JSON into this 1024-byte buffer;
            // formatI8HDeviceInfo cuts the text after the last closing brace, dropping the unused
            // zero bytes.
            byte[] deviceData = new byte[1024];
            long devHandle = mI8HAPI.Login(data_.getIp(), data_.getPort(), data_.getUserName(), data_.getPassWord(),
                    deviceData);
            Log.e("wy","loginDevice======="+new String(deviceData));
            if (devHandle == 0) {

                return false;
            } else {
                I8HDeviceInfo data = formatI8HDeviceInfo(devHandle, deviceData, data_);
                synchronized (lock) {
                    // Only devices already listed are refreshed; this never adds to the map. The
                    // lock is taken again inside updataI8HDeviceNoUi, which reentrancy allows.
                    if (map.get(data.getSerialNo()) != null) {
                        updataI8HDeviceNoUi(data);
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Saves the device for the current user, or for user "0" without a sign-in, and for a
     * signed-in user also uploads it to the server. It always returns true.
     */
    private boolean addSql(I8HDeviceInfo data){
        UserInfoBean userInfo = UserInfoController.getInstance().getUserInfoBean();
        String userME = "0";
        if (userInfo != null){
            userME = userInfo.getUserId();
        }

        // Existence is checked first so an existing row is updated in place instead of being
        // inserted again.
        if (DB.getInstance().queryI8HDeviceInfoExist(userME, data.getSerialNo())){
            DB.getInstance().updataI8HDeviceInfo(userME, data.getSerialNo(), data.getIp(), data.getPort(), data.getUserName(), data.getPassWord(),
                    data.getDeviceName(), data.getDVRType());
        } else {
            DB.getInstance().insterOrUpdataI8HDeviceInfo(userME, data.getSerialNo(), data.getIp(), data.getPort(), data.getUserName(), data.getPassWord(),
                    data.getDeviceName(), data.getDVRType());
        }

        // Only a signed-in user's devices are sent to the server.
        if (!"0".equals(userME)){
            addI8hDeviceToService(data);
        }
        return true;
    }

    /**
     * Deletes the row for this user id and serial number; always returns true.
     */
    private boolean deleteSql(String uID, String serialNo){
        DB.getInstance().deletI8HDeviceInfo(uID, serialNo);
        return true;
    }

    /**
     * Runs on the main thread for every message the task loop emits, after takeRunMessage has
     * filled in arg1, arg2 and obj, and routes each code to the fragments registered under the
     * listed names. Every path returns true. Codes without a case, such as 36, 20517, 20537, 20544
     * and 20545, reach no fragment.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Discovery start and stop: arg1 0 means the SDK accepted the call, otherwise arg2
            // holds the SDK error.
            case 20481:
            case 20482:
                sendLiveDataMessage("IPConnectionSearchFragment", msg);
                return true;
            // Manual login result. For failures obj is replaced with display text: arg2 9 gives
            // the operation-failed string followed by 9, and arg2 2457, which the task loop sets
            // for a serial number already saved, gives the device-added string. arg2 2456 keeps
            // the rejected serial number in obj. Both the IP and search screens get the message.
            case 20483:
                // arg1 0 means the task loop has already saved the device and added it to the map;
                // this reloads the list, from the database for user "0" or from the server
                // otherwise, and redraws.
                if (msg.arg1 == 0) {
                    querySqlI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean() == null ? "0"
                            : UserInfoController.getInstance().getUserInfoBean().getUserId());
                    updataUIData();
                } else if (msg.arg1 == 1 && msg.arg2 == 9) {
                    msg.obj = MyApplication.getInstance().getResources().getString(R.string.operation_failed) + msg.arg2;
                } else if (msg.arg1 == 1 && msg.arg2 == 2457) {
                    msg.obj = MyApplication.getInstance().getResources().getString(R.string.device_added);
                }
                sendLiveDataMessage("IPConnectionIPFragment", msg);
                sendLiveDataMessage("IPConnectionSearchFragment", msg);
                return true;
            // Playback timeline queries: 20491 carries the month's file count in arg2, while 20492
            // and 20493 put the time parts into the request bean.
            case 20491:
            case 20492:
            case 20493:
                sendLiveDataMessage("MediaPlayVideo4DirectFragment", msg);
                return true;
            // The list of EBike and DetectPerson names goes to the three AI screens.
            case 20494:
                sendLiveDataMessage("DeviceAI4DirectFragment", msg);
                sendLiveDataMessage("AIEbikeSet4DirectFragment", msg);
                sendLiveDataMessage("AIPersonSet4DirectFragment", msg);
                return true;
            case 20495:
                sendLiveDataMessage("AIEbikeSet4DirectFragment", msg);
                return true;
            case 20496:
                sendLiveDataMessage("AIEbikeSet4DirectFragment", msg);
                sendLiveDataMessage("AIEbikeZonesetting4DirectFragment", msg);
                return true;
            // Link parameter read and write use frmDetectLinkPara for both the e-bike and person
            // screens, so all four of their main and time pages receive them.
            case 20497:
            case 20498:
                sendLiveDataMessage("AIEbikeSet4DirectFragment", msg);
                sendLiveDataMessage("AIEbikeTheirTime4DirectFragment", msg);
                sendLiveDataMessage("AIPersonSet4DirectFragment", msg);
                sendLiveDataMessage("AIPersonTheirTime4DirectFragment", msg);
                return true;
            // Audio parameter read and write; both AI settings screens receive them.
            case 20499:
            case 20500:
                sendLiveDataMessage("AIEbikeSet4DirectFragment", msg);
                sendLiveDataMessage("AIPersonSet4DirectFragment", msg);
                return true;
            case 20501:
                sendLiveDataMessage("AIPersonSet4DirectFragment", msg);
                return true;
            case 20502:
                sendLiveDataMessage("AIPersonSet4DirectFragment", msg);
                sendLiveDataMessage("AIPersonZonesetting4DirectFragment", msg);
                return true;
            case 20503:
                sendLiveDataMessage("DeviceBaseInfo4DirectFragment", msg);
                return true;
            // Network results: 20504 comes from frmNetworkSettings, 20505 from frmNetWorkCap and
            // 20512 from frmNetSetting_multi; one screen handles all three.
            case 20504:
            case 20505:
            case 20512:
                sendLiveDataMessage("NetWorkInfo4DirectFragment", msg);
                return true;
            case 20513:
                sendLiveDataMessage("ChannelInfo4DirectFragment", msg);
                return true;
            // 20514 is the disk list read from frmGetHDInfo and goes to the DeviceBaseInfoOption
            // screen, while the format and progress codes 20515 and 20516 go to the disk screen.
            case 20514:
                sendLiveDataMessage("DeviceBaseInfoOption4DirectFragment", msg);
                return true;
            case 20515:
            case 20516:
                sendLiveDataMessage("DiskInfo4DirectFragment", msg);
                return true;
            // Time results: 20518 and 20519 are reads, 20520 and 20521 writes, for the two device
            // forms.
            case 20518:
            case 20519:
            case 20520:
            case 20521:
                sendLiveDataMessage("DeviceTimeSet4DirectFragment", msg);
                return true;
            // Daylight-saving results: 20528 and 20530 use frmDstPara, 20529 and 20531
            // frmDDSTPara.
            case 20528:
            case 20529:
            case 20530:
            case 20531:
                sendLiveDataMessage("DaylignhSavingTime4DirectFragment", msg);
                return true;
            // Colour, raw-request, voice-call and cruise results for the live view; the payload
            // stays in the request bean or, for 20532, the call handle in the StartVoiceCom
            // object.
            case 20484:
            case 20485:
            case 20486:
            case 20532:
            case 20533:
            case 20549:
            case 65689:
            case 65690:
            case 65692:
            case 65693:
                sendLiveDataMessage("I8HMediaPlayFragment", msg);
                return true;
            // Playback stop, capture and start results for the playback screen.
            case 20536:
            case 20546:
            case 20547:
            case 20548:
                sendLiveDataMessage("MediaPlayVideo4DirectFragment", msg);
                return true;
            // Automatic login result. For a signed-in user, success only uploads the device to the
            // server and sends no screen message, while failure is forwarded with the
            // password-error text for arg2 9. Without a user the device is saved under "0"
            // whatever arg1 says and then forwarded. On success obj is the record built from the
            // reply; on failure it is the queued record.
            case 20550:{
                I8HDeviceInfo mI8HDeviceInfo = (I8HDeviceInfo)msg.obj;
                UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
                String userId = userInfoBean != null ? userInfoBean.getUserId() : "0";

                if (!"0".equals(userId)) {
                    if (msg.arg1 == 0) {
                        addI8hDeviceToService(mI8HDeviceInfo);
                        return true;
                    } else {
                        if (msg.arg1 == 1 && msg.arg2 == 9) {
                            msg.obj = MyApplication.getInstance().getResources().getString(R.string.password_error);
                        }
                        sendLiveDataMessage("IPConnectionIPFragment", msg);
                        sendLiveDataMessage("IPConnectionSearchFragment", msg);
                        return true;
                    }
                }
                // Update when a row exists, insert otherwise, so a second automatic login of the
                // same device rewrites its row instead of adding another.
                if (DB.getInstance().queryI8HDeviceInfoExist(userId, mI8HDeviceInfo.getSerialNo())) {
                    DB.getInstance().updataI8HDeviceInfo(userId, mI8HDeviceInfo.getSerialNo(), mI8HDeviceInfo.getIp(), mI8HDeviceInfo.getPort(), mI8HDeviceInfo.getUserName(), mI8HDeviceInfo.getPassWord(), mI8HDeviceInfo.getDeviceName(), mI8HDeviceInfo.getDVRType());
                } else {
                    DB.getInstance().insterOrUpdataI8HDeviceInfo(userId, mI8HDeviceInfo.getSerialNo(), mI8HDeviceInfo.getIp(), mI8HDeviceInfo.getPort(), mI8HDeviceInfo.getUserName(), mI8HDeviceInfo.getPassWord(), mI8HDeviceInfo.getDeviceName(), mI8HDeviceInfo.getDVRType());
                }
                // The text is set only after saving, so the database always receives the record,
                // never the text.
                if (msg.arg1 == 1 && msg.arg2 == 9) {
                    msg.obj = MyApplication.getInstance().getResources().getString(R.string.password_error);
                }
                sendLiveDataMessage("IPConnectionIPFragment", msg);
                sendLiveDataMessage("IPConnectionSearchFragment", msg);
                return true;
                       }
        }
        return true;
    }

    /**
     * 本地用户从数据库读取设备，否则向服务器查询
     * @param userId
     */
    public void querySqlI8HDeviceInfo(String userId) {
        // User "0" stands for no sign-in: the list is filled from the database, adding only serial
        // numbers not yet in the map so entries with live logins keep their state, and logins are
        // queued before the redraw. Any other id asks the server, and the merge happens later in
        // CallBack case 0x5007.
        if ("0".equals(userId)) {
            synchronized (lock) {
                Map<String, I8HDeviceInfo> map1 = DB.getInstance().queryI8HDeviceInfo(userId);
                for (Map.Entry<String, I8HDeviceInfo> entry : map1.entrySet()) {
                    I8HDeviceInfo i8HDeviceInfo = map.get(entry.getKey());
                    if (i8HDeviceInfo == null) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Called after the lock is released; loginTaskRun uses its own monitor for the login
            // queue.
            loginTaskRun();
            updataUIData();
        } else {
            queryI8HDeviceInfo(userId);
        }
    }

    /**
     * 查询设备
     */
    private void queryI8HDeviceInfo(String userId) {
        // Sends the device-list request as code 20487 with arg1 1. The signature covers user id,
        // token and vendor in that order. The method needs a signed-in user: a null user makes the
        // token read throw, and only JSONException is caught here.
        try {
            UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();

            ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
            Bundle data = poolObject.getData();

            JSONObject jsonObject = new JSONObject();

            ArrayList<String> list = new ArrayList<>();
            list.add(userId);
            list.add(userInfoBean.getToken());
            list.add(MyApplication.getMyApplication().getString(R.string.app_vendor));


            ParameterVerifyBean parameterVerifyBean = EncryptionUtil.httParameterMd5(list);

            jsonObject.put("userId",userId);
            jsonObject.put("vendor",MyApplication.getMyApplication().getString(R.string.app_vendor));
            jsonObject.put("token",userInfoBean.getToken());
            jsonObject.put("state",parameterVerifyBean.randomIndexString);
            jsonObject.put("encode",parameterVerifyBean.md5VerifyString);


            // uid tells CallBack whose database rows to compare with the server list when the
            // reply arrives.
            data.putString("uid",userId);
            data.putString("httpRequest",jsonObject.toString());

            Message msg_ = Message.obtain(null, 20487, 1, 0, poolObject);

            Model.peekInstance().request(msg_,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加设备
     */

    private void addI8hDeviceToService(I8HDeviceInfo mI8HDeviceInfo) {
        // Uploads one device to the server as code 20488. The signature list holds user id, token,
        // serial number, IP, port, user name, password, device name, type and vendor in that
        // order, and the body carries the same values under its own keys, with port and type as
        // text. A JSON error is printed and nothing is sent.
        try {
            UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();

            ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
            Bundle data = poolObject.getData();

            JSONObject jsonObject = new JSONObject();

            ArrayList<String> list = new ArrayList<>();
            list.add(userInfoBean.getUserId());
            list.add(userInfoBean.getToken());
            list.add(mI8HDeviceInfo.getSerialNo());
            list.add(mI8HDeviceInfo.getIp());
            list.add(mI8HDeviceInfo.getPort()+"");
            list.add(mI8HDeviceInfo.getUserName());
            list.add(mI8HDeviceInfo.getPassWord());
            list.add(mI8HDeviceInfo.getDeviceName());
            list.add(mI8HDeviceInfo.getDVRType()+"");
            list.add(MyApplication.getMyApplication().getString(R.string.app_vendor));

            ParameterVerifyBean parameterVerifyBean = EncryptionUtil.httParameterMd5(list);

            jsonObject.put("userId",userInfoBean.getUserId());
            jsonObject.put("vendor",MyApplication.getMyApplication().getString(R.string.app_vendor));
            jsonObject.put("token",userInfoBean.getToken());
            jsonObject.put("state",parameterVerifyBean.randomIndexString);
            jsonObject.put("encode",parameterVerifyBean.md5VerifyString);

            jsonObject.put("serialNo",mI8HDeviceInfo.getSerialNo());
            jsonObject.put("ip",mI8HDeviceInfo.getIp());
            jsonObject.put("port",mI8HDeviceInfo.getPort()+"");
            jsonObject.put("nickName",mI8HDeviceInfo.getDeviceName());
            jsonObject.put("userName",mI8HDeviceInfo.getUserName());
            jsonObject.put("password",mI8HDeviceInfo.getPassWord());
            jsonObject.put("type",mI8HDeviceInfo.getDVRType()+"");

            data.putString("httpRequest",jsonObject.toString());
            // The bundle also carries the device itself under the key Parcelable.
            data.putParcelable("Parcelable",mI8HDeviceInfo);

            Message msg_ = Message.obtain(null, 20488, 1, 0, poolObject);

            Model.peekInstance().request(msg_,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑设备名
     * @param mI8HDeviceInfo
     * @param deviceName
     */
    public void editDeviceName(I8HDeviceInfo mI8HDeviceInfo,String deviceName) {
        // Renames a device. Without a user the database row and the map entry change at once, and
        // both screens get code 20490 with arg1 0, the same code and flag CallBack forwards after
        // a server rename. With a user the server is asked first and the change lands in CallBack
        // case 0x500A.
        UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
        String userId = userInfoBean != null ? userInfoBean.getUserId() : "0";
        if ("0".equals(userId)) {
            synchronized (lock) {
                // The row keeps the record's connection fields and gets only the new name.
                DB.getInstance().updataI8HDeviceInfo(userId, mI8HDeviceInfo.getSerialNo(), mI8HDeviceInfo.getIp(),
                        mI8HDeviceInfo.getPort(), mI8HDeviceInfo.getUserName(), mI8HDeviceInfo.getPassWord(), deviceName,mI8HDeviceInfo.getDVRType());
                // The entry must be in the map; for an absent serial number get returns null and
                // the setter throws.
                I8HDeviceInfo d = map.get(mI8HDeviceInfo.getSerialNo());
                d.setDeviceName(deviceName);
            }
            //UI界面更新数据
            updataUIData();
            sendLiveDataMessage("I8HDeviceFragment", Message.obtain(null, 20490, 0 , 0));
            sendLiveDataMessage("DeviceSet4DirectFragment", Message.obtain(null, 20490, 0 , 0));
        } else
            editI8hDeviceToService(mI8HDeviceInfo, deviceName);
    }

    /**
     * 编辑设备上传服务器
     * @param mI8HDeviceInfo
     * @param deviceNamef
     */
    private void editI8hDeviceToService(I8HDeviceInfo mI8HDeviceInfo,String deviceNamef) {
        // Sends the rename as code 20490 with arg1 1. Its signature order differs from
        // addI8hDeviceToService: the vendor comes before the type. The body sends port and type as
        // JSON numbers rather than text; CallBack reads the body back from httpRequest, taking
        // port with getString and type with getInt, which accept these forms.
        try {
            UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();

            ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
            Bundle data = poolObject.getData();

            JSONObject jsonObject = new JSONObject();

            ArrayList<String> list = new ArrayList<>();
            list.add(userInfoBean.getUserId());
            list.add(userInfoBean.getToken());
            list.add(mI8HDeviceInfo.getSerialNo());
            list.add(mI8HDeviceInfo.getIp());
            list.add(mI8HDeviceInfo.getPort()+"");
            list.add(mI8HDeviceInfo.getUserName());
            list.add(mI8HDeviceInfo.getPassWord());
            // The signature uses the new name, the same value the body sends as nickName.
            list.add(deviceNamef);
            list.add(MyApplication.getMyApplication().getString(R.string.app_vendor));
            list.add(mI8HDeviceInfo.getDVRType()+"");

            ParameterVerifyBean parameterVerifyBean = EncryptionUtil.httParameterMd5(list);

            jsonObject.put("userId",userInfoBean.getUserId());
            jsonObject.put("vendor",MyApplication.getMyApplication().getString(R.string.app_vendor));
            jsonObject.put("token",userInfoBean.getToken());
            jsonObject.put("state",parameterVerifyBean.randomIndexString);
            jsonObject.put("encode",parameterVerifyBean.md5VerifyString);

            jsonObject.put("serialNo",mI8HDeviceInfo.getSerialNo());
            jsonObject.put("ip",mI8HDeviceInfo.getIp());
            jsonObject.put("port",mI8HDeviceInfo.getPort());
            jsonObject.put("nickName",deviceNamef);
            jsonObject.put("userName",mI8HDeviceInfo.getUserName());
            jsonObject.put("password",mI8HDeviceInfo.getPassWord());
            jsonObject.put("type",mI8HDeviceInfo.getDVRType());

            data.putString("httpRequest",jsonObject.toString());

            Message msg_ = Message.obtain(null, 20490, 1, 0, poolObject);
            Model.peekInstance().request(msg_,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a device record from the SDK login reply and the connection data the caller used.
     * Gson fills the fields the device reported, including the serial number; then name, handle,
     * IP, port, user name and password are overwritten and the state set to logged in. Only the
     * encoding exception is caught here.
     */
    private I8HDeviceInfo formatI8HDeviceInfo(long oper,byte[] bytes,String deviceNamef,String ip,String port,String userName,String password) {
        I8HDeviceInfo mI8HDeviceInfo = null;
        try {
            String json = new String(bytes,"UTF-8");
            // For example, if the JSON ends at index 99 with its brace, lastIndexOf returns 99 and
            // substring(0, 100) keeps exactly the JSON. A reply with no brace gives -1, the text
            // becomes empty, Gson returns null and the first setter below throws to the caller.
            json = json.substring(0, json.lastIndexOf("}")+1);
            Gson gson = new Gson();
            Log.e("IPDirectController", "formatI8HDeviceInfo=" + json);
            mI8HDeviceInfo = gson.fromJson(json, I8HDeviceInfo.class);

            mI8HDeviceInfo.setDeviceName(deviceNamef);
            // The login handle is stored as the record's operator.
            mI8HDeviceInfo.setOperator(oper);
            mI8HDeviceInfo.setIp(ip);
            mI8HDeviceInfo.setPort(Integer.parseInt(port));
            mI8HDeviceInfo.setUserName(userName);
            mI8HDeviceInfo.setPassWord(password);
            mI8HDeviceInfo.setIsLogin(I8HDeviceInfo.I8HDEVICE_LOGINED);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mI8HDeviceInfo;
    }

    /**
     * Accepts a serial number when its first four characters are a key in the device batch map
     * held by SystemController; a serial number beginning AB12 passes when AB12 is a key. A null
     * or shorter serial number, or a missing batch object, throws inside the try and yields false.
     */
    public static boolean checkIsSerialNo(String serialNo) {
        try {
            if (SystemController.getInstance().getmDeviceBatchBean().getMap().get(serialNo.substring(0,4)) != null) {
                return true;
            }
        }catch (Exception e) {
        }
        return false;
    }

    /**
     * Same as the seven-argument version, but the connection fields come from an existing record
     * and the port stays an int, with no text parsing.
     */
    private I8HDeviceInfo formatI8HDeviceInfo(long oper, byte[] bytes, I8HDeviceInfo i8HDeviceInfo) {
        I8HDeviceInfo mI8HDeviceInfo = null;
        try {
            String json = new String(bytes,"UTF-8");
            json = json.substring(0, json.lastIndexOf("}")+1);
            Gson gson = new Gson();
            mI8HDeviceInfo = gson.fromJson(json, I8HDeviceInfo.class);

            mI8HDeviceInfo.setDeviceName(i8HDeviceInfo.getDeviceName());
            mI8HDeviceInfo.setOperator(oper);
            mI8HDeviceInfo.setIp(i8HDeviceInfo.getIp());
            mI8HDeviceInfo.setPort(i8HDeviceInfo.getPort());
            mI8HDeviceInfo.setUserName(i8HDeviceInfo.getUserName());
            mI8HDeviceInfo.setPassWord(i8HDeviceInfo.getPassWord());
            mI8HDeviceInfo.setIsLogin(I8HDeviceInfo.I8HDEVICE_LOGINED);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mI8HDeviceInfo;
    }

    /**
     * True only when the SDK is initialized. While initialization runs it shows the initializing
     * toast; when uninitialized it retries initI8H synchronously on the calling thread and shows
     * the same toast. Both cases return false, even when the retry has just succeeded, so the next
     * call is the first that can pass.
     */
    public boolean checkI8HStatus() {
        if (getNowI8HStatus() == I8HStatus.I8H_INITIALIZED) {
            return true;
        } else if (getNowI8HStatus() == I8HStatus.I8H_INITIALIZING) {
            ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.i8h_initializing));
        } else if (getNowI8HStatus() == I8HStatus.I8H_UNINITIALIZED) {
            initI8H();
            ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.i8h_initializing));
        }
        return false;
    }

    /**
     * Starts the task loop. On an IO thread it blocks on the deque until a message arrives, then
     * under lock runs the SDK work in takeRunMessage and emits the message; the observer receives
     * it on the main thread and passes it to handleMessage. With one consumer, queued tasks run
     * one at a time in arrival order, so a slow SDK call delays everything queued behind it.
     */
    private void taskRun() {
        // A local CompositeDisposable named like the field; the subscription below is stored here
        // and not in mCom.
        CompositeDisposable mCom = new CompositeDisposable();
        Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(ObservableEmitter<Message> e) throws Exception {
                while (taskRunFlag) {
                    // Blocks this IO thread until a message is queued; an interrupt here throws
                    // out of subscribe, and RxJava then ends the stream through onError.
                    Message message = taskPerformed.take();

                    // Holding lock while the SDK call runs keeps map changes inside
                    // takeRunMessage, such as the 20483 login adding a device, from interleaving
                    // with CallBack, clean and the other locked blocks.
                    synchronized (lock) {
                        message = takeRunMessage(message);
                        // Emitted while the lock is held; observeOn delivers it to the main thread
                        // later, outside the lock.
                        e.onNext(message);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Message>() {
                    Disposable dis;
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCom.add(d);
                        dis = d;
                    }

                    @Override
                    public void onNext(Message msg) {
                        handleMessage(msg);
                    }

                    // Once the stream ends, through an error or completion, no further queued
                    // message is processed.
                    @Override
                    public void onError(Throwable e) {
                        dis.dispose();
                        mCom.remove(dis);
                    }

                    @Override
                    public void onComplete() {
                        dis.dispose();
                        mCom.remove(dis);
                    }
                });
    }

    /**
     * ip直连逻辑层
     */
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
                    // The message's obj, the controller searchDevice queued, is handed to
                    // StartDiscovery together with the fixed first argument; a return of 1 means
                    // discovery started.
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
                    // Manual login. The queued record is marked as logging in and the SDK asked
                    // for a handle; a zero handle reports the SDK error. A record built from the
                    // reply is saved only when its serial number passes the check below and is not
                    // already stored: then it goes to the database, the server and the map, and
                    // obj becomes that record. A stored serial number gives arg2 2457, an unknown
                    // prefix arg2 2456.
                    byte[] buffer = new byte[1024];
                    I8HDeviceInfo obj = (I8HDeviceInfo) message.obj;
                    obj.setIsLogin(I8HDeviceInfo.I8HDEVICE_LOGINING);
                    long handle = mI8HAPI.Login(obj.getIp(), obj.getPort(), obj.getUserName(), obj.getPassWord(), buffer);
                    if (handle != 0) {
                        UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
                        String userId = "0";
                        if (userInfoBean != null) {
                            userId = userInfoBean.getUserId();
                        }
                        I8HDeviceInfo i8HDeviceInfo = formatI8HDeviceInfo(handle, buffer, obj.getDeviceName(), obj.getIp(), obj.getPort() + "", obj.getUserName(), obj.getPassWord());
                        // The null and length tests come first, so checkIsSerialNo is reached only
                        // for four or more characters. For example, ABC is accepted without a
                        // lookup, while ABCD5678 is accepted only when ABCD is a batch key.
                        if (i8HDeviceInfo.getSerialNo() == null || i8HDeviceInfo.getSerialNo().length() < 4 || checkIsSerialNo(i8HDeviceInfo.getSerialNo())) {  //先根据唯一标识来
                            Map<String, I8HDeviceInfo> i8HDeviceInfoMap = DB.getInstance().queryI8HDeviceInfo(userId);
                            // Duplicates are found in the database for the current user, not in
                            // the map, so a device saved earlier but cleared from the map is still
                            // reported as already added.
                            if (i8HDeviceInfoMap.get(i8HDeviceInfo.getSerialNo()) != null) {
                                message.arg1 = 1;
                                message.arg2 = 2457;
                            } else {
                                i8HDeviceInfo.setIsLogin(I8HDeviceInfo.I8HDEVICE_LOGINED);
                                // addSql writes the row and, for a signed-in user, sends the
                                // upload; updataI8HDevice then adds the record to the map and
                                // redraws while the loop still holds the lock.
                                if (addSql(i8HDeviceInfo)) {
                                    updataI8HDevice(i8HDeviceInfo);
                                    message.arg1 = 0;
                                    // obj changes from the queued record to the saved one, which
                                    // carries the serial number and handle.
                                    message.obj = i8HDeviceInfo;
                                } else {
                                    message.arg1 = 1;
                                }
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = 2456;
                            // obj becomes the serial number text instead of a record.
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
                    // Automatic login for 20550: the same SDK call as 20483, with no duplicate
                    // check and no database or map change here; handleMessage decides what to
                    // store. On failure obj stays the queued record.
                    byte[] buffer1 = new byte[1024];
                    I8HDeviceInfo obj3 = (I8HDeviceInfo) message.obj;
                    obj3.setIsLogin(I8HDeviceInfo.I8HDEVICE_LOGINING);
                    long handle = mI8HAPI.Login(obj3.getIp(), obj3.getPort(), obj3.getUserName(), obj3.getPassWord(), buffer1);
                    if (handle != 0) {
                        I8HDeviceInfo deviceInfo3 = formatI8HDeviceInfo(handle, buffer1, obj3.getDeviceName(), obj3.getIp(), obj3.getPort() + "", obj3.getUserName(), obj3.getPassWord());
                        deviceInfo3.setIsLogin(I8HDeviceInfo.I8HDEVICE_LOGINED);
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
                    // Colour setting sent as a raw request. The bean supplies handle, request
                    // name, body, output buffer and length array. Success needs Result 0 in the
                    // reply; otherwise arg1 is 1 and the bean carries the data-error text.
                    I8HTransRequestBean i8HSetColorInfoBean = (I8HTransRequestBean) message.obj;
                    Log.e("IPDirectController", "I8H_TASK_SET_COLOR_INFO=" + new Gson().toJson(i8HSetColorInfoBean));
                    int result1 = mI8HAPI.TranData(i8HSetColorInfoBean.getUserHandler(), i8HSetColorInfoBean.getUrl(), i8HSetColorInfoBean.getContext().getBytes(), i8HSetColorInfoBean.getResult(), i8HSetColorInfoBean.getResultSize());
                    Log.e("IPDirectController", "I8H_TASK_SET_COLOR_INFO result=" + result1);
                    if (result1 == 1) {
                        // Only the length the SDK reported is copied, so a length of 37 keeps
                        // bytes 0 to 36 and the zero bytes after the JSON never reach the parser.
                        byte[] resultData = Arrays.copyOfRange(i8HSetColorInfoBean.getResult(), 0, i8HSetColorInfoBean.getResultSize()[0]);
                        String result_string = new String(resultData);
                        Log.e("IPDirectController", "I8H_TASK_SET_COLOR_INFO result1=" + result_string);
                        JsonParser jsonParser = new JsonParser();
                        // A reply that is not a JSON object makes getAsJsonObject throw, and the
                        // outer catch reports arg1 1.
                        JsonObject parse = jsonParser.parse(result_string).getAsJsonObject();
                        if (parse.has("Result")) {
                            int result_int = parse.get("Result").getAsInt();
                            if (result_int == 0) {                    //请求成功
                                message.arg1 = 0;
                            } else {
                                message.arg1 = 1;
                                message.arg2 = mI8HAPI.GetLastError();
                                // arg2 is the SDK's last error even though the call itself
                                // returned 1, and the bean gets the data-error text.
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
                    // Colour reading. Success needs, in turn, a return of 1, Result present and 0,
                    // a Data object and a VideoEffect object inside it, which is parsed into
                    // I8HVideoeffectBean and kept in the bean. Missing any of the last three gives
                    // arg2 -1 with the data-error text, while a failed SDK call gives the SDK
                    // error code.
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
                    // Pan-tilt command: channel, command, stop flag and speed from the bean go
                    // straight to PTZControl, whose 1 means accepted. handleMessage has no case
                    // for 36, so the outcome is not forwarded.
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
                    // Shared handling for raw requests checked only by their reply envelope. An
                    // SDK failure records the SDK error and breaks at once.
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

                    // One test covers three cases: Result missing, Result not 0, or Data missing;
                    // each records -1 and the data-error text.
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
                    try {
                        int[] mMonthlyFileCount = new int[2];
                        String time = i8HReplayRequsetBeanMonth.getContext();

                        // The context is split on dashes into year and month. A month with a
                        // leading zero loses it through replace, so 07 becomes 7; a month such as
                        // 10 does not start with zero and is used as it is, which keeps replace
                        // from turning it into 1.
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
                        int day = TimeUtils.getDaysByYearMonth(Integer.valueOf(year), Integer.valueOf(month));

                        int result = mI8HAPI.FindFile4Monthly(i8HReplayRequsetBeanMonth.getUserHandler(), i8HReplayRequsetBeanMonth.getChannel(), Integer.valueOf(year), Integer.valueOf(month), day, mMonthlyFileCount);

                        if (result == 1) {
                            message.arg1 = 0;
                            // On success arg2 carries the file count from the first slot of the
                            // output array instead of an error code, so arg2 must be read
                            // according to arg1.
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
                        // Two-megabyte buffer for the day's file list. Each entry's StartTime and
                        // StopTime become a TimePart measured from the bean's getTime value.
                        byte[] findFiles = new byte[1024 * 1024 * 2];
                        List<TimeRuleView.TimePart> timePartList = new ArrayList<>();
                        int result = mI8HAPI.FindFilev2(i8HReplayRequsetBean.getUserHandler(), i8HReplayRequsetBean.getContext(), findFiles);
                        if (result == 1) {
                            message.arg1 = 0;
                            String result_string = new String(findFiles, "UTF-8");
                            // The reply is taken to start with an opening bracket: the text after
                            // it up to the last closing bracket is kept and rewrapped, so
                            // [{..},{..}] followed by zero bytes yields exactly [{..},{..}].
                            result_string = "[" + result_string.substring("[".length(), result_string.lastIndexOf("]")) + "]";
                            Log.e("wy", "=I8H_REPLAY_FINDFILE_NVR=result_stringv2==" + result_string);
                            JSONArray jsonArray = new JSONArray(result_string);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                String StartTime = jsonObject.getString("StartTime");
                                String StopTime = jsonObject.getString("StopTime");
                                TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
                                // The converted time is cast to int before getTime is subtracted;
                                // for a converted value of T+3600, where T is getTime, the part
                                // starts at 3600.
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
                        // Camera recordings are read through frmVideoRecordsQuery instead of
                        // FindFilev2. Each record is a list whose index 1 is the start and index 2
                        // the stop; a shorter list leaves 0, which after the subtraction gives a
                        // negative position. For example, a record [x, T+60, T+300] with getTime T
                        // gives a part from 60 to 300.
                        int result = mI8HAPI.TranData(i8HReplayRequsetBeanIpc.getUserHandler(), "frmVideoRecordsQuery", i8HReplayRequsetBeanIpc.getContext().getBytes(), findFiles, findFiles_length);
                        if (result == 1) {
                            message.arg1 = 0;
                            String result_string = new String(findFiles, "UTF-8");
                            result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                            Log.e("wy", "=I8H_REPLAY_FINDFILE_IPC=result_stringv2==" + result_string);
                            FindFileByTranDateBean findFileByTranDateBean = new Gson().fromJson(result_string, FindFileByTranDateBean.class);

                            // A null bean, a non-zero Result or missing Data still reports arg1 0,
                            // with an empty list.
                            if (findFileByTranDateBean != null && findFileByTranDateBean.getResult() == 0 && findFileByTranDateBean.getData() != null) {
                                List<FindFileByTranDateBean.DataBean.SearchResultsBean> searchResultsBeanList = findFileByTranDateBean.getData().getSearchResults();
                                for (int i = 0; i < searchResultsBeanList.size(); i++) {
                                    FindFileByTranDateBean.DataBean.SearchResultsBean searchResultsBean = searchResultsBeanList.get(i);
                                    if (searchResultsBean != null && searchResultsBean.getRecords() != null) {
                                        List<List<Integer>> recordsList = searchResultsBean.getRecords();
                                        for (int j = 0; j < recordsList.size(); j++) {
                                            List<Integer> records = recordsList.get(j);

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
                    // The ability list comes from frmGetSmartAbility and is cut to the text
                    // between the first character and the last closing brace, then rewrapped in
                    // braces.
                    int result_ai_smart_ability = mI8HAPI.TranData(i8HReplayRequsetBeanSmart_ability.getUserHandler(), "frmGetSmartAbility", i8HReplayRequsetBeanSmart_ability.getContext().getBytes(), ai_smart_ability, ai_smart_ability_length);
                    Log.e("wy", "=I8H_AI_GET_SMART_ABILITY=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(ai_smart_ability));
                    if (result_ai_smart_ability == 1) {
                        String result_string = new String(ai_smart_ability, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        // optInt returns 0 when Result is missing, so such a reply is read as
                        // success; a non-zero Result still reports arg1 0 with an empty list.
                        if (jsonObject.optInt("Result") == 0) {
                            JSONObject Data = jsonObject.getJSONObject("Data");
                            JSONArray List = Data.getJSONArray("List");
                            for (int j = 0; j < List.length(); j++) {
                                JSONObject stringObject = List.getJSONObject(j);
                                // One entry may hold both keys and then adds both names.
                                if (stringObject.has("EBike")) {
                                    bddata.add("EBike");
                                }
                                if (stringObject.has("DetectPerson")) {
                                    bddata.add("DetectPerson");
                                }
                            }

                        }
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
                    // E-bike settings read: the reply is parsed whole into EbikeParam and kept in
                    // the bean; arg1 0 only says the SDK call returned 1, and the device's Result
                    // is not checked here.
                    I8HReplayRequsetBean i8HReplayRequsetBeanBike = (I8HReplayRequsetBean) message.obj;
                    byte[] ebike_cfg = new byte[1024];
                    int[] ebike_cfg_length = new int[2];
                    int result_ebike_cfg = mI8HAPI.TranData(i8HReplayRequsetBeanBike.getUserHandler(), "frmEBikeCfg", i8HReplayRequsetBeanBike.getContext().getBytes(), ebike_cfg, ebike_cfg_length);
                    Log.e("wy", "=I8H_AI_GET_EBIKE_CFG=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(ebike_cfg));
                    if (result_ebike_cfg == 1) {
                        String result_string = new String(ebike_cfg, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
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
                    // E-bike settings write: arg1 0 means the SDK call went through and arg2 is
                    // the Result the device returned, so a rejected setting shows as arg1 0 with a
                    // non-zero arg2.
                    I8HReplayRequsetBean i8HReplayRequsetBeanBikeSet = (I8HReplayRequsetBean) message.obj;
                    byte[] ebike_cfg_set = new byte[1024];
                    int[] ebike_cfg_set_length = new int[2];
                    int result_ebike_cfg_set = mI8HAPI.TranData(i8HReplayRequsetBeanBikeSet.getUserHandler(), "frmEBikeCfg", i8HReplayRequsetBeanBikeSet.getContext().getBytes(), ebike_cfg_set, ebike_cfg_set_length);
                    Log.e("wy", "=I8H_AI_SET_EBIKE_CFG=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(ebike_cfg_set));
                    if (result_ebike_cfg_set == 1) {
                        String result_string = new String(ebike_cfg_set, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        JSONObject jsonObject = new JSONObject(result_string);
                        // getInt throws when Result is missing, and the outer catch then reports
                        // arg1 1.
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
                 * 人形联动相关
                 */
                case 20497: {
                    // Link parameters read through frmDetectLinkPara and parsed into
                    // PersonLinkBean without checking Result.
                    I8HReplayRequsetBean i8HReplayRequsetBeanPersonLink = (I8HReplayRequsetBean) message.obj;
                    byte[] person_link = new byte[1024];
                    int[] person_link_length = new int[2];
                    int result_person_link = mI8HAPI.TranData(i8HReplayRequsetBeanPersonLink.getUserHandler(), "frmDetectLinkPara", i8HReplayRequsetBeanPersonLink.getContext().getBytes(), person_link, person_link_length);
                    Log.e("wy", "=I8H_AI_GET_LINK_PARA=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(person_link));
                    if (result_person_link == 1) {
                        String result_string = new String(person_link, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        PersonLinkBean personLinkBean = mGson.fromJson(result_string, PersonLinkBean.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBeanPersonLink.setResultData(personLinkBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                // Link parameters write; as with the other writes, arg2 holds the device's Result
                // when arg1 is 0.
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
                    // Audio parameters read through frmAudioPara into AudioBean, with no Result
                    // check.
                    I8HReplayRequsetBean i8HReplayRequsetBeanAudio = (I8HReplayRequsetBean) message.obj;
                    byte[] audio = new byte[1024];
                    int[] audio_length = new int[2];
                    int result_audio = mI8HAPI.TranData(i8HReplayRequsetBeanAudio.getUserHandler(), "frmAudioPara", i8HReplayRequsetBeanAudio.getContext().getBytes(), audio, audio_length);
                    Log.e("wy", "=I8H_AI_GET_AUDIO_PARA=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(audio));
                    if (result_audio == 1) {
                        String result_string_audio = new String(audio, "UTF-8");
                        result_string_audio = "{" + result_string_audio.substring("{".length(), result_string_audio.lastIndexOf("}")) + "}";
                        AudioBean audioBean = mGson.fromJson(result_string_audio, AudioBean.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBeanAudio.setResultData(audioBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                // Audio parameters write; arg2 is the device's Result.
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
                    // Person detection settings read through frmVideoPersonPara into PersonBean.
                    I8HReplayRequsetBean i8HReplayRequsetBeanPerson = (I8HReplayRequsetBean) message.obj;
                    byte[] person = new byte[1024];
                    int[] person_length = new int[2];
                    int result_person = mI8HAPI.TranData(i8HReplayRequsetBeanPerson.getUserHandler(), "frmVideoPersonPara", i8HReplayRequsetBeanPerson.getContext().getBytes(), person, person_length);
                    Log.e("wy", "=I8H_AI_GET_PERSON_CFG=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(person));
                    if (result_person == 1) {
                        String result_string = new String(person, "UTF-8");
                        result_string = "{" + result_string.substring("{".length(), result_string.lastIndexOf("}")) + "}";
                        PersonBean personBean = mGson.fromJson(result_string, PersonBean.class);
                        message.arg1 = 0;
                        i8HReplayRequsetBeanPerson.setResultData(personBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                // Person detection settings write; arg2 is the device's Result.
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
                        int ac = jsonObject.getInt("Result");
                        message.arg1 = 0;
                        message.arg2 = ac;
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }


                // Version and name, returned as a two-item array of version then name, both empty
                // by default. A non-zero Result or a failed second call leaves the matching item
                // empty while arg1 is still 0; only a failed first call reports failure.
                case 20503: {
                    I8HReplayRequsetBean i8HReplayRequsetBeanName = (I8HReplayRequsetBean) message.obj;
                    byte[] name = new byte[1024];
                    int[] name_length = new int[2];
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
                            // The bean's channel field is compared with 1 to choose the form: 1
                            // reads both values from frmDevicePara.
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
                                // Other forms read only the name from frmDevicePara and ask
                                // GetFactoryInfo for the version, which gets a V prefix, so 1.2.3
                                // becomes V1.2.3.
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
                    // Network settings through frmNetworkSettings. With Result 0 a NetCardInfoBean
                    // is filled from the Data keys, with AutoDNS set to 0; with any other Result
                    // the bean stays null while arg1 is 0, so the result data must be tested for
                    // null.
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
                            // This reply is read with the key RTMPPort, while case 20512 reads
                            // RtmpPort; getInt throws when its key is absent, which the outer
                            // catch turns into arg1 1.
                            netCardInfoBean.setRTMPPort(data.getInt("RTMPPort"));
                            netCardInfoBean.setAutoDNS(0);
                            netCardInfoBean.setMainDNS(data.getString("DnsServer1IpAddr"));
                            netCardInfoBean.setSubDNS(data.getString("DnsServer2IpAddr"));
                        }
                        message.arg1 = 0;
                        i8HReplayRequsetBeanNetInfo.setResultData(netCardInfoBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                // Per-card network settings through frmNetSetting_multi with the body from the
                // context. Unlike case 20504 it reads AutoGetDnsAddr into AutoDNS.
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
                        i8HReplayRequsetBeanNetInfo_setnetinfo.setResultData(netCardInfoBean);
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                // Network card list through frmNetWorkCap. With a non-zero Result the collection
                // stays null.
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
                                // Each item is a two-element array read as description then
                                // interface name; an item that is not an array, or a non-string
                                // element, throws and the outer catch reports arg1 1.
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
                    // Channel bitrates. The bean's channel field selects the form: 1 reads a
                    // single channel with three requests, main rate, sub rate and the compression
                    // ability table, and any other value reads every channel from frmBitRate. A
                    // failed SDK call in any step breaks with arg1 1; a non-zero Result inside a
                    // step only leaves that step's value unset.
                    final I8HReplayRequsetBean i8HReplayRequsetBeanChannelInfo = (I8HReplayRequsetBean) message.obj;
                    byte[] channelInfo = new byte[2 * 1024 * 1024];
                    int[] channelInfo_length = new int[2];
                    ChannelListInfoBean channelInfoBean = new ChannelListInfoBean();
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
                        // The main-stream request shares the two-megabyte buffer with the other
                        // form.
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
                                    // For example, a value with bit 31 set over 2048 is negative
                                    // as an int; masking gives 2048 and the text 2048Kbps. A value
                                    // without bit 31 is kept raw and only the ability table can
                                    // name it.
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

                        // Sub stream: same request with AbilityType 1 and the same bit 31 rule,
                        // using a 1024-byte buffer.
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

                        // Each table entry is [name, value]; a main or sub value equal to an
                        // entry's value takes that entry's name, replacing any Kbps text built
                        // above, so main 2048 with an entry [2M, 2048] becomes 2M. The value cast
                        // fails unless it is an Integer, and the outer catch then reports arg1 1.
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
                                    if (main == (int) temp.get(1)) {
                                        mainStream = (String) temp.get(0);
                                    }

                                    if (sub == (int) temp.get(1)) {
                                        subStream = (String) temp.get(0);
                                    }
                                }
                            }
                        } else {
                            message.arg1 = 1;
                            message.arg2 = mI8HAPI.GetLastError();
                            break;
                        }

                        // Status, channel and name are set whatever the ability table call
                        // returned. Without the table the rates keep the text made above.
                        channelStatusBean.setStatus(1);
                        channelStatusBean.setChannel(1);
                        channelStatusBean.setChannelName("CH01");
                        channelStatusBean.setMainRate(mainStream);
                        channelStatusBean.setSubRate(subStream);
                        channelStatusBeanList.add(channelStatusBean);
                        channelInfoBean.setChannelStatus(channelStatusBeanList);
                    } else {
                        // All-channel form: one frmBitRate request returns BitrateInfo with one
                        // object per channel; a non-zero Result leaves the bean without a channel
                        // list while arg1 is 0.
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
                                    // Channel numbers follow array order from 1 and names are
                                    // padded to two digits, so index 0 is CH01 and index 11 is
                                    // CH12; rates are the MainRate_kb and AuxRate_kb numbers
                                    // followed by Kbs.
                                    String channel_name = i + 1 < 10 ? "CH0" + (i + 1) : "CH" + (i + 1);
                                    channelStatusBean.setStatus(1);
                                    channelStatusBean.setChannel(i + 1);
                                    channelStatusBean.setChannelName(channel_name);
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
                    // Disk list through frmGetHDInfo. When an entry has both HDType and DiskType,
                    // the second write wins, so DiskType decides. A non-zero Result still reports
                    // arg1 0 with an empty list.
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
                                    hdInfoListBean.setHDType(object.getInt("DiskType"));
                                }
                                int Capacity = object.getInt("Capacity");
                                int HDNo = object.getInt("HDNo");
                                hdInfoListBean.setHDNo(HDNo);
                                hdInfoListBean.setCapacity(Capacity);
                                hdInfoListBean.setFreeSpace(object.getInt("FreeSpace"));
                                // A disk reporting capacity 0 is left out of the list.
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
                    message.arg1 = 0;
                    i8HReplayRequsetBeanDisKInfo.setResultData(hdInfoListBeanList);
                    break;
                }

                /**
                 * 磁盘格式化
                 */
                case 20515: {
                    // Format request through frmHDFormat with the body from the context. arg1 0
                    // means the SDK call went through; the result data is true only when the
                    // device answered Result 0.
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
                    // Format progress through frmGetHDFormatProgress. With channel 1 the
                    // ProgressList is searched; otherwise CurFormatDiskProgress is read directly.
                    // No match or a non-zero Result gives progress 0.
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
                            if (i8HReplayRequsetBeanDiskProgress.getChannel() == 1) {
                                JSONArray progressList = data.getJSONArray("ProgressList");
                                for (int i = 0; i < progressList.length(); i++) {
                                    JSONObject object = progressList.getJSONObject(i);
                                    // The bean's time field carries the disk number for this
                                    // request.
                                    if (object.getInt("DiskNo") == i8HReplayRequsetBeanDiskProgress.getTime()) {
                                        CurFormatDiskProgress = object.getInt("DiskProgress");
                                    }
                                }
                            } else {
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
                    // Reboot through frmDeviceReboot; the return value is only logged, arg1 is
                    // left unchanged, and handleMessage has no case for 20517, so nothing reports
                    // the outcome.
                    I8HReplayRequsetBean i8HReplayRequsetBeanDeviceReboot = (I8HReplayRequsetBean) message.obj;
                    byte[] DeviceReboot = new byte[1024];
                    int[] DeviceReboot_length = new int[2];
                    mI8HAPI.TranData(i8HReplayRequsetBeanDeviceReboot.getUserHandler(), "frmDeviceReboot", i8HReplayRequsetBeanDeviceReboot.getContext().getBytes(), DeviceReboot, DeviceReboot_length);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_REBOOT=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(DeviceReboot));
                    break;
                }

                /**
                 * 时间获取
                 */
                case 20518: {
                    // Time read for the offset form. The first call reads NTP settings and the
                    // offset hours and minutes; the second reads the clock as six numbers. A
                    // failed SDK call in either step breaks with arg1 1; a non-zero Result only
                    // skips that step's fields.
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
                            // Stored as total minutes: 8 and 0 give 480, 8 and 30 give 510, and -5
                            // and -30 give -330.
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
                            result = jsonObject_1.getInt("Result");
                            if (result == 0) {
                                JSONObject data = jsonObject_1.getJSONObject("Data");
                                JSONArray Time = data.getJSONArray("Time");
                                // The casts unbox Integer values; any other number type throws,
                                // which the outer catch reports as arg1 1.
                                int year = (int) Time.get(0);
                                int mouth = (int) Time.get(1);
                                int day = (int) Time.get(2);
                                int hour = (int) Time.get(3);
                                int min = (int) Time.get(4);
                                int sec = (int) Time.get(5);
                                // Builds "yyyy-MM-ddTHH:mm:ss+HH:mm", zero-padding every field
                                // below 10. For example, offset 8:0 becomes "+08:00" and -5:-30
                                // "-05:30". The offset comes from the first call and stays 0:0
                                // when that call returned a non-zero Result.
                                timeSetBean.setTime(year + "-" + (mouth < 10 ? "0" + mouth : "" + mouth) + "-" + (day < 10 ? "0" + day : "" + day) + "T" + (hour < 10 ? "0" + hour : "" + hour) + ":" + (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec) + (offHour < 0 || offMin < 0 ? "-" : "+") + (Math.abs(offHour) < 10 ? "0" + Math.abs(offHour) : "" + Math.abs(offHour)) + ":" + (Math.abs(offMin) < 10 ? "0" + Math.abs(offMin) : "" + Math.abs(offMin)));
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
                    // Time read for the zone-type form, in three calls: NTP settings with the zone
                    // type, the zone table from frmGetTimeZoneCap, and the clock. A failed SDK
                    // call in the second or third step reports arg1 1 even when the earlier ones
                    // succeeded.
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
                        // timeSetBean1 is created here when the NTP reply reports Result 0, else
                        // only once the clock reply below carries a time.
                        if (result == 0) {
                            timeSetBean1 = new TimeSetBean();
                            JSONObject data = jsonObject_diskformat.getJSONObject("Data");
                            // The zone type is kept for the table lookup; it stays 0 when this
                            // reply's Result is not 0, so the lookup then matches an entry of type
                            // 0.
                            timeZone = data.getInt("TimeZoneType");
                            timeSetBean1.setTimeZone(timeZone);
                            timeSetBean1.setEnableNTP(data.getInt("EnableNTP"));
                            timeSetBean1.setNTPServer(data.getString("NTPServer"));
                            timeSetBean1.setTimeInterval(data.getInt("TimeInterval"));
                        }

                        byte[] DeviceTime10 = new byte[1024 * 1024 * 1];

                        int[] DeviceTime10_length = new int[2];
                        JSONObject jsonObject10 = new JSONObject();
                        jsonObject10.put("Type", 0);
                        jsonObject10.put("Dev", 1);
                        jsonObject10.put("Ch", 1);
                        jsonObject10.put("Data", new JSONObject());
                        // The zone table gets a one-megabyte buffer; the other replies here use
                        // 1024 bytes.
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
                                    // The first entry with the matching type wins. Its description
                                    // is appended to the clock text with "(UTC" and ")" removed,
                                    // so (UTC+08:00) adds +08:00; with no match nothing is
                                    // appended.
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
                                    // Created here when the NTP step did not create it, so a clock
                                    // reading alone still yields a bean.
                                    if (timeSetBean1 == null) {
                                        timeSetBean1 = new TimeSetBean();
                                    }
                                    timeSetBean1.setTime(year + "-" + (mouth < 10 ? "0" + mouth : "" + mouth) + "-" + (day < 10 ? "0" + day : "" + day) + "T" + (hour < 10 ? "0" + hour : "" + hour) + ":" + (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec) + timeZoneDesc.replace("(UTC", "").replace(")", ""));
                                }
                                // Success is reported once the clock call returns 1, even if its
                                // Result was not 0; the result data is then null when the NTP step
                                // also failed.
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
                    // Writes the NTP settings from the context, then the clock from the
                    // TimeSetBean in the request data. The requested time must be at least 19
                    // characters in the form yyyy-MM-ddTHH:mm:ss, because fixed substrings pick
                    // the date at 0 to 10 and the time at 11 to 19; a shorter string or a null
                    // bean throws and the outer catch reports arg1 1.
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
                        // The NTP step's Result 0 sets the flag; the clock step can only clear it.
                        int s = jsonObject.getInt("Result");
                        if (s == 0) {
                            b_result = true;
                        }
                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }

                    // The NTP parameters are written first, then the clock itself. b_result ends
                    // up true only when both steps returned Result 0. A transport failure in
                    // either call ends the case with arg1 = 1.
                    byte[] mbytes = new byte[1024];
                    int[] mlength = new int[2];
                    JSONObject jsonObject = new JSONObject();
                    String time = timeSetBeanset.getTime();
                    // Leading zeros are dropped with replace, which removes every 0 in a field
                    // that starts with 0: 07 becomes 7, and 00 becomes empty, which the hour,
                    // minute and second checks turn back into 0. For example, Y-03-07T09:00:05 is
                    // sent as [Y, 3, 7, 9, 0, 5].
                    String[] date = time.substring(0, 10).split("-");
                    String[] time_m = time.substring(11, 19).split(":");
                    String year = "0", month = "0", day = "0", hour = "0", min = "0", sec = "0";
                    if (date.length > 0) {
                        year = date[0];
                    }
                    if (date.length > 1) {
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
                    // Integer.valueOf turns the texts into numbers, so the array holds 3, not the
                    // text 03.
                    jsonArray.put(Integer.valueOf(year));
                    jsonArray.put(Integer.valueOf(month));
                    jsonArray.put(Integer.valueOf(day));
                    jsonArray.put(Integer.valueOf(hour));
                    jsonArray.put(Integer.valueOf(min));
                    jsonArray.put(Integer.valueOf(sec));
                    jsonObjectData.put("Time", jsonArray);
                    jsonObject.put("Type", 1);
                    jsonObject.put("Dev", 1);
                    jsonObject.put("Ch", 1);
                    jsonObject.put("Data", jsonObjectData);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_IPC_SET=bytes10==" + jsonObject.toString());
                    // Type 1 in the envelope marks a write, unlike the Type 0 reads.
                    int result_settime_10 = mI8HAPI.TranData(i8HReplayRequsetBeanTime.getUserHandler(), "frmDeviceTimeCtrl", jsonObject.toString().getBytes(), mbytes, mlength);
                    Log.e("wy", "=I8H_DEVICE_SET_DEVICE_TIME_IPC_SET=bytes10==" + mI8HAPI.GetLastError() + "=======" + new String(mbytes));
                    if (result_settime_10 == 1) {
                        String result_string_m = new String(mbytes, "UTF-8");
                        result_string_m = "{" + result_string_m.substring("{".length(), result_string_m.lastIndexOf("}")) + "}";
                        JSONObject jsonObject_m = new JSONObject(result_string_m);
                        int m_result = jsonObject_m.getInt("Result");
                        // A non-zero Result here clears the flag even when the NTP step succeeded.
                        if (m_result != 0) {
                            b_result = false;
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
                    // Same two-step write as 20520 for the zone-type form: the context goes to
                    // frmNetNtpPara first and the clock from the request's TimeSetBean second.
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
                    // b_result1 is true only when both steps report Result 0.
                    byte[] mbytes1 = new byte[1024];
                    int[] mlength1 = new int[2];
                    JSONObject jsonObject1 = new JSONObject();
                    String time1 = timeSetBeanset1.getTime();
                    String[] date1 = time1.substring(0, 10).split("-");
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
                        if (m_result != 0) {
                            b_result1 = false;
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

                    // Daylight-saving read through frmDstPara. The start and stop days arrive as
                    // MonthWeekDay and Time strings, passed to the day beans with their parse
                    // methods. A non-zero Result leaves the result null with arg1 0.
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
                            // Truncating division by 60: 3600 becomes 60 and 90 becomes 1;
                            // setDstConfig multiplies by 60 again.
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
                    // Daylight-saving read through frmDDSTPara. This reply gives separate numbers,
                    // which are padded and joined into the strings frmDstPara uses; DSTBias is
                    // stored without scaling.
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
                            daylightSavingTimeBeanNVR.setOffset(data.getInt("DSTBias"));
                            daylightSavingTimeBeanNVR.setType(data.getInt("DSTMode"));
                            DaylightSavingTimeBean.DayBean start = new DaylightSavingTimeBean.DayBean();
                            JSONObject begin = data.getJSONObject("BeginPoint");
                            int mouth_b = begin.getInt("Month");
                            int week_b = begin.getInt("WeekNo");
                            int day_b = begin.getInt("WeekDate");
                            int hour_b = begin.getInt("Hour");
                            int Min_b = begin.getInt("Min");
                            // Each number below 10 gets a leading zero, so month 3, week 2 and
                            // weekday 0 give 030200, and hour 2 with minute 0 gives 020000 after
                            // the trailing 00.
                            String mouth_b_s = mouth_b < 10 ? "0" + mouth_b : "" + mouth_b;
                            String week_b_s = week_b < 10 ? "0" + week_b : "" + week_b;
                            String day_b_s = day_b < 10 ? "0" + day_b : "" + day_b;
                            String hour_b_s = hour_b < 10 ? "0" + hour_b : "" + hour_b;
                            String Min_b_s = Min_b < 10 ? "0" + Min_b : "" + Min_b;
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
                            end.setMonthWeekDay(mouth_e_s + week_e_s + day_e_s);
                            end.setTime(hour_e_s + Min_e_s + "00");
                            daylightSavingTimeBeanNVR.setStartDay(start);
                            daylightSavingTimeBeanNVR.setStopDay(end);
                            daylightSavingTimeBeanNVR.getStartDay().parseMonthWeekDay();
                            daylightSavingTimeBeanNVR.getStartDay().parseTime();
                            daylightSavingTimeBeanNVR.getStopDay().parseMonthWeekDay();
                            daylightSavingTimeBeanNVR.getStopDay().parseTime();
                        }
                        message.arg1 = 0;
                        i8HReplayRequsetBeanDST_NVR.setResultData(daylightSavingTimeBeanNVR);

                    } else {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    }
                    break;
                }

                // Daylight-saving write through frmDstPara; arg1 0 means the call went through and
                // the result data says whether the device answered Result 0.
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

                // Same write through frmDDSTPara.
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


                // Starts a two-way audio call with the handle, channel, audio type and callback
                // object from the request. A zero handle is failure; otherwise the handle is
                // stored in the StartVoiceCom object. Case 20533 expects such a handle as a Long
                // in obj.
                case 20532: {
                    StartVoiceCom i8HStartVoiceCom = (StartVoiceCom) message.obj;
                    long result_voice_com = mI8HAPI.StartVoiceCom(i8HStartVoiceCom.getUserId(), i8HStartVoiceCom.getChannel(), i8HStartVoiceCom.getAudioType(), i8HStartVoiceCom.getCallBack());
                    Log.e("wy", "I8H_START_VOICECOM result=" + result_voice_com + "=========" + mI8HAPI.GetLastError());
                    if (result_voice_com == 0) {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                        break;
                    }
                    message.arg1 = 0;
                    i8HStartVoiceCom.setResult(result_voice_com);
                    break;
                }

                // Ends a call; obj must be the Long handle, and a zero return is failure.
                case 20533: {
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
                    // Stops playback for the handle; only on failure is the handle also put into
                    // the result data.
                    final I8HReplayRequsetBean i8HReplayRequsetBean_stop = (I8HReplayRequsetBean) message.obj;
                    int result_stop = mI8HAPI.StopPlayBack(i8HReplayRequsetBean_stop.getUserHandler());
                    Log.e("wy", "=I8H_REPLAY_STOP===" + mI8HAPI.GetLastError() + "====" + result_stop + "========" + i8HReplayRequsetBean_stop.getUserHandler());
                    if (result_stop == 1) {
                        message.arg1 = 0;
                        break;
                    }
                    message.arg1 = 1;
                    message.arg2 = mI8HAPI.GetLastError();
                    i8HReplayRequsetBean_stop.setResultData(i8HReplayRequsetBean_stop.getUserHandler());
                    break;
                }

                /**
                 * 回放控制
                 */
                case 20537: {
                    // Playback speed: control code 5 with a Speed value taken from the bean's
                    // channel field, the same request setSpeed sends; the result is only logged.
                    final I8HReplayRequsetBean i8HReplayRequsetBean_speed = (I8HReplayRequsetBean) message.obj;
                    JSONObject playbackControl = new JSONObject();
                    playbackControl.put("Speed", i8HReplayRequsetBean_speed.getChannel());
                    int result_speed = mI8HAPI.PlayBackControl(i8HReplayRequsetBean_speed.getUserHandler(), 5, playbackControl.toString());
                    Log.e("wy", "=I8H_REPLAY_SPEED===" + mI8HAPI.GetLastError() + "====" + result_speed);
                    break;
                }
                // Playback audio: the bean's channel field is the control code and its context the
                // JSON body; the result is only logged.
                case 20544: {
                    final I8HReplayRequsetBean i8HReplayRequsetBean_voice = (I8HReplayRequsetBean) message.obj;
                    int result_voice = mI8HAPI.PlayBackControl(i8HReplayRequsetBean_voice.getUserHandler(), i8HReplayRequsetBean_voice.getChannel(), i8HReplayRequsetBean_voice.getContext());
                    Log.e("wy", "=I8H_REPLAY_VOICE===" + mI8HAPI.GetLastError() + "====" + result_voice);
                    break;
                }
                // Pause: the channel field is the control code and the body an empty JSON object,
                // as in setPause.
                case 20545: {
                    final I8HReplayRequsetBean i8HReplayRequsetBean_pause = (I8HReplayRequsetBean) message.obj;
                    JSONObject pauseplayback = new JSONObject();
                    int result_pause = mI8HAPI.PlayBackControl(i8HReplayRequsetBean_pause.getUserHandler(), i8HReplayRequsetBean_pause.getChannel(), pauseplayback.toString());
                    Log.e("wy", "=I8H_REPLAY_PAUSE===" + mI8HAPI.GetLastError() + "====" + result_pause);
                    break;
                }
                case 20546: {
                    // Snapshot into a two-megabyte buffer for the bean's handle and channel; the
                    // file path comes from the context.
                    final I8HReplayRequsetBean i8HReplayRequsetBean_cap = (I8HReplayRequsetBean) message.obj;
                    byte[] body = new byte[1024 * 1024 * 2];
                    int[] bodysize = new int[2];
                    int result_cap = mI8HAPI.CaptureJPEGPicture(i8HReplayRequsetBean_cap.getUserHandler(), i8HReplayRequsetBean_cap.getChannel(), body, bodysize);
                    if (result_cap != 1) {
                        message.arg1 = 1;
                        message.arg2 = mI8HAPI.GetLastError();
                    } else {
                        // Only the first bodysize[0] bytes, the length the SDK reported, are
                        // written.
                        byte[] resultData = Arrays.copyOfRange(body, 0, bodysize[0]);
                        File jpeg = new File(i8HReplayRequsetBean_cap.getContext());
                        // The stream is closed by try-with-resources. A write failure is printed
                        // and reported with arg1 = 1.
                        try (FileOutputStream fos = new FileOutputStream(jpeg)) {
                            fos.write(resultData, 0, resultData.length);
                            fos.flush();
                            message.arg1 = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                            message.arg1 = 1;
                        }
                        // arg2 is set to the capture call's return value, which is 1 here.
                        message.arg2 = result_cap;
                    }

                    Log.e("wy", "=I8H_REPLAY_SCREE_SHOT===" + mI8HAPI.GetLastError() + "====" + result_cap + "======" + i8HReplayRequsetBean_cap.getContext());
                    break;
                }

                /**
                 * 回放
                 */
                case 20547: {
                    // Playback start for a camera: arg1 is always 0 here, and the playback handle,
                    // which may be 0, goes into the result data, so that value has to be checked
                    // instead of arg1.
                    final I8HReplayRequsetBean result_replayRequsetBean_ipc = (I8HReplayRequsetBean) message.obj;
                    Log.e("wy", "I8H_REPLAY_START_IPC stat:" + result_replayRequsetBean_ipc.getContext());
                    long result_start_ipc = mI8HAPI.PlayBackByTimev2(result_replayRequsetBean_ipc.getUserHandler(), result_replayRequsetBean_ipc.getContext(), result_replayRequsetBean_ipc.getRequstData());
                    Log.e("wy", "I8H_REPLAY_START_IPC===" + mI8HAPI.GetLastError() + "======" + result_start_ipc);
                    message.arg1 = 0;
                    result_replayRequsetBean_ipc.setResultData(result_start_ipc);
                    break;
                }
                // Same start call for a recorder, with the same arg1 of 0.
                case 20548: {
                    final I8HReplayRequsetBean result_replayRequsetBean_nvr = (I8HReplayRequsetBean) message.obj;
                    Log.e("wy", "I8H_REPLAY_START_NVR stat:" + result_replayRequsetBean_nvr.getContext());
                    long result_start_nvr = mI8HAPI.PlayBackByTimev2(result_replayRequsetBean_nvr.getUserHandler(), result_replayRequsetBean_nvr.getContext(), result_replayRequsetBean_nvr.getRequstData());
                    Log.e("wy", "I8H_REPLAY_START_NVR===" + mI8HAPI.GetLastError() + "======" + result_start_nvr);
                    message.arg1 = 0;
                    result_replayRequsetBean_nvr.setResultData(result_start_nvr);
                    break;
                }
            }
        } catch (Exception e) {
            // Catches whatever a case let through, such as a JSON error or a failed cast, and
            // reports arg1 1 with the SDK's last error, which may belong to an earlier call.
            message.arg1 = 1;
            message.arg2 = mI8HAPI.GetLastError();
            Log.e("wy", "=========" + e.toString());
        }
        return message;
    }

    /**
     * Starts the login loop. On an IO thread it waits for the next device in waitLogMap, marks it
     * as logging in and calls the SDK. A zero handle marks the device as not logged in and emits
     * it; a handle builds a new logged-in record from the reply. The observer runs on the main
     * thread and changes the map only for serial numbers still listed.
     */
    private void loginTask() {
        Observable<I8HDeviceInfo> observable = Observable.create(new ObservableOnSubscribe<I8HDeviceInfo>() {
            @Override
            public void subscribe(ObservableEmitter<I8HDeviceInfo> e) throws Exception {
                while (taskRunFlag) {
                    // take blocks until loginTaskRun queues a device.
                    I8HDeviceInfo deviceInfo = (I8HDeviceInfo) waitLogMap.take();
                    byte[] errorCode = new byte[1024];
                    // The object taken is the one the map held when loginTaskRun queued it, so
                    // this state shows in the list at once unless the entry was replaced
                    // meanwhile.
                    deviceInfo.setIsLogin(I8HDeviceInfo.I8HDEVICE_LOGINING);
                    long result = I8HAPI.Login(deviceInfo.getIp(), deviceInfo.getPort(), deviceInfo.getUserName(),
                            deviceInfo.getPassWord(), errorCode);
                    // A failed login is emitted as well, so the list leaves the logging-in state.
                    if (result == 0) {
                        deviceInfo.setIsLogin(I8HDeviceInfo.I8HDEVICE_UNLOGIN);
                        e.onNext(deviceInfo);
                        continue;
                    }
                    // The new record's serial number comes from the device reply, so the observer
                    // finds the entry only when the device reports the serial number it is listed
                    // under.
                    deviceInfo = formatI8HDeviceInfo(result, errorCode, deviceInfo.getDeviceName(),
                            deviceInfo.getIp(), deviceInfo.getPort() + "", deviceInfo.getUserName(), deviceInfo
                                    .getPassWord());
                    deviceInfo.setIsLogin(I8HDeviceInfo.I8HDEVICE_LOGINED);
                    e.onNext(deviceInfo);
                }
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<I8HDeviceInfo>() {
            Disposable dis;

            @Override
            public void onSubscribe(Disposable d) {
                mCom.add(d);
                this.dis = d;
            }

            @Override
            public void onNext(I8HDeviceInfo value) {
                // A device removed from the map while it waited, for example by clean or a delete,
                // is ignored. A logged-in result replaces the entry with the new record, which
                // carries the handle; a failed one only copies the state onto the current entry.
                I8HDeviceInfo info = map.get(value.getSerialNo());
                if (null != info) {
                    if (value.getIsLogin() == I8HDeviceInfo.I8HDEVICE_LOGINED)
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
                // On completion the list is redrawn once more before the subscription is released.
                updataUIData();
                dis.dispose();
                mCom.remove(dis);
            }
        });
    }

    /**
     * Queues every map entry that is not logged in and not already waiting; entries logging in or
     * logged in are skipped. An exception for one device is printed without stopping the others.
     */
    private void loginTaskRun() {
        synchronized (waitLogMapLock) {
            for (I8HDeviceInfo deviceInfo : map.values()) {
                try {
                    if (deviceInfo.getIsLogin() == I8HDeviceInfo.I8HDEVICE_UNLOGIN) {
                        // A non-null value means the device is still waiting, so it is not queued
                        // again.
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

    /**
     * Ends the login for the handle and always returns false, whatever the SDK did.
     */
    public boolean logout(long id) {
        I8HAPI.Logout(id);
        return false;
    }

    /**
     * Synchronous month count; a handle of 0 returns 0 without a call. The time tag is split like
     * the queued 20491 case, so 07 becomes 7 and 10 stays 10.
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
                if (m.startsWith("0")) {
                    month = m.replace("0", "");
                } else {
                    month = m;
                }
            }


            int total_day = TimeUtils.getDaysByYearMonth(Integer.valueOf(year), Integer.valueOf(month));
            // The return value is not checked; the first slot of the array is returned either way,
            // so an exception before the call yields 0.
            I8HAPI.FindFile4Monthly(id, channel, Integer.valueOf(year), Integer.valueOf(month), total_day, fileCount);
            int fileCount4Month = fileCount[0];
            Log.e("wy", "==findFile4Month==" + I8HAPI.GetLastError() + "=======" + fileCount4Month);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileCount[0];
    }

    /**
     * Synchronous day query with FindFilev2 covering 00:00:00 to 23:59:59 of the tag's day, with
     * the given channel, file type and IsAnd flag. An exception or a failed call returns the parts
     * gathered so far, possibly none.
     */
    public List<TimeRuleView.TimePart> findFile(long id, String timeTag, int channel, int fileType, int isAnd) {
        List<TimeRuleView.TimePart> list = new ArrayList();
        if (id == 0) {
            return list;
        }
        byte[] bytes = new byte[1048576];
        JSONObject dataObject = new JSONObject();
        try {
            String startMillisecond = timeTag + " 00:00:00";
            // start is dateToMillisecondv3 of the day's midnight divided by 1000; each file offset
            // below is dateToMillisecondv2 minus start, and startReplay4IPC multiplies
            // dateToMillisecondv2 by 1000, so both sides are in seconds. A file starting at
            // 01:30:00 gets startTime 5400.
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
                // Day 05 becomes 5; days 10, 20 and 30 do not start with 0 and are kept, so
                // replace cannot remove their zero.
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
                // The reply must begin with an opening bracket: the first character is skipped,
                // the text up to the last closing bracket kept, and the brackets added back, which
                // drops the zero bytes after the array.
                result_str = result_str.substring("[".length(), result_str.lastIndexOf("]"));
                result_str = "[" + result_str + "]";
                Log.e("wy", "==result_stringv2==" + result_str);
                JSONArray array = new JSONArray(result_str);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject file = new JSONObject(array.get(i).toString());
                    String _start = file.getString("StartTime");
                    String _stop = file.getString("StopTime");
                    TimeRuleView.TimePart part = new TimeRuleView.TimePart();
                    // Both values are cast to int before the subtraction.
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
     * Synchronous camera query through frmVideoRecordsQuery. The channel is sent both as Ch and as
     * the single entry of Channels, and findType becomes QueryType. Records are read as [x, start,
     * stop] and placed relative to the day's start, as in findFile.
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
            // Dashes removed, so the date tag becomes eight digits, followed by 000000 for the
            // start and 235959 for the stop.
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
                                // Index 1 is the start and index 2 the stop; missing values stay
                                // 0.
                                if (integers!=null&&integers.size()>=2){
                                    record_start = integers.get(1);
                                }
                                if (integers!=null&&integers.size()>=3){
                                    record_end = integers.get(2);
                                }
                                TimeRuleView.TimePart part = new TimeRuleView.TimePart();
                                part.startTime = record_start - (int) start;
                                part.endTime = record_end - (int) start;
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
     * Starts playback from a point in time. timestamp is in seconds and is multiplied by 1000 for
     * millisecondToTimev2, whose text is split on dashes into six fields: year, month, day, hour,
     * minute, second. The stop point is 23:59:59 of the same day. A handle of 0 returns 0 without
     * calling the SDK.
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
                // Hour 00 becomes empty after replace and is restored to 0; minute and second
                // follow the same rule.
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
            // Both points carry ZoneTime 8, unlike startReplay4IPC, which shifts the fields to UTC
            // and sends 0.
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
            // SelfClean 1 and LinkMode 0 are fixed for every playback started here.
            dataObject.put("SelfClean", 1);
            dataObject.put("StartTime", startData);
            dataObject.put("StopTime", stopData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("wy", "PlayBackByTime stat: Channel=" + channel + " StartTime=" + startData + " StopTime=" + stopData);
        // The playback handle from PlayBackByTimev2 is returned as it is.
        long realplayid = I8HAPI.PlayBackByTimev2(id, dataObject.toString(), fragment);
        Log.e("wy", "PlayBackByTime" + I8HAPI.GetLastError() + "======" + realplayid);
        return realplayid;
    }

    /**
     * Camera playback start with times shifted to UTC and ZoneTime 0. The day for the stop point
     * is taken from the local time before the shift; then the zone's raw offset is subtracted from
     * both points. With an offset of eight hours, a start that formats as 10:00:00 is sent as
     * 02:00:00 and the stop 23:59:59 as 15:59:59.
     */
    public long startReplay4IPC(long playHandle, long startTime, int channel, int streamType, int controlStat, int lockFlag, String playbackNum, String playbackPwd, Fragment mFragment) {
        if (playHandle == 0) return 0;

        JSONObject obj = new JSONObject();
        JSONObject startTimeJson = new JSONObject();
        JSONObject endTimeJson = new JSONObject();
        startTime = startTime * 1000;
        try {

            // local date of the start time, used for the end of that day
            String[] dayStrs = TimeUtils.millisecondToTimev2(startTime).split("-");
            // getRawOffset gives the zone's standard offset in milliseconds, for example 28800000
            // for eight hours, without daylight saving.
            long timezone = TimeZone.getDefault().getRawOffset();
            startTime = startTime - timezone;
            Log.e("wy", "=====timezone===" + timezone + "=======" + startTime);
            String sTime = TimeUtils.millisecondToTimev2(startTime);

            String[] strs = sTime.split("-");

            // The local year, month and day joined with 235959 give that day's last second;
            // dateToMillisecondv2 returns it in seconds, hence the multiplication by 1000 before
            // the offset is removed.
            long etime = TimeUtils.dateToMillisecondv2(dayStrs[0] + dayStrs[1] + dayStrs[2] + "235959");
            etime = etime * 1000 - timezone;
            String endTime = TimeUtils.millisecondToTimev2(etime);

            String[] estrs = endTime.split("-");
            Log.e("wy", "=====etime===" + endTime);


            String year = "0", month = "0", day = "0", hour = "0", minute = "0", second = "0", eyear = "0", emonth = "0", eday = "0", ehour = "0", eminute = "0", esecond = "0";

            if (strs.length > 0) {
                year = strs[0];
            }
            if (strs.length > 1) {
                // Same zero stripping as elsewhere: 08 becomes 8, and an empty hour, minute or
                // second falls back to 0.
                month = strs[1].startsWith("0") ? strs[1].replace("0", "") : strs[1];
            }
            if (strs.length > 2) {
                day = strs[2].startsWith("0") ? strs[2].replace("0", "") : strs[2];
            }
            if (strs.length > 3) {
                hour = strs[3].startsWith("0") ? strs[3].replace("0", "") : strs[3];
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
            // ZoneTime 0 because the fields are already shifted to UTC.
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

    /**
     * Stops playback; true only when the SDK returns 1.
     */
    public boolean stopReplay(long playHandle) {
        if (mI8HAPI.StopPlayBack(playHandle) == 1) return true;
        return false;
    }

    /**
     * Playback speed through control code 5 with a Speed field, the request the queued 20537 case
     * also sends; true only when the SDK returns 1.
     */
    public boolean setSpeed(long playHandle, int speedFlag) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Speed", speedFlag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mI8HAPI.PlayBackControl(playHandle, 5, obj.toString()) == 1) return true;

        return false;
    }

    /**
     * The body is an array with one object naming channel, stream type and audio flag; controlStat
     * is the control code. True only when the SDK returns 1.
     */
    public boolean setVoice(long playHandle, int controlStat, int channel, int streamType, int voiceFlag) {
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


    /**
     * The control code is passed through unchanged with an empty JSON body; true only when the SDK
     * returns 1.
     */
    public boolean setPause(long playHandle, int controlStat) {
        boolean isuccess = false;
        JSONObject jsonObject = new JSONObject();
        int isSuccess = 0;
        isuccess = false;
        isSuccess = mI8HAPI.PlayBackControl(playHandle, controlStat, jsonObject.toString());

        Log.e("wy", "setPause=========" + mI8HAPI.GetLastError() + "=====" + isSuccess);
        if (isSuccess == 1) {
            isuccess = true;
        }

        return isuccess;

    }

    /**
     * Saves a snapshot of the playback to the file. The buffer here is one megabyte, half of the
     * queued 20546 case, and only the first bytess[0] bytes are written. False on a failed capture
     * or a failed write.
     */
    public boolean screenShot(File file, long playHandle, int cutType) {
        byte[] bs = new byte[1024 * 1024];
        int bytess[] = new int[2];
        if ((mI8HAPI.CaptureJPEGPicture(playHandle, cutType, bs, bytess)) != 1) {
            Log.e("wy", "click JPEG failed==" + mI8HAPI.GetLastError());
            return false;
        }
        byte[] buffer = Arrays.copyOfRange(bs, 0, bytess[0]);

        Log.e("wy", "click JPEG ssssss==" + buffer.length);
        // A failed file write is logged and the method returns false.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // 保存图片
            fos.write(buffer, 0, buffer.length);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Synchronous form of the 20494 case: returns the names EBike and DetectPerson found in the
     * ability list, or an empty list for a zero handle, a failed call or an error.
     */
    public List<String> getSmartAbility(long playHandle, int channle) {
        List<String> lists = new ArrayList<>();

        if (playHandle == 0) return lists;

        byte[] data = new byte[1024];
        int[] bytes = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("Type", 0);
            jsonObject.put("Dev", 1);
            jsonObject.put("Ch", channle);
            jsonObject.put("Data", new JSONObject());
            Log.e("wy", "getSmartAbility===jsonObject===" + jsonObject.toString());
            int isSuccess = mI8HAPI.TranData(playHandle, "frmGetSmartAbility", jsonObject.toString().getBytes(), data, bytes);

            Log.e("wy", "=getSmartAbility=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(data));
            if (isSuccess == 1) {
                String resultData = new String(data, "UTF-8");

                String json = "{" + resultData.substring("{".length(), resultData.lastIndexOf("}")) + "}";
                JSONObject jsonObject1 = new JSONObject(json);

                // optInt gives 0 when Result is missing, which counts as success.
                int result = jsonObject1.optInt("Result");
                if (result == 0) {
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("Data");
                    JSONArray listArray = jsonObject2.getJSONArray("List");
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject listJsonObj = listArray.getJSONObject(i);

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

    /**
     * Reads e-bike settings for one channel; null for a zero handle, a failed call or a parse
     * error. The reply's Result is not checked, so a rejected request still yields a bean.
     */
    public EbikeParam getEbikeCfg(long playHandle, int channle) {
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
                EbikeParam jsonObject1 = mGson.fromJson(json, EbikeParam.class);

                dataBean = jsonObject1;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataBean;
    }

    /**
     * Writes e-bike settings. Returns the device's Result, or -1 for a zero handle, a failed call
     * or any exception.
     */
    public int setEbikeCfg(long playHandle, int channle, EbikeParam.DataBean param) {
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

            // Gson serializes the map into the Type, Dev, Ch and Data envelope, with the param
            // object's fields inside Data; for channel 2 that is Type 1, Dev 1, Ch 2 and Data.
            String s = mGson.toJson(map);
            Log.e("wy", "setEbikeCfg===jsonObject===" + s);

            int isSuccess = mI8HAPI.TranData(playHandle, "frmEBikeCfg", s.getBytes(), data, bytes);

            Log.e("wy", "=setEbikeCfg=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(data));
            if (isSuccess == 1) {
                String resultData = new String(data, "UTF-8");

                String json = "{" + resultData.substring("{".length(), resultData.lastIndexOf("}")) + "}";
                JSONObject jsonObject1 = new JSONObject(json);
                // getInt throws for a missing Result, and the catch keeps -1.
                resultCode = jsonObject1.getInt("Result");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Reads link parameters for one channel; null for a zero handle or any failure.
     */
    public PersonLinkBean getDetectLinkPara(long playHandle, int channle, int type) {
        if (playHandle == 0) return null;

        PersonLinkBean personLinkBean = null;
        byte[] data = new byte[1024];
        int[] bytes = new int[2];
        JSONObject jsonObject = new JSONObject();
        try {

            JSONObject dataObject = new JSONObject();
            // The detect link type comes from the caller, while AlarmTimeType is always 1 in this
            // request.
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

    /**
     * Writes link parameters through frmDetectLinkPara with the same envelope as setEbikeCfg;
     * returns the device's Result or -1.
     */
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

    /**
     * Wraps direct-link device requests sent through I8HAPI.TranData. Every request is a JSON envelope
     * of Type, Dev, Ch and Data, with Type 1 in the set methods and 0 elsewhere. A TranData return of
     * 1 is treated as success. A link handle of 0 means no link: every method except startRealPlay
     * then returns its default without calling the SDK.
     */
    //=====================AudioPara=====================
    public AudioBean getAudioPara(long lLink, int channel) {
        // Audio parameters for one channel as an AudioBean, or null when the handle is 0, the call
        // fails or parsing throws.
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
            jsonObject.put("Data", new JSONObject());
            Log.e("wy", "getAudioPara===jsonObject===" + jsonObject.toString());
            int iResult = mI8HAPI.TranData(lLink, "frmAudioPara", jsonObject.toString().getBytes(), bytes, len);
            Log.e("wy", "=getAudioPara=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (iResult == 1) {
                String tmp = new String(bytes, "UTF-8");
                // The reply is taken to start with an opening brace, which is dropped and added
                // back around the text before the last closing brace, cutting off the zero bytes.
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
     * Writes audio parameters and returns the device's Result; -1 means no handle, a failed call
     * or an exception before a Result was read.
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
        // Starts live view for the channel. No handle check is made here, and the SDK's return
        // value is passed back; -1 is only the initial value.
        long lResult = -1;
        // Built by string concatenation, not JSONObject; for channel 2 it reads {"Channel":
        // 2,"LinkMode":0}.
        String mRealPlayExtranInfo = "{\"Channel\": " + iChn + ",\"LinkMode\":0}";
        Log.i("wy", "realplay begin(" + mRealPlayExtranInfo + ")-------" + lLink);
        lResult = mI8HAPI.RealPlay(lLink, channelName, streamName, mRealPlayExtranInfo, fragment);
        Log.i("wy", "realplay end(" + mRealPlayExtranInfo + ")" + lResult + ":" + mI8HAPI.GetLastError());
        return  lResult;
    }

    /**
     * Stops live view; a handle of 0 returns at once, and the SDK result is only logged.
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
        // Person detection settings as a PersonBean, or null for no handle or any failure.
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
     * Writes person detection settings; returns the device's Result or -1.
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
        // Returns [version, name], both empty by default. deviceType 1 reads both from
        // frmDevicePara; any other type reads the name there and the version from GetFactoryInfo.
        // A failed second call leaves the version empty but keeps the name.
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
                                // Only this form adds the V prefix to the version.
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
        // Disk list as in case 20514; failure or an exception returns the list built so far.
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
                        // DiskType, when present, overwrites HDType.
                        if(hdInfo.has("HDType")) hdInfoListBean.setHDType(hdInfo.getInt("HDType"));
                        if(hdInfo.has("DiskType")) hdInfoListBean.setHDType(hdInfo.getInt("DiskType"));
                        int Capacity = hdInfo.getInt("Capacity");
                        hdInfoListBean.setHDNo(hdInfo.getInt("HDNo"));
                        hdInfoListBean.setCapacity(Capacity);
                        hdInfoListBean.setFreeSpace(hdInfo.getInt("FreeSpace"));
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
        // Format request; true only when the device answers Result 0.
        if (lLink == 0) {
            return false;
        }
        boolean result = false;

        byte[] bytes = new byte[1024];
        int[] len = new int[2];
        try {
            JSONObject jsonObject = new JSONObject();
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
                // deviceType 1 sends FormatList with the disk number alone; other types send one
                // object of DiskType and DiskId, with FormatNum 1 matching that single entry.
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
     * Format progress. A failed call returns 0 at once. deviceType 1 searches ProgressList for
     * DiskNo equal to progressNo; other types read CurFormatDiskProgress. No match, a non-zero
     * Result or an exception also gives 0, so 0 cannot be told apart from a failure.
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
                        if (DiskNo == progressNo) {
                            result = DiskProgress.getInt("DiskProgress");
                        }
                    }
                } else {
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
        // Network settings of a camera through frmNetworkSettings; the bean is created only for
        // Result 0, with AutoDNS set to 0, and is null otherwise.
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
        // Network card list of a recorder; the collection is null unless Result is 0.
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
                    mNetCardCollectionBean=new NetCardCollectionBean();
                    List<NetCardCollectionBean.NetCardsBean> mNetCards=new ArrayList<>();
                    JSONObject mData = mJsonObj.getJSONObject("Data");
                    JSONArray NetInterfaceCap = mData.getJSONArray("NetInterfaceCap");
                    for (int i = 0; i < NetInterfaceCap.length(); i++) {
                        JSONArray mJSONArray = NetInterfaceCap.getJSONArray(i);
                        Log.e("wy", "getNetCard4NVR===temp===" + mGson.toJson(mJSONArray));
                        NetCardCollectionBean.NetCardsBean netCardsBean=new NetCardCollectionBean.NetCardsBean();
                        // The casts throw ClassCastException for a non-string element, which the
                        // catch below prints, leaving the collection as it was.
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

    /**
     * 获取网卡信息
     */
    public NetCardInfoBean getNetInfo4NVR(long loginID,String networkCard) {
        // Settings of one recorder card. Unlike getNetInfo4IPC it reads AutoGetDnsAddr and the
        // RTMP port from the key RtmpPort. Null for no handle, failure or a non-zero Result.
        if(loginID == 0)
            return null;
        NetCardInfoBean netCardInfoBean = null;
        byte[] ret = new byte[1024];
        int[] len = new int[2];
        //前端交互中转字符串
        JSONObject jsonObject = new JSONObject();;
        try {
            JSONObject jsonData = new JSONObject();
            // The card is chosen by the NetworkCardIdx value given as networkCard.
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
        // Returns null only for a handle of 0; otherwise a bean is always returned, possibly
        // without a channel list when requests fail. In the single-channel form each of the three
        // requests runs even if an earlier one failed, unlike the queued 20513 case, which stops
        // at the first failed SDK call.
        if(loginID == 0)
            return null;
        ChannelListInfoBean channelListInfoBean = new ChannelListInfoBean();
        byte[] ret = new byte[1024];
        int[] len = new int[2];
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
                        // Bit 31 set makes the int negative, so this test picks values whose low
                        // 31 bits are the rate itself; a value with bit 31 set over 4096 becomes
                        // 4096 and the text 4096Kbps.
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
                // Sub-stream request with AbilityType 1, sent even when the main request failed.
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
                        JSONArray jsonArray = data.getJSONArray("Bitrate");
                        // A matching value replaces any Kbps text from above: main 2048 with an
                        // entry [2M, 2048] gives 2M. When main and sub match the same entry, both
                        // take its name.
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

                    }
                }
                // The entry is filled and added even when the ability request fails. In that case
                // the rates keep the text made above.
                channelStatusBean.setStatus(1);
                channelStatusBean.setChannel(1);
                channelStatusBean.setChannelName("CH01");
                channelStatusBean.setMainRate(mainRate);
                channelStatusBean.setSubRate(subRate);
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
                            // Names count from 1 with two digits, so index 0 is CH01 and index 9
                            // is CH10.
                            String channelNm = "";
                            if((i+1) < 10)
                                channelNm = "CH0"+(i+1);
                            else
                                channelNm = "CH"+(i+1);
                            channelStatusBean.setStatus(1);
                            channelStatusBean.setChannel(i+1);
                            channelStatusBean.setChannelName(channelNm);
                            // This form ends the rates with Kbs; the single-channel form uses
                            // Kbps.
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
        // Returns a bean even when both requests fail, with only the fields of successful steps
        // set; null only for a handle of 0. The offset from the first request is kept in hourSpan
        // and minuteSpan so the second can append it to the clock text.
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
                    // Total offset in minutes: 8 hours 0 minutes give 480, and -5 hours -30
                    // minutes give -330.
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
                    // 09, an offset of 8 h 0 min becomes +08:00 and one of -5 h -30 min -05:30.
                    nowDate += "T"+nowTime+(hourSpan < 0 || minuteSpan < 0 ? "-" : "+")+(Math.abs(hourSpan) < 10 ? "0"+Math.abs(hourSpan) : ""+Math.abs(hourSpan))+
                            ":"+(Math.abs(minuteSpan) < 10 ? "0"+Math.abs(minuteSpan) : ""+Math.abs(minuteSpan));
                    mTimeSetBean.setTime(nowDate);
                }
            }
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

        // Writes NTP settings and then the clock; true only when both requests return 1 and both
        // replies carry Result 0. A handle of 0 or a null bean returns false at once. An
        // exception, such as a time string shorter than 19 characters, returns the value reached
        // so far.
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
            // Java's truncating division and remainder split the stored minutes: 480 gives 8 and
            // 0, and -330 gives -5 and -30, the same signed pair getTimeConfig read.
            jsonData.put("TimeOffsetHour",timeSetBean.getTimeZone()/60);
            jsonData.put("TimeOffsetMinute",timeSetBean.getTimeZone()%60);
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

            // Fixed positions pick the date at 0 to 10 and the time at 11 to 19 of
            // yyyy-MM-ddTHH:mm:ss; any offset after position 19 is ignored, since the NTP step
            // already sent it.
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
            // result still holds the NTP step's outcome. Failure here sets it false, so true means
            // both steps succeeded.
            result10 = 0;
            tmp = "";
            if(resultNTP == 1) {
                tmp = new String(ret,"UTF-8");
                tmp = tmp.substring("{".length(),tmp.lastIndexOf("}"));
                tmp = "{"+tmp +"}";
                mJSONObject = new JSONObject(tmp);
                result10 = mJSONObject.getInt("Result");
                if(result10 != 0) {
                    result = false;
                }
            }
            else
            {
                result = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wy", "=Exception===" + e.toString());
        }

        return result;
    }

    /**
     * Recorder time read in three requests: NTP with zone type, the zone table and the clock, each
     * run even if earlier ones failed. The first step that answers Result 0 creates the bean, so
     * null means none did. The clock text gets the zone description with "(UTC" and ")" removed.
     */
    public TimeSetBean getTimeConfig4NVR(long loginId) {
        if (loginId == 0) return null;
        TimeSetBean timeset = null;
        byte[] bytes;
        int[] OutLen;
        try {
            bytes = new byte[1024];
            OutLen = new int[2];
            int timezone = 0;
            String describe = "";
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("Type", 0);
            jsonParam.put("Dev", 1);
            jsonParam.put("Ch", 1);
            jsonParam.put("Data", new JSONObject());
            int result = mI8HAPI.TranData(loginId, "frmNetNtpPara", jsonParam.toString().getBytes(), bytes, OutLen);
            Log.e("wy", "=getTimeConfig=bytes==" + mI8HAPI.GetLastError() + "=======" + new String(bytes));
            if (result == 1) {
                String string = new String(bytes, "UTF-8");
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
                    if (timeset == null) {
                        timeset = new TimeSetBean();
                    }
                    JSONObject jsonObject_Data = jsonObject_Root.getJSONObject("Data");
                    JSONArray time_array = jsonObject_Data.getJSONArray("TimeZone");
                    for (int i = 0; i < time_array.length(); i++) {
                        JSONObject temp = time_array.getJSONObject(i);
                        int type = temp.getInt("TimeZoneType");
                        // timezone is still 0 when the first request failed, so the lookup then
                        // matches an entry of type 0, if any.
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
                    int year = (int) jsonArr_Time.get(0);
                    int month = (int) jsonArr_Time.get(1);
                    int day = (int) jsonArr_Time.get(2);
                    int hour = (int) jsonArr_Time.get(3);
                    int minute = (int) jsonArr_Time.get(4);
                    int second = (int) jsonArr_Time.get(5);
                    String time = year +
                            "-" + (month < 10 ? "0" + month : month + "") +
                            "-" + (day < 10 ? "0" + day : day + "") +
                            "T" + (hour < 10 ? "0" + hour : hour + "") +
                            ":" + (minute < 10 ? "0" + minute : minute + "") +
                            ":" + (second < 10 ? "0" + second : second + "") +
                            describe.replace("(UTC", "").replace(")", "");
                    // Created here as well, so a clock reading alone still yields a bean.
                    if (timeset == null) {
                        timeset = new TimeSetBean();
                    }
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
        // Writes zone type and NTP settings, then the clock; true only when both requests return 1
        // with Result 0. The time string is split the same way as in setTimeConfig.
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
            // The zone type is sent as stored, not split into hours and minutes as in
            // setTimeConfig.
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
                p_month = split2[1].startsWith("0") ? split2[1].replace("0", "") : split2[1];
            }
            if (split2.length > 2) {
                p_day = split2[2].startsWith("0") ? split2[2].replace("0", "") : split2[2];
            }
            if (split3.length > 0) {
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
                if (jsonObject_Root.getInt("Result") != 0) {
                    out = false;
                }
            } else {
                out = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wy", "=Exception===" + e.toString());
        }
        return out;
    }

    //夏令时命令
    public DaylightSavingTimeBean getDstConfig(long loginId) {
        // Daylight-saving read for cameras: the offset is divided by 60, so 3600 becomes 60, and
        // the start and stop strings go to the day beans' parse methods. Null unless the reply has
        // Result 0.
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
     * Writes daylight-saving settings in the frmDstPara form. The offset is multiplied by 60,
     * reversing getDstConfig, so 60 becomes 3600; an original 90 read as 1 comes back as 60. True
     * only for Result 0.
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
        // Recorder daylight-saving read: each point's month, week number, weekday, hour and minute
        // are padded to two digits and joined, so month 10, week 5 and weekday 0 give 100500, and
        // hour 3 with minute 0 gives 030000. DSTBias is kept unscaled.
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
     * Writes recorder daylight-saving settings from the day beans' month, week, day, hour and
     * minute getters; DSTBias is sent unscaled. True only for Result 0.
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


    /**
     * Registered with SetExceptionCB in initI8H; the body is empty, so nothing happens here when
     * it is invoked.
     */
    public void ExceptionCB(int dwType, long lLoginID, long lLinkHandle, Object pReserved) {

    }
}
