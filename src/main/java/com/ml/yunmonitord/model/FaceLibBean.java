package com.ml.yunmonitord.model;

/**
 * A face library of a device.
 */
public class FaceLibBean {
}
