package com.ml.yunmonitord.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A function key: an icon over its name.
 */
public class IconTextView extends TextView {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** The icon is drawn 24dp square, whatever its picture's size. */
    public void setIcon(int iconRes, int textRes) {
        Drawable icon = getResources().getDrawable(iconRes);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
        setText(textRes);
    }
}
