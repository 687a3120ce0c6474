/*
 * Groups a device's channel cells under a name, with a chosen flag for the device as a whole.
 */
package com.ml.yunmonitord.model;

import java.util.List;

/**
 * A device in the channel picker, with its channels.
 */
public class DeviceGroupListInfo {
    private String name;
    private List<DeviceGroupGridInfo> gridInfoList;
    /**
     * Kept apart from each channel's own flag; nothing here keeps them in step, so code that
     * toggles one must update the others itself.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DeviceGroupGridInfo> getGridInfoList() {
        return gridInfoList;
    }

    public void setGridInfoList(List<DeviceGroupGridInfo> gridInfoList) {
        this.gridInfoList = gridInfoList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
