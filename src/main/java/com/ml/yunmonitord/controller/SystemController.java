/*
 * Fetches the batch list through Model and keeps the latest copy in one shared map.
 * queryDeviceBatch records the bus name in the request's bundle; Model calls CallBack on the main
 * thread, which refills the map on success and forwards only the outcome code to that name on
 * LiveDataBusController, so a screen must be registered under the name before the reply arrives.
 */
package com.ml.yunmonitord.controller;

import android.os.Message;

import com.ml.yunmonitord.http.Model;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.http.parcelabledata.ParcelablePoolObject;
import com.ml.yunmonitord.model.DeviceBatchBean;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Holds the vendor's device batch list: the serial-number prefixes of the devices this app may add.
 */
public class SystemController implements HttpResultCallBack {

    /** request code of the batch list */
    public static final int QUERY_DEVICE_BATCH = 0x5101;

    private static SystemController mSystemController;
    private final DeviceBatchBean mDeviceBatchBean = new DeviceBatchBean();

    public static synchronized SystemController getInstance() {
        if (mSystemController == null) {
            mSystemController = new SystemController();
        }
        return mSystemController;
    }

    public DeviceBatchBean getmDeviceBatchBean() {
        return mDeviceBatchBean;
    }

    /**
     * Asks the server for the batch list; the result (arg1 0 = ok) goes to the screen registered
     * under name.
     */
    public void queryDeviceBatch(String name) {
        ParcelablePoolObject obj = Model.peekInstance().getPoolObject();
        obj.getData().putString("busName", name);
        // arg1 starts at 1 here, but Model overwrites it with the request's outcome before
        // CallBack runs.
        Model.peekInstance().request(Message.obtain(null, QUERY_DEVICE_BATCH, 1, 0, obj), this);
    }

    @Override
    public void CallBack(Message msg) {
        if (msg.what != QUERY_DEVICE_BATCH) {
            return;
        }
        if (msg.arg1 == 0) {
            try {
                JSONObject batch = new JSONObject(((ParcelablePoolObject) msg.obj).getData().getString("httpResult"));
                // The refill happens under the bean's lock, so a reader that takes the same lock
                // never sees the map half filled.
                synchronized (mDeviceBatchBean) {
                    mDeviceBatchBean.getMap().clear();
                    for (Iterator<String> keys = batch.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        mDeviceBatchBean.getMap().put(key, batch.getString(key));
                    }
                }
            } catch (Exception e) {
                // Text that is not a JSON object fails before the map is touched, so the previous
                // list stays; either way the screen receives arg1 1.
                msg.arg1 = 1;
            }
        }
        // The screen gets only the outcome code in arg1, not the data; it reads the list from
        // getmDeviceBatchBean.
        LiveDataBusController.getInstance().sendBusMessage(((ParcelablePoolObject) msg.obj).getData().getString("busName"),
                Message.obtain(null, QUERY_DEVICE_BATCH, msg.arg1, 0));
    }
}
