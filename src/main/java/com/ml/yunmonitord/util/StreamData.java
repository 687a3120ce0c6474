package com.ml.yunmonitord.util;

import com.ml.yunmonitord.view.I8HVideoPlayHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The object the SDK calls back with stream and voice data: hands each to the tile's helper that
 * holds that handle (a live or talk handle).
 */
public class StreamData {

    private static final StreamData mStreamData = new StreamData();
    private final ConcurrentHashMap<Long, I8HVideoPlayHelper> map = new ConcurrentHashMap<>();

    public static StreamData getInstance() {
        return mStreamData;
    }

    public void addMap(long handle, I8HVideoPlayHelper helper) {
        map.put(handle, helper);
    }

    public void removeMap(long handle) {
        map.remove(handle);
    }

    public void removeAll() {
        map.clear();
    }

    public void StreamDataCB(long handle, int channel, int encType, byte[] buf, int len, Object user) {
        I8HVideoPlayHelper helper = map.get(handle);
        if (helper != null) {
            helper.StreamDataCB(handle, channel, encType, buf, len, user);
        }
    }

    public void VoiceDataCB(long handle, byte[] data, int len, int encType, Object user) {
        I8HVideoPlayHelper helper = map.get(handle);
        if (helper != null) {
            helper.VoiceDataCB(handle, data, len, encType, user);
        }
    }
}
