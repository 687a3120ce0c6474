/*
 * The area page for e-bike detection. It reads its settings from the page tagged
 * AIEbikeSet4DirectFragment.
 */
package com.ml.yunmonitord.ui.fragment;

/**
 * Area of e-bike detection.
 */
public class AIEbikeZonesetting4DirectFragment extends AIZonesetting4DirectFragment {
    public static final String TAG = "AIEbikeZonesetting4DirectFragment";

    public AIEbikeZonesetting4DirectFragment() {
        super(TAG, false);
    }
}
