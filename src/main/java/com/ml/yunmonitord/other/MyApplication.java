package com.ml.yunmonitord.other;

import android.app.Application;

import com.ml.yunmonitord.controller.SystemController;
import com.ml.yunmonitord.util.FileUtils;
import com.p2p.cloudclientsdk.VideoRecordAPI;

/**
 * The application: keeps itself as the process-wide context.
 */
public class MyApplication extends Application {

    private static MyApplication mMyApplication;
    /** Whether the recording module is ready; it is made ready once per process. */
    public static boolean mVideoRecordInitFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApplication = this;
        SystemController.getInstance().queryDeviceBatch("AddDeviceFragment");
        if (!mVideoRecordInitFlag) {
            mVideoRecordInitFlag = VideoRecordAPI.Init(FileUtils.getFileStoragePath(), FileUtils.getFileStoragePath4Direct()) == 0;
        }
    }

    public static MyApplication getInstance() {
        return mMyApplication;
    }

    public static MyApplication getMyApplication() {
        return mMyApplication;
    }
}
