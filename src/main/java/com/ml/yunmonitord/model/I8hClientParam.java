package com.ml.yunmonitord.model;

import com.google.gson.Gson;

/**
 * What a live stream is opened with: the channel, and the stream (0 main, 256 sub).
 */
public class I8hClientParam {
    private int Channel;
    private int Stream;

    public I8hClientParam(int channel, int stream) {
        this.Channel = channel;
        this.Stream = stream;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
