package com.ml.yunmonitord.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message bus between the controllers and the screens. A screen registers under a name; a message
 * sent to that name reaches the screens registered when it is sent, on the main thread. Nothing is
 * kept for a screen that registers later.
 */
public class LiveDataBusController {

    private static LiveDataBusController mLiveDataBusController;
    private final Map<String, List<Handler.Callback>> registers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized LiveDataBusController getInstance() {
        if (mLiveDataBusController == null) {
            mLiveDataBusController = new LiveDataBusController();
        }
        return mLiveDataBusController;
    }

    public synchronized void addRegister(String name, Handler.Callback callback, Object owner) {
        List<Handler.Callback> list = registers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            registers.put(name, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public synchronized void removeRegister(String name, Handler.Callback callback, Object owner) {
        List<Handler.Callback> list = registers.get(name);
        if (list != null) {
            list.remove(callback);
        }
    }

    private synchronized boolean isRegister(String name, Handler.Callback callback) {
        List<Handler.Callback> list = registers.get(name);
        return list != null && list.contains(callback);
    }

    public void sendBusMessage(final String name, final Message msg) {
        final List<Handler.Callback> receivers;
        synchronized (this) {
            List<Handler.Callback> list = registers.get(name);
            if (list == null || list.isEmpty()) {
                return;
            }
            receivers = new ArrayList<>(list);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Handler.Callback callback : receivers) {
                    // a screen that left before delivery gets nothing
                    if (isRegister(name, callback)) {
                        callback.handleMessage(msg);
                    }
                }
            }
        });
    }

    public void sendBusMessage(List<String> names, Message msg) {
        for (String name : names) {
            sendBusMessage(name, msg);
        }
    }
}
