/*
 * A video tile view that inflates its own layout and exposes the Surface of its TextureView to a
 * decoder. The Surface is created when the texture becomes available and is released and nulled
 * when the texture is destroyed, so getSurfaceDraw returns null outside that window. The owner
 * toggles the status widgets through show and hide calls. Touches are watched without being
 * consumed: the start point is stored on down and reported together with the end point to the
 * listener on up, while children such as the retry control still receive the events.
 */
package com.ml.yunmonitord.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ml.yunmonitord.R;

/**
 * A video tile: the TextureView whose Surface the decoder draws on, with a progress spinner, a
 * retry control, the record mark, the channel label, the selection frame and the PTZ direction
 * tag. A swipe across it is reported to its listener.
 */
public class I8hPlayLayout extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface PlayLayoutListener {
        void PlayLayoutRefreshVideo();

        /** Where a touch started and ended; x0 = y0 = -1 when no start was seen. */
        void calculateDistanceTraveled(float x0, float y0, float x1, float y1);
    }

    private final TextureView textureView;
    private final ProgressBar progressBar;
    private final TextView reset;
    private final View record;
    private final TextView channelName;
    private final TextView direction;
    private Surface surface;
    private PlayLayoutListener listener;
    /**
     * -1 means no touch start is pending; dispatchTouchEvent resets both after each report.
     */
    private float downX = -1;
    private float downY = -1;

    public I8hPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.i8h_play_layout, this, true);
        textureView = findViewById(R.id.i8h_play_layout_texture);
        progressBar = findViewById(R.id.i8h_play_layout_progress);
        reset = findViewById(R.id.i8h_play_layout_reset);
        record = findViewById(R.id.i8h_play_layout_record);
        channelName = findViewById(R.id.i8h_play_layout_channel);
        direction = findViewById(R.id.i8h_play_layout_direction);
        textureView.setSurfaceTextureListener(this);
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry control hides itself before asking the listener to reload, so it can't
                // be tapped again while the reload is pending.
                reset.setVisibility(GONE);
                if (listener != null) {
                    listener.PlayLayoutRefreshVideo();
                }
            }
        });
    }

    public void setClick(PlayLayoutListener listener) {
        this.listener = listener;
    }

    public Surface getSurfaceDraw() {
        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture; the Surface built on it
        // was released just above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.calculateDistanceTraveled(downX, downY, ev.getX(), ev.getY());
            downX = -1;
            downY = -1;
        }
        // The event always goes on to the children, so the swipe check doesn't block taps on the
        // retry control.
        return super.dispatchTouchEvent(ev);
    }

    public void showProgressbar() {
        // Showing the spinner hides the retry control.
        reset.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgressbar() {
        progressBar.setVisibility(GONE);
    }

    public void showReset() {
        reset.setVisibility(VISIBLE);
    }

    public boolean isShowResetFlag() {
        // The retry state is read from the control's visibility rather than kept in a field.
        return reset.getVisibility() == VISIBLE;
    }

    public void showHideRecord(boolean isShow) {
        record.setVisibility(isShow ? VISIBLE : GONE);
    }

    /** The selection frame. */
    public void showHidePlayVideoRootPadding(boolean isShow) {
        // A selected tile gets a blue background, any other tile a black one.
        setBackgroundResource(isShow ? R.color.base_blue : R.color.black);
    }

    public void setChannelName(String name) {
        channelName.setText(name);
    }

    /** Shows a PTZ direction on the tile, or hides it with null. */
    public void setDirectionTag(String tag) {
        direction.setText(tag);
        direction.setVisibility(tag == null ? GONE : VISIBLE);
    }

    public void clearScale() {
        // Undoes any zoom applied to the video by setting the texture's scale back to 1 on both
        // axes.
        textureView.setScaleX(1);
        textureView.setScaleY(1);
    }

    public void showSmartView() {
    }

    public void hideSmartView() {
    }

    public void clearSmartView() {
    }
}
