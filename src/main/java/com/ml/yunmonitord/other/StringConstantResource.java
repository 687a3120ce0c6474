package com.ml.yunmonitord.other;

/**
 * Names the app keeps its settings under.
 */
public class StringConstantResource {
    public static final String SHAREDPREFERENCES_NAME = "yunmonitord";
}
