package com.ml.yunmonitord.model;

/**
 * A channel of a device in the channel panel: whether a tile plays it.
 */
public class I8HChannelInfoBean {
    private String serialNo;
    private int channelNo;
    private boolean channelSelect;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public boolean isChannelSelect() {
        return channelSelect;
    }

    public void setChannelSelect(boolean channelSelect) {
        this.channelSelect = channelSelect;
    }

}
