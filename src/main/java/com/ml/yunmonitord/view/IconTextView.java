package com.ml.yunmonitord.view;

import android.content.Context;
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

    public void setIcon(int iconRes, int textRes) {
        setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        setText(textRes);
    }
}
