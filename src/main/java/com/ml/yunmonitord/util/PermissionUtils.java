package com.ml.yunmonitord.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permissions by code: 0 RECORD_AUDIO, 6 READ_EXTERNAL_STORAGE, 7 WRITE_EXTERNAL_STORAGE.
 */
public class PermissionUtils {

    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.RECORD_AUDIO, "", "", "", "",
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the permission of the code is granted; otherwise asks for it. */
    public static boolean requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        if (isGranted(activity, PERMISSIONS[requestCode])) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{PERMISSIONS[requestCode]}, requestCode);
        return false;
    }

    /** Asks for the permissions not granted yet; tells grant of each code that is. */
    public static void requestMultiResult(Activity activity, String[] permissions, int[] codes, PermissionGrant grant) {
        for (int i = 0; i < permissions.length; i++) {
            if (isGranted(activity, permissions[i])) {
                grant.onPermissionGranted(codes[i]);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permissions[i]}, codes[i]);
            }
        }
    }

    /** True when all permissions of the codes are granted; otherwise asks for the missing ones. */
    public static boolean requestMultiPermissions(Activity activity, int[] codes, PermissionGrant grant) {
        boolean granted = true;
        for (int code : codes) {
            granted &= requestPermission(activity, code, grant);
        }
        return granted;
    }
}
