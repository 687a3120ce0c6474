/*
 * Shows short toasts from any thread by posting them to the main looper through one lazily created
 * shared instance.
 */
package com.ml.yunmonitord.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts on the main thread.
 */
public class ToastUtils {

    private static ToastUtils mToastUtils;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ToastUtils getToastUtils() {
        if (mToastUtils == null) {
            mToastUtils = new ToastUtils();
        }
        return mToastUtils;
    }

    public void showToast(final Context context, final String text) {
        // Posting lets background threads call this. The toast is made and shown once the main
        // thread runs the task.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
