/*
 * Runs each request on its own new thread: the request code picks a path from PATHS, the body is
 * posted as UTF-8 JSON to the server address from the app's string resources, and the reply text
 * or null is stored back in the same bundle. The callback then runs on the main thread with that
 * same mutated Message, so callers never touch the network thread.
 */
package com.ml.yunmonitord.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.controller.SystemController;
import com.ml.yunmonitord.http.httproom.HttpResultCallBack;
import com.ml.yunmonitord.http.parcelabledata.ParcelablePoolObject;
import com.ml.yunmonitord.other.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the app's requests to its server. A request is a Message: what names the request, obj is
 * the pool object whose bundle holds the JSON body under "httpRequest". The reply JSON is put
 * back under "httpResult" and the same Message goes to the callback on the main thread, arg1 0 =
 * ok, 1 = failed.
 */
public class Model {

    /** request code -> path on the server */
    private static final SparseArray<String> PATHS = new SparseArray<>();

    static {
        // A request code missing from this table fails at once with arg1 1 and no network call.
        PATHS.put(SystemController.QUERY_DEVICE_BATCH, "/device/batch");
    }

    private static Model mModel;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized Model peekInstance() {
        if (mModel == null) {
            mModel = new Model();
        }
        return mModel;
    }

    public ParcelablePoolObject getPoolObject() {
        return new ParcelablePoolObject();
    }

    public void request(final Message msg, final HttpResultCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = ((ParcelablePoolObject) msg.obj).getData();
                String path = PATHS.get(msg.what);
                // A bundle with no request body sends the empty object "{}".
                String result = path == null ? null : post(path, bundle.getString("httpRequest", "{}"));
                msg.arg1 = result == null ? 1 : 0;
                // On failure httpResult is stored as null, so callers should check arg1 before
                // reading it.
                bundle.putString("httpResult", result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.CallBack(msg);
                    }
                });
            }
        }).start();
    }

    private String post(String path, String body) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(MyApplication.getInstance().getString(R.string.http_server_address) + path);
            connection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each wait at most five seconds; a timeout surfaces as an
            // exception and so as a null result.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 counts as failure; the body of such a reply is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // The reply is decoded as UTF-8 whatever charset the server declares.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns and the exception case.
                connection.disconnect();
            }
        }
    }
}
