/*
 * Holds a request for the task loop together with the buffers its reply is written into. The
 * handle, command and request text are fixed at construction, and errorMsg and resultData are
 * filled in later.
 */
package com.ml.yunmonitord.model;

/**
 * A TranData request for the task loop: handle, command, request JSON, and the reply buffer.
 */
public class I8HTransRequestBean {
    private long userHandler;
    private String url;
    private String context;
    /**
     * Each bean allocates its own 65536-byte reply buffer up front, and getResult returns this
     * same array rather than a copy.
     */
    private byte[] result = new byte[64 * 1024];
    private int[] resultSize = new int[2];
    private String errorMsg;
    private Object resultData;

    public I8HTransRequestBean(long userHandler, String url, String context) {
        this.userHandler = userHandler;
        this.url = url;
        this.context = context;
    }

    public long getUserHandler() {
        return userHandler;
    }

    public String getUrl() {
        return url;
    }

    public String getContext() {
        return context;
    }

    public byte[] getResult() {
        return result;
    }

    public int[] getResultSize() {
        return resultSize;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getResultData() {
        return resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }
}
