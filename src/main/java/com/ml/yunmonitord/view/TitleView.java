/*
 * A screen's title bar, set up by initTitleView. That method sets the title text and either hides
 * the left icon or shows it and routes its clicks to the given listener. The colour setters take
 * resource ids and resolve them to colours.
 */
package com.ml.yunmonitord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.yunmonitord.R;

/**
 * A screen's title bar: a back control on the left and the title.
 */
public class TitleView extends RelativeLayout {

    private final ImageView leftIcon;
    private final TextView title;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_view_layout, this, true);
        leftIcon = findViewById(R.id.title_view_left);
        title = findViewById(R.id.title_view_title);
    }

    public void setTitleColor(int colorRes) {
        title.setTextColor(getResources().getColor(colorRes));
    }

    public void setLayoutBg(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    /** leftIconRes 0 shows no back control. */
    public void initTitleView(int leftIconRes, String text, final TitleClick listener) {
        title.setText(text);
        if (leftIconRes == 0) {
            leftIcon.setVisibility(GONE);
        } else {
            leftIcon.setImageResource(leftIconRes);
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a check, so it must be non-null whenever
                    // leftIconRes isn't 0.
                    listener.leftClick();
                }
            });
        }
    }

    public interface TitleClick {
        void leftClick();
    }
}
