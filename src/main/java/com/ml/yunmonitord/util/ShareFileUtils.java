package com.ml.yunmonitord.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a saved file to the system share sheet, through the app's file provider.
 */
public class ShareFileUtils {

    public enum FileType {
        FILE_IMAGE, FILE_VIDEO
    }

    public static void shareFile(Activity activity, String path, FileType type) {
        Uri uri = FileProvider.getUriForFile(activity, "com.ml.yunmonitord.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(type == FileType.FILE_IMAGE ? "image/*" : "video/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Android 10 and later: the same, the provider grants the reading. */
    public static void shareFileToCopy(Activity activity, String path, FileType type) {
        shareFile(activity, path, type);
    }
}
