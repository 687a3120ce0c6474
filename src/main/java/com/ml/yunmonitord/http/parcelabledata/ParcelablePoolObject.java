package com.ml.yunmonitord.http.parcelabledata;

import android.os.Bundle;

/**
 * Carries a server request and its reply in a Bundle.
 */
public class ParcelablePoolObject {
    private final Bundle data = new Bundle();

    public Bundle getData() {
        return data;
    }
}
