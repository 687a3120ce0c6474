/*
 * The arming time page for person detection: the shared time page with person true, so it uses
 * link type 1.
 */
package com.ml.yunmonitord.ui.fragment;

/**
 * Arming time of person detection.
 */
public class AIPersonTheirTime4DirectFragment extends AITheirTime4DirectFragment {
    public static final String TAG = "AIPersonTheirTime4DirectFragment";

    public AIPersonTheirTime4DirectFragment() {
        super(TAG, true);
    }
}
