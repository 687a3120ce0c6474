package com.ml.yunmonitord.model;

/**
 * A piece of sound from the device: its encoding and bytes.
 */
public class PlaybackAudioBean {
    private final int encType;
    private final byte[] data;

    public PlaybackAudioBean(int encType, byte[] data, int length) {
        this.encType = encType;
        this.data = java.util.Arrays.copyOf(data, length);
    }

    public int getEncType() {
        return encType;
    }

    public byte[] getData() {
        return data;
    }
}
