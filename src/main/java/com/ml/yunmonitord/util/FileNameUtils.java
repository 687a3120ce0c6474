package com.ml.yunmonitord.util;

import java.io.File;

/**
 * Names of the files the app saves.
 */
public class FileNameUtils {

    /** Folder of the device-list cover pictures, one per device, named after its serial. */
    static File coverDir() {
        File dir = new File(FileUtils.getFileStoragePath() + "cover");
        dir.mkdirs();
        return dir;
    }

    /** Path of the device's cover picture, or "" when it has none. */
    public static String containScreenShotCoverFileName(String deviceId) {
        File[] files = coverDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(deviceId + "_")) {
                    return file.getAbsolutePath();
                }
            }
        }
        return "";
    }
}
