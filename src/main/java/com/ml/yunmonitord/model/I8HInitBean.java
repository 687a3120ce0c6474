package com.ml.yunmonitord.model;

/**
 * Start-up parameters of the device SDK, sent as JSON.
 */
public class I8HInitBean {
    private String CertPath;

    public void init(String pemPath) {
        this.CertPath = pemPath;
    }
}
