/*
 * Turns presses on six PTZ keys into listener calls. A press sends the key's command with speed 0
 * and presetPoint 0. A release or cancel sends the same command with presetPoint -1, followed by
 * onCloseViewImage.
 */
package com.ml.yunmonitord.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ml.yunmonitord.R;

/**
 * The landscape PTZ control: each key moves the camera while it is held (presetPoint 0) and stops
 * it when released (presetPoint -1).
 */
public class RemoteControlView extends LinearLayout {

    /** PTZ commands of the keys */
    public static final int UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4, ZOOM_IN = 5, ZOOM_OUT = 6;

    public interface RemoteListener {
        void onRemoteListener(int type, int speed, int presetPoint);

        void onCloseViewImage();
    }

    private RemoteListener listener;

    public RemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.remote_control_view, this, true);
        // The order of ids must match the constants: index i maps to command i + 1, so
        // remote_control_up gives UP (1) and remote_control_zoom_out gives ZOOM_OUT (6).
        int[] ids = {R.id.remote_control_up, R.id.remote_control_down, R.id.remote_control_left, R.id.remote_control_right,
                R.id.remote_control_zoom_in, R.id.remote_control_zoom_out};
        for (int i = 0; i < ids.length; i++) {
            bind(findViewById(ids[i]), i + 1);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bind(View key, final int type) {
        key.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener == null) {
                    // With no listener the touch isn't consumed and the key sends nothing.
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onRemoteListener(type, 0, 0);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    listener.onRemoteListener(type, 0, -1);
                    listener.onCloseViewImage();
                }
                // Consuming the down is what lets the key receive the later up or cancel.
                return true;
            }
        });
    }

    public void setRemoteListener(RemoteListener listener) {
        this.listener = listener;
    }
}
