/*
 * Holds one device's card data as set from outside; the two name fields are public and read and
 * written directly, while the rest go through accessors.
 */
package com.ml.yunmonitord.model;

/**
 * A device card of the device list: id (the serial number), names, status (1 = online) and type
 * (1 = IPC).
 */
public class DeviceInfoBean {
    public String deviceName;
    public String deviceNickName;
    /**
     * Handed out by getDeviceId as the device's key; nothing here checks it for null or format.
     */
    private String deviceId;
    private String deviceId4group;
    private int status;
    private int deviceType;
    private int owned;
    /**
     * Read through getmDevicePropertyBean, which returns null while no value has been assigned.
     */
    private DevicePropertyBean mDevicePropertyBean;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId4group() {
        return deviceId4group;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public DevicePropertyBean getmDevicePropertyBean() {
        return mDevicePropertyBean;
    }
}
