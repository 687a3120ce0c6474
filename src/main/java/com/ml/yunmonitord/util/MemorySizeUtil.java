package com.ml.yunmonitord.util;

import java.io.File;

public class MemorySizeUtil {

    /** Whether the app's storage has at least that many MB free. */
    public static boolean checkFreeSpace(long megabytes) {
        return new File(FileUtils.getFileStoragePath()).getUsableSpace() >= megabytes * 1024 * 1024;
    }
}
