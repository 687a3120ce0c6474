/*
 * Deletes a file by path, returning whether it went, and asks the media scanner to index a path so
 * the gallery lists it.
 */
package com.ml.yunmonitord.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class CacheUtil {

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Lets the gallery know of a new file. */
    public static void updateMediaStore(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
