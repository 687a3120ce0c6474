package com.ml.yunmonitord.http.httproom;

import android.os.Message;

/**
 * Receives the reply of a server request: the request's what, arg1 0 = ok, obj the request's
 * pool object.
 */
public interface HttpResultCallBack {
    void CallBack(Message msg);
}
