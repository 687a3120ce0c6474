package com.ml.yunmonitord.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The device batch list: serial-number prefix (4 characters) -> batch.
 */
public class DeviceBatchBean {
    private final Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }
}
