/*
 * Base of the dialog fragments. It builds the content from the subclass layout and binds the views
 * before initCreat, so the subclass can use them there. It sizes the window each time the dialog
 * starts, unbinds the views when the view is torn down, and splits taps by the time since the
 * previous tap.
 */
package com.ml.yunmonitord.ui.baseui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the dialogs: inflates getLayoutId(), binds its views, calls initCreat(), and sizes the
 * window to getDialogWH() (pixels). Taps are split as in BaseFragment.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    protected Activity mActivity;
    private Unbinder mUnbinder;
    /**
     * Starting at -500 makes the first tap a single one: elapsed time since boot is never
     * negative, so the gap is at least 500.
     */
    private long lastClickTime = -500;

    public abstract int getLayoutId();

    public abstract void initCreat();

    public abstract int[] getDialogWH();

    public abstract void onSingleClick(View view);

    public abstract void onFastClick(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initCreat();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        int[] wh = getDialogWH();
        // This runs after super.onStart has shown the dialog, so the size applies to its window. A
        // null size keeps the default size.
        if (getDialog() != null && wh != null) {
            getDialog().getWindow().setLayout(wh[0], wh[1]);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            onFastClick(v);
        } else {
            onSingleClick(v);
        }
        // The time is updated on every tap, fast ones included, so taps at 0, 300 and 600 ms are
        // handled as single, fast, fast.
        lastClickTime = now;
    }
}
