package com.ml.yunmonitord.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /** Name (in the direct-device folder, no extension) of a new recording of the device. */
    public static String creatI8HRecordFileName(String serialNo, String deviceName) {
        return serialNo + "_" + now();
    }

    /** Path of a new screenshot of the device. */
    public static String creatScreenShotFileName(String serialNo, String deviceName) {
        return FileUtils.getFileStoragePath4Direct() + serialNo + "_" + now() + ".jpg";
    }

    /** Path of a new cover picture of the device. */
    public static String creatScreenShotCoverFileName(String serialNo) {
        return new File(coverDir(), serialNo + "_" + now() + ".jpg").getAbsolutePath();
    }

    /** Deletes the device's cover pictures but the one at keepPath. */
    public static void deleteContainScreenShotCoverFileName(String serialNo, String keepPath) {
        File[] files = coverDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(serialNo + "_") && !file.getAbsolutePath().equals(keepPath)) {
                    file.delete();
                }
            }
        }
    }

    /** Path of the snapshot of a preset position of a device's channel (key), per user. */
    public static String creatScreenShotCruiseFileName(String userId, String key, int position) {
        File dir = new File(FileUtils.getFileStoragePath() + "cruise" + File.separator + userId);
        dir.mkdirs();
        return new File(dir, key.replace('*', '_') + "_" + position + ".jpg").getAbsolutePath();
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
