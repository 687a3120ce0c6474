package com.ml.yunmonitord.other;

import android.app.Application;

import com.ml.yunmonitord.controller.SystemController;

/**
 * The application: keeps itself as the process-wide context.
 */
public class MyApplication extends Application {

    private static MyApplication mMyApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApplication = this;
        SystemController.getInstance().queryDeviceBatch("AddDeviceFragment");
    }

    public static MyApplication getInstance() {
        return mMyApplication;
    }

    public static MyApplication getMyApplication() {
        return mMyApplication;
    }
}
