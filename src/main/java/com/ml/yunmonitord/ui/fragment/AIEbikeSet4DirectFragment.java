/*
 * The detection settings page for e-bikes: the shared settings page built with person set to
 * false.
 */
package com.ml.yunmonitord.ui.fragment;

/**
 * E-bike detection.
 */
public class AIEbikeSet4DirectFragment extends AIDetectSet4DirectFragment {
    public static final String TAG = "AIEbikeSet4DirectFragment";

    public AIEbikeSet4DirectFragment() {
        super(TAG, false);
    }
}
