/*
 * Draws one day as a horizontal ruler centred on currentTime and turns sideways drags into new
 * times. Each touch step goes through setCurrentTime, which clamps the time and calls invalidate;
 * onDraw then places the recorded parts, the ticks and the labels through x(), so everything moves
 * with currentTime. downX and downTime hold the press that started a drag. On release, the
 * listener gets at most one part callback and then onTimeChanged.
 */
package com.ml.yunmonitord.view.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Time bar of a day's recordings: a 24-hour ruler, scrolled so that the current time stands at
 * its middle line, with the recorded parts marked. Dragging it picks another time, reported once
 * when it is let go.
 */
public class TimeRuleView extends View {

    /**
     * One recorded span, in seconds from local midnight.
     */
    public static class TimePart {
        public int startTime;
        public int endTime;
    }

    public interface OnTimeChangedListener {
        /** The user picked this time (seconds of the day). */
        void onTimeChanged(int newTimeValue);

        /** The picked time is in no recorded part. */
        void onTimeNotTimePart();

        /** The picked time is in another recorded part than before. */
        void onReflashVideoPath(TimePart part);
    }

    /** Seconds shown per pixel: two hours across a 360 px bar. */
    private static final float SECONDS_PER_PIXEL = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keeps the caller's list object, so later changes to it appear on the next draw; the setter
     * replaces null with an empty list.
     */
    private List<TimePart> timePartList = new ArrayList<>();
    private int currentTime = 0;
    private OnTimeChangedListener listener;
    /**
     * Every move is computed from this press point and downTime, not from the previous move, so
     * rounding does not build up during a drag.
     */
    private float downX;
    private int downTime;

    public TimeRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setTimePartList(List<TimePart> timePartList) {
        this.timePartList = timePartList == null ? new ArrayList<TimePart>() : timePartList;
        invalidate();
    }

    public void setCurrentTime(int currentTime) {
        // Keeps the time in 0..86399: -50 becomes 0, and 90000 becomes 86399.
        this.currentTime = Math.max(0, Math.min(86399, currentTime));
        invalidate();
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Both ends count as inside. If parts overlap, the first one in the list wins; null means the
     * time is in no part.
     */
    private TimePart partOf(int time) {
        for (TimePart part : timePartList) {
            if (time >= part.startTime && time <= part.endTime) {
                return part;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTime = currentTime;
                // Stops the parent views from taking over the gesture once a drag has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves to an earlier time. For example, starting at 3600 with a 30
                // px drag right gives 3600 - 600 = 3000.
                setCurrentTime(downTime - (int) ((event.getX() - downX) * SECONDS_PER_PIXEL));
                return true;
            case MotionEvent.ACTION_UP:
                setCurrentTime(downTime - (int) ((event.getX() - downX) * SECONDS_PER_PIXEL));
                // A release at the starting time, such as a plain tap, sends no callback at all.
                if (listener != null && currentTime != downTime) {
                    TimePart part = partOf(currentTime);
                    if (part == null) {
                        listener.onTimeNotTimePart();
                    } else if (part != partOf(downTime)) {
                        listener.onReflashVideoPath(part);
                    }
                    listener.onTimeChanged(currentTime);
                }
                return true;
            default:
                // A cancelled gesture is not handled here, so currentTime stays at the last move
                // and the listener is never called.
                return super.onTouchEvent(event);
        }
    }

    private float x(int time) {
        // With a width of 360, currentTime 3600 and time 4200, the result is 180 + 600/20 = 210.
        return getWidth() / 2f + (time - currentTime) / SECONDS_PER_PIXEL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        paint.setColor(0xff2a2a2a);
        canvas.drawRect(0, 0, getWidth(), height, paint);
        paint.setColor(0xff42a5f5);
        for (TimePart part : timePartList) {
            // Parts fill the lower half of the bar; parts lying off screen are still drawn and are
            // simply clipped.
            canvas.drawRect(x(part.startTime), height / 2f, x(part.endTime), height, paint);
        }
        paint.setColor(0xffbdbdbd);
        // Draws a tick every 600 s. The upper bound includes 86400, so the end of the day also
        // gets a tick and a "24:00" label.
        for (int time = 0; time <= 86400; time += 600) {
            float x = x(time);
            if (x < 0 || x > getWidth()) {
                continue;
            }
            boolean hour = time % 3600 == 0;
            // Hour ticks reach half the height and ten-minute ticks a quarter.
            canvas.drawLine(x, 0, x, hour ? height / 2f : height / 4f, paint);
            if (hour) {
                canvas.drawText(String.format(Locale.US, "%02d:00", time / 3600), x + 4, height / 2f, paint);
            }
        }
        paint.setColor(0xffffeb3b);
        // The middle line marks currentTime, since x(currentTime) is always width / 2.
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, height, paint);
    }
}
