/*
 * Holds a device's capabilities as set from outside, with no checking.
 */
package com.ml.yunmonitord.model;

import java.util.List;

/**
 * What a device offers: cloud storage (1 = on), its smart abilities and its type.
 */
public class DevicePropertyBean {
    private int cloudStorageBean;
    /**
     * Null until set, so callers must tell an absent list apart from an empty one.
     */
    private List<String> smartAbilityList;
    /**
     * Kept as a string, separate from the integer device type on DeviceInfoBean; nothing here
     * relates the two.
     */
    private String devType;

    public int getCloudStorageBean() {
        return cloudStorageBean;
    }

    public void setCloudStorageBean(int cloudStorageBean) {
        this.cloudStorageBean = cloudStorageBean;
    }

    public List<String> getSmartAbilityList() {
        return smartAbilityList;
    }

    public void setSmartAbilityList(List<String> smartAbilityList) {
        this.smartAbilityList = smartAbilityList;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

}
