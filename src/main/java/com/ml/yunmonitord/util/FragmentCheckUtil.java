package com.ml.yunmonitord.util;

import android.support.v4.app.Fragment;

public class FragmentCheckUtil {

    /** True when the fragment is on a screen already. */
    public static boolean fragmentIsAdd(Fragment fragment) {
        return fragment != null && fragment.isAdded();
    }
}
