package com.ml.yunmonitord.model;

/**
 * Signature of a server request: the random index string and the md5 made with it.
 */
public class ParameterVerifyBean {
    public String randomIndexString;
    public String md5VerifyString;
}
