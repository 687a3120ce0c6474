/*
 * Reads and writes single values in named private preference files of the application context; a
 * missing boolean reads as false and a missing string as the given default.
 */
package com.ml.yunmonitord.util;

import com.ml.yunmonitord.other.MyApplication;

import android.content.Context;

public class SharedPreferencesUtils {

    public static boolean getSharedPreferencesDataBool(String file, String key) {
        return MyApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setSharedPreferencesDataBool(String file, String key, boolean value) {
        // apply writes to disk in the background, but the next read already sees the new value.
        MyApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static String getSharedPreferencesDataString(String file, String key, String defValue) {
        return MyApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
