package com.ml.yunmonitord.util;

import com.ml.yunmonitord.other.MyApplication;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class FileUtils {

    /** The app's file folder, ending in a separator. */
    public static String getFileStoragePath() {
        File dir = MyApplication.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = MyApplication.getInstance().getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The folder of the direct devices' pictures and recordings, ending in a separator. */
    public static String getFileStoragePath4Direct() {
        File dir = new File(getFileStoragePath() + "direct");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
