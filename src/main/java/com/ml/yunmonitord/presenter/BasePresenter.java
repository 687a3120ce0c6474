package com.ml.yunmonitord.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the presenters: holds the screen it serves and hands it messages on the main thread.
 */
public class BasePresenter {

    private static final Gson GSON = new Gson();

    private Handler.Callback mView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void attachView(Handler.Callback view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public void MessageToView(final Message msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.handleMessage(msg);
                }
            }
        });
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Builds a JSON object from keys and values in turn. */
    public static Map<String, Object> data(Object... keysAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    /** A device request: {"Type":type (0 read, 1 set),"Dev":1,"Ch":channel,"Data":data}. */
    public static String getRequest(int type, int channel, Object data) {
        return toJson(data("Type", type, "Dev", 1, "Ch", channel, "Data", data));
    }
}
