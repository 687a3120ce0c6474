/*
 * Starts a view animation loaded from an animation resource, and clears whatever animation a view
 * is running.
 */
package com.ml.yunmonitord.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationUtil {

    public static void showAnim(Context context, int animRes, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }

    public static void dismissAnim(View view) {
        view.clearAnimation();
    }
}
