/*
 * The detection settings page for persons: the shared settings page built with person set to true.
 */
package com.ml.yunmonitord.ui.fragment;

/**
 * Person detection.
 */
public class AIPersonSet4DirectFragment extends AIDetectSet4DirectFragment {
    public static final String TAG = "AIPersonSet4DirectFragment";

    public AIPersonSet4DirectFragment() {
        super(TAG, true);
    }
}
