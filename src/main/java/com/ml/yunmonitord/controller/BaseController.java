package com.ml.yunmonitord.controller;

import android.os.Handler;

/**
 * Base of the controllers: each answers the messages its task loop hands back.
 */
public abstract class BaseController implements Handler.Callback {
}
