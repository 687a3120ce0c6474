package com.ml.yunmonitord.model;

/**
 * A request for the direct-connection task loop: the login (or replay) handle, the channel, the
 * request text, and the result the loop puts back.
 */
public class I8HReplayRequsetBean {
    private long userHandler;
    private int channel;
    private String context;
    private int time;
    private Object requstData;
    private Object resultData;

    public I8HReplayRequsetBean(long userHandler, int channel, String context) {
        this.userHandler = userHandler;
        this.channel = channel;
        this.context = context;
    }

    public long getUserHandler() {
        return userHandler;
    }

    public int getChannel() {
        return channel;
    }

    public String getContext() {
        return context;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public Object getRequstData() {
        return requstData;
    }

    public void setRequstData(Object requstData) {
        this.requstData = requstData;
    }

    public Object getResultData() {
        return resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }
}
