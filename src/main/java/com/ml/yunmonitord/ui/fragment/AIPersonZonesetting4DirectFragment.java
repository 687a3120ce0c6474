/*
 * The area page for person detection. It reads its settings from the page tagged
 * AIPersonSet4DirectFragment.
 */
package com.ml.yunmonitord.ui.fragment;

/**
 * Area of person detection.
 */
public class AIPersonZonesetting4DirectFragment extends AIZonesetting4DirectFragment {
    public static final String TAG = "AIPersonZonesetting4DirectFragment";

    public AIPersonZonesetting4DirectFragment() {
        super(TAG, true);
    }
}
