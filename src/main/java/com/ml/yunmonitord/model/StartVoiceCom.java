package com.ml.yunmonitord.model;

/**
 * A talkback request: login handle, channel, audio type and the object that gets the voice data;
 * the result is the talk handle.
 */
public class StartVoiceCom {
    private long userId;
    private int channel;
    private int audioType;
    private Object callBack;
    private long result;

    public StartVoiceCom(long userId, int channel, int audioType, Object callBack) {
        this.userId = userId;
        this.channel = channel;
        this.audioType = audioType;
        this.callBack = callBack;
    }

    public long getUserId() {
        return userId;
    }

    public int getChannel() {
        return channel;
    }

    public int getAudioType() {
        return audioType;
    }

    public Object getCallBack() {
        return callBack;
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }
}
