package com.ml.yunmonitord.model;

/**
 * The cruise list of a PTZ channel.
 */
public class CruiseListBean {
}
