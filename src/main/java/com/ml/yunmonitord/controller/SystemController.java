package com.ml.yunmonitord.controller;

import com.ml.yunmonitord.model.DeviceBatchBean;

/**
 * Holds the vendor's device batch list: the serial-number prefixes of the devices this app may add.
 */
public class SystemController {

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
}
