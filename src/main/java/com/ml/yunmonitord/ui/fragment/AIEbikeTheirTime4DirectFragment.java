/*
 * The arming time page for e-bike detection: the shared time page with person false, so it uses
 * link type 2.
 */
package com.ml.yunmonitord.ui.fragment;

/**
 * Arming time of e-bike detection.
 */
public class AIEbikeTheirTime4DirectFragment extends AITheirTime4DirectFragment {
    public static final String TAG = "AIEbikeTheirTime4DirectFragment";

    public AIEbikeTheirTime4DirectFragment() {
        super(TAG, false);
    }
}
