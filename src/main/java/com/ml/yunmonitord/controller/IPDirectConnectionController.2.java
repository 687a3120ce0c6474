package com.ml.yunmonitord.controller;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.http.Model;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.http.parcelabledata.ParcelablePoolObject;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.ParameterVerifyBean;
import com.ml.yunmonitord.model.UserInfoBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.sql.DB;
import com.ml.yunmonitord.util.EncryptionUtil;
import com.ml.yunmonitord.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes direct-connection results to fragments by message code, and keeps the device map and task
 * queue for direct IP devices.
 */
public class IPDirectConnectionController extends BaseController implements HttpResultCallBack {

    Map<String, I8HDeviceInfo> map;
    LinkedBlockingDeque<Message> taskPerformed;
    /**
     * Monitor for map and for takeRunMessage. Every access to map here happens inside synchronized
     * (lock).
     */
    Integer lock;
    boolean taskRunFlag;
    /**
     * Forwards each result code to the fragments that show it. Some results are first turned into
     * user-facing text or trigger a database or server step.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 20481:
            case 20482:
                sendLiveDataMessage("IPConnectionSearchFragment", msg);
                return true;
            case 20483:
                // On success, the device list is reloaded and the UI refreshed before the result
                // is forwarded.
                if (msg.arg1 == 0) {
                    // With no logged-in user, "0" selects the local database path.
                    querySqlI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean() == null ? "0"
                            : UserInfoController.getInstance().getUserInfoBean().getUserId());
                    updataUIData();
                } else if (msg.arg1 == 1 && msg.arg2 == 9) {
                    // The failure code is appended to the text, e.g. the operation-failed string
                    // followed by "9". Failure codes other than 9 and 2457 keep msg.obj unchanged.
                    msg.obj = MyApplication.getInstance().getResources().getString(R.string.operation_failed) + msg.arg2;
                } else if (msg.arg1 == 1 && msg.arg2 == 2457) {
                    msg.obj = MyApplication.getInstance().getResources().getString(R.string.device_added);
                }
                sendLiveDataMessage("IPConnectionIPFragment", msg);
                sendLiveDataMessage("IPConnectionSearchFragment", msg);
                return true;
            case 20491:
            case 20492:
            case 20493:
                sendLiveDataMessage("MediaPlayVideo4DirectFragment", msg);
                return true;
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
            case 20497:
            case 20498:
                sendLiveDataMessage("AIEbikeSet4DirectFragment", msg);
                sendLiveDataMessage("AIEbikeTheirTime4DirectFragment", msg);
                sendLiveDataMessage("AIPersonSet4DirectFragment", msg);
                sendLiveDataMessage("AIPersonTheirTime4DirectFragment", msg);
                return true;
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
            case 20504:
            case 20505:
            case 20512:
                sendLiveDataMessage("NetWorkInfo4DirectFragment", msg);
                return true;
            case 20513:
                sendLiveDataMessage("ChannelInfo4DirectFragment", msg);
                return true;
            case 20514:
                sendLiveDataMessage("DeviceBaseInfoOption4DirectFragment", msg);
                return true;
            case 20515:
            case 20516:
                sendLiveDataMessage("DiskInfo4DirectFragment", msg);
                return true;
            case 20518:
            case 20519:
            case 20520:
            case 20521:
                sendLiveDataMessage("DeviceTimeSet4DirectFragment", msg);
                return true;
            case 20528:
            case 20529:
            case 20530:
            case 20531:
                sendLiveDataMessage("DaylignhSavingTime4DirectFragment", msg);
                return true;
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
            case 20536:
            case 20546:
            case 20547:
            case 20548:
                sendLiveDataMessage("MediaPlayVideo4DirectFragment", msg);
                return true;
            case 20550:{
                I8HDeviceInfo mI8HDeviceInfo = (I8HDeviceInfo)msg.obj;
                UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
                String userId = userInfoBean != null ? userInfoBean.getUserId() : "0";

                // Logged-in user: a successful login (arg1 == 0) goes on to the server add, and
                // the fragments are not told until that request answers. A failure is forwarded at
                // once, with arg2 9 shown as a password error.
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
                // Local user ("0"): the device row is written whatever arg1 is, then the result is
                // forwarded to both fragments.
                if (DB.getInstance().queryI8HDeviceInfoExist(userId, mI8HDeviceInfo.getSerialNo())) {
                    DB.getInstance().updataI8HDeviceInfo(userId, mI8HDeviceInfo.getSerialNo(), mI8HDeviceInfo.getIp(), mI8HDeviceInfo.getPort(), mI8HDeviceInfo.getUserName(), mI8HDeviceInfo.getPassWord(), mI8HDeviceInfo.getDeviceName(), mI8HDeviceInfo.getDVRType());
                } else {
                    DB.getInstance().insterOrUpdataI8HDeviceInfo(userId, mI8HDeviceInfo.getSerialNo(), mI8HDeviceInfo.getIp(), mI8HDeviceInfo.getPort(), mI8HDeviceInfo.getUserName(), mI8HDeviceInfo.getPassWord(), mI8HDeviceInfo.getDeviceName(), mI8HDeviceInfo.getDVRType());
                }
                if (msg.arg1 == 1 && msg.arg2 == 9) {
                    msg.obj = MyApplication.getInstance().getResources().getString(R.string.password_error);
                }
                sendLiveDataMessage("IPConnectionIPFragment", msg);
                sendLiveDataMessage("IPConnectionSearchFragment", msg);
                return true;
                       }
        }
        // Unlisted codes are still reported as handled.
        return true;
    }

    /**
     * 本地用户从数据库读取设备，否则向服务器查询
     * @param userId
     */
    public void querySqlI8HDeviceInfo(String userId) {
        // "0" is the user id for a local user with no login. That user's devices live only in the
        // local database.
        if ("0".equals(userId)) {
            // Rows from the database are added only for keys not already in map, so entries held
            // in memory win over stored rows.
            synchronized (lock) {
                Map<String, I8HDeviceInfo> map1 = DB.getInstance().queryI8HDeviceInfo(userId);
                for (Map.Entry<String, I8HDeviceInfo> entry : map1.entrySet()) {
                    I8HDeviceInfo i8HDeviceInfo = map.get(entry.getKey());
                    if (i8HDeviceInfo == null) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Runs outside the lock, after the merge is complete.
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
        try {
            UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();

            ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
            Bundle data = poolObject.getData();

            JSONObject jsonObject = new JSONObject();

            // Signature inputs are userId, token and vendor, in that order. userInfoBean must not
            // be null here.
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


            data.putString("uid",userId);
            data.putString("httpRequest",jsonObject.toString());

            // The answer comes back through HttpResultCallBack under what 20487.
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
        try {
            UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();

            ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
            Bundle data = poolObject.getData();

            JSONObject jsonObject = new JSONObject();

            // Signature inputs are userId, token, serial number, ip, port, user name, password,
            // name, type and vendor, in that order. Port and type are turned into strings.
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
            // The device travels with the request so that the reply handler can get it back.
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
        UserInfoBean userInfoBean = UserInfoController.getInstance().getUserInfoBean();
        String userId = userInfoBean != null ? userInfoBean.getUserId() : "0";
        // Local user: the database and the cached entry are updated together under lock. The
        // device must already be in map, keyed by serial number, or setDeviceName fails.
        if ("0".equals(userId)) {
            synchronized (lock) {
                DB.getInstance().updataI8HDeviceInfo(userId, mI8HDeviceInfo.getSerialNo(), mI8HDeviceInfo.getIp(),
                        mI8HDeviceInfo.getPort(), mI8HDeviceInfo.getUserName(), mI8HDeviceInfo.getPassWord(), deviceName,mI8HDeviceInfo.getDVRType());
                I8HDeviceInfo d = map.get(mI8HDeviceInfo.getSerialNo());
                d.setDeviceName(deviceName);
            }
            //UI界面更新数据
            updataUIData();
            // The same what (20490) as the server edit request, with arg1 0, so these fragments
            // treat the local edit as a completed edit.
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
            list.add(deviceNamef);
            // Here vendor comes before type, unlike in addI8hDeviceToService. Each list is passed
            // in its own order to httParameterMd5.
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
            // Port and type go into the JSON as numbers here, while addI8hDeviceToService sends
            // them as strings.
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
     * Builds device info from the device's JSON reply, then overwrites name, address, port and
     * credentials with the caller's values and marks it logged in. A non-numeric port throws
     * NumberFormatException out of this method, because only UnsupportedEncodingException is
     * caught. In that case the result is null.
     */
    private I8HDeviceInfo formatI8HDeviceInfo(long oper,byte[] bytes,String deviceNamef,String ip,String port,String userName,String password) {
        I8HDeviceInfo mI8HDeviceInfo = null;
        try {
            String json = new String(bytes,"UTF-8");
            // Everything after the last '}' is cut off before parsing, so trailing bytes after the
            // JSON object are ignored.
            json = json.substring(0, json.lastIndexOf("}")+1);
            Gson gson = new Gson();
            Log.e("IPDirectController", "formatI8HDeviceInfo=" + json);
            mI8HDeviceInfo = gson.fromJson(json, I8HDeviceInfo.class);

            mI8HDeviceInfo.setDeviceName(deviceNamef);
            mI8HDeviceInfo.setOperator(oper);
            mI8HDeviceInfo.setIp(ip);
            mI8HDeviceInfo.setPort(Integer.parseInt(port));
            mI8HDeviceInfo.setUserName(userName);
            mI8HDeviceInfo.setPassWord(password);
            mI8HDeviceInfo.setIsLogin(1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mI8HDeviceInfo;
    }

    public static boolean checkIsSerialNo(String serialNo) {
        try {
            // The first four characters of the serial number are the lookup key, e.g. "ABCD1234"
            // checks "ABCD". Any exception, such as a null serial, one shorter than four
            // characters or a missing batch bean, yields false.
            if (SystemController.getInstance().getmDeviceBatchBean().getMap().get(serialNo.substring(0,4)) != null) {
                return true;
            }
        }catch (Exception e) {
        }
        return false;
    }

    /**
     * Same as the other overload, but the connection fields come from an existing I8HDeviceInfo,
     * whose port is already an int.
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
            mI8HDeviceInfo.setIsLogin(1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mI8HDeviceInfo;
    }

    enum I8HStatus {
        //未初始化
        I8H_UNINITIALIZED,
        //初始化中
        I8H_INITIALIZING,
        //初始化已完成
        I8H_INITIALIZED
    }

    /**
     * Returns true only once initialization has finished. When uninitialized, it starts initI8H
     * and returns false, so callers must try again later.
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
     * Starts a consumer that blocks on taskPerformed on an io thread and hands each message, after
     * takeRunMessage, to handleMessage on the main thread. Each call creates its own
     * CompositeDisposable.
     */
    private void taskRun() {
        CompositeDisposable mCom = new CompositeDisposable();
        Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(ObservableEmitter<Message> e) throws Exception {
                // The flag is read only after take() returns, so clearing taskRunFlag stops the
                // loop only once one more message has arrived. An InterruptedException from take()
                // leaves subscribe() and reaches onError.
                while (taskRunFlag) {
                    Message message = taskPerformed.take();

                    // takeRunMessage and the emit run under lock, so they never overlap the map
                    // updates guarded by the same monitor. observeOn queues the message, so
                    // handleMessage itself runs later on the main thread, outside the lock.
                    synchronized (lock) {
                        message = takeRunMessage(message);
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

}
