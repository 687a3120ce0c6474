package com.p2p.cloudclientsdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement for the vendor's recording library (not available here): writes the frames it is
 * given, as they come, to the named file (name + ".mp4") in the folder given to Init for the
 * direct devices.
 */
public class VideoRecordAPI {

    private static String directPath;
    private static final Map<Long, FileOutputStream> files = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    /** 0 = ok. */
    public static int Init(String path, String pathDirect) {
        directPath = pathDirect;
        return new File(pathDirect).isDirectory() || new File(pathDirect).mkdirs() ? 0 : -1;
    }

    /** Opens name + ".mp4"; its handle goes into handle[0]. 0 = ok. */
    public static int CreateFile(long[] handle, String name, int type, int flags, Object extra, int extraLen) {
        if (directPath == null) {
            return -1;
        }
        try {
            long h = nextHandle.getAndIncrement();
            files.put(h, new FileOutputStream(new File(directPath, name + ".mp4")));
            handle[0] = h;
            return 0;
        } catch (IOException e) {
            return -2;
        }
    }

    /** 0 = ok. */
    public static int InputDataFile(long handle, byte[] data, int len, int frameRate) {
        FileOutputStream out = files.get(handle);
        if (out == null) {
            return -1;
        }
        try {
            out.write(data, 0, len);
            return 0;
        } catch (IOException e) {
            return -2;
        }
    }

    public static int DestroyFile(long handle) {
        FileOutputStream out = files.remove(handle);
        if (out == null) {
            return -1;
        }
        try {
            out.close();
            return 0;
        } catch (IOException e) {
            return -2;
        }
    }
}
