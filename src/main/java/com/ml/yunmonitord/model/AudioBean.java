package com.ml.yunmonitord.model;

/**
 * A device reply: Result (0 = ok) and Data.
 */
public class AudioBean {
    private int Result;
    private DataBean Data;

    public int getResult() {
        return Result;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
    }
}
