/*
 * Device and asset helpers: a manufacturer check and a buffered copy of a bundled asset to a file
 * path.
 */
package com.ml.yunmonitord.util;

import android.os.Build;

import com.ml.yunmonitord.other.MyApplication;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public static boolean isSamsung() {
        // The manufacturer is compared without case, so any capitalisation of the name matches.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Copies an asset to a file; false if the asset is missing or the copy fails. */
    public static boolean copyAssets(String assetName, String destPath) {
        // Both streams close on exit. Any exception, such as a missing asset or an unwritable
        // path, yields false and can leave a partly written file.
        try (InputStream in = MyApplication.getInstance().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the asset, which ends the loop, and each pass writes
            // only the n bytes read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
