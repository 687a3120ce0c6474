/*
 * Holds a device's channel list as plain values set from outside; nothing here checks or orders
 * them. ChannelStatus stays null until set, so a reply without it gives null rather than an empty
 * list.
 */
package com.ml.yunmonitord.model;

import java.util.List;

/**
 * Channels of a device with their main and sub stream bitrates.
 */
public class ChannelListInfoBean {
    private List<ChannelStatusBean> ChannelStatus;

    public List<ChannelStatusBean> getChannelStatus() {
        return ChannelStatus;
    }

    public void setChannelStatus(List<ChannelStatusBean> ChannelStatus) {
        this.ChannelStatus = ChannelStatus;
    }

    /**
     * One entry per channel; the two rates are kept as strings exactly as supplied, with no
     * numeric parsing or unit applied.
     */
    public static class ChannelStatusBean {
        private int Status;
        /**
         * A number set from outside; nothing here ties it to the entry's place in the list.
         */
        private int Channel;
        private String ChannelName;
        private String MainRate;
        private String SubRate;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getChannel() {
            return Channel;
        }

        public void setChannel(int Channel) {
            this.Channel = Channel;
        }

        public String getChannelName() {
            return ChannelName;
        }

        public void setChannelName(String ChannelName) {
            this.ChannelName = ChannelName;
        }

        public String getMainRate() {
            return MainRate;
        }

        public void setMainRate(String MainRate) {
            this.MainRate = MainRate;
        }

        public String getSubRate() {
            return SubRate;
        }

        public void setSubRate(String SubRate) {
            this.SubRate = SubRate;
        }

    }
}
