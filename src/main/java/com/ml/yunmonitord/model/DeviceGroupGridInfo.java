package com.ml.yunmonitord.model;

/**
 * A cell of the channel picker: a channel of a device and whether it is chosen.
 */
public class DeviceGroupGridInfo {
    private String name;
    private int channel;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
