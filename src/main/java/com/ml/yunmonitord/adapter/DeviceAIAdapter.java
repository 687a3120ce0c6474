package com.ml.yunmonitord.adapter;

/**
 * Rows of the AI settings, as the device settings rows.
 */
public class DeviceAIAdapter extends DeviceSetAdapter {
}
