package com.ml.yunmonitord.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Base of the presenters: holds the screen it serves and hands it messages on the main thread.
 */
public class BasePresenter {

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
}
