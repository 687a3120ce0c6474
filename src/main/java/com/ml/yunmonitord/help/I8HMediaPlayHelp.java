package com.ml.yunmonitord.help;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.view.I8HVideoPlayHelper;
import com.ml.yunmonitord.view.I8hPlayLayout;

import java.util.LinkedList;

/**
 * Lays out the recorder's sixteen video tiles for a split of 1, 4, 9 or 16 and shows a tile's
 * PTZ direction.
 */
public class I8HMediaPlayHelp {

    private static final int[] VIDEO_IDS = {R.id.mediaplay_layout_video1, R.id.mediaplay_layout_video2, R.id.mediaplay_layout_video3,
            R.id.mediaplay_layout_video4, R.id.mediaplay_layout_video5, R.id.mediaplay_layout_video6, R.id.mediaplay_layout_video7,
            R.id.mediaplay_layout_video8, R.id.mediaplay_layout_video9, R.id.mediaplay_layout_video10, R.id.mediaplay_layout_video11,
            R.id.mediaplay_layout_video12, R.id.mediaplay_layout_video13, R.id.mediaplay_layout_video14, R.id.mediaplay_layout_video15,
            R.id.mediaplay_layout_video16};
    private static final String[] DIRECTIONS = {"", "↑", "↓", "←", "→", "+", "-"};

    /** The tiles in order, each handing its taps to listener. */
    public LinkedList<I8hPlayLayout> findViewById_setOnClickListener(View view, View.OnClickListener listener) {
        LinkedList<I8hPlayLayout> list = new LinkedList<>();
        for (int id : VIDEO_IDS) {
            I8hPlayLayout layout = view.findViewById(id);
            layout.setOnClickListener(listener);
            list.add(layout);
        }
        return list;
    }

    /** Index of the tile with that view id, -1 for none. */
    public int getSelectIndex(int viewId) {
        for (int i = 0; i < VIDEO_IDS.length; i++) {
            if (VIDEO_IDS[i] == viewId) {
                return i;
            }
        }
        return -1;
    }

    private static void place(View tile, int n, int row, int col) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tile.getLayoutParams();
        params.width = 0;
        params.height = 0;
        params.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
        params.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
        params.matchConstraintPercentWidth = 1f / n;
        params.matchConstraintPercentHeight = 1f / n;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.horizontalBias = n == 1 ? 0 : (float) col / (n - 1);
        params.verticalBias = n == 1 ? 0 : (float) row / (n - 1);
        tile.setLayoutParams(params);
    }

    /** The first split tiles fill the grid of that split, row by row. */
    public void resetLayout(int split, ConstraintLayout nvr, int selectIndex) {
        int n = (int) Math.round(Math.sqrt(split));
        for (int i = 0; i < split && i < VIDEO_IDS.length; i++) {
            place(nvr.findViewById(VIDEO_IDS[i]), n, i / n, i % n);
        }
    }

    /** The tile fills the whole video area. */
    public void setSingleScreenResetLayout(int tileViewId, ConstraintLayout nvr) {
        place(nvr.findViewById(tileViewId), 1, 0, 0);
    }

    /** The split to come back to. */
    public int setNowLastScreenSpil(int nowScreenSpil) {
        return nowScreenSpil;
    }

    /** Shows the PTZ direction of type on the tile; 100 clears it. */
    public void showImgTag(int type, I8HVideoPlayHelper helper) {
        if (helper != null && helper.getPlayLayout() != null) {
            helper.getPlayLayout().setDirectionTag(type > 0 && type < DIRECTIONS.length ? DIRECTIONS[type] : null);
        }
    }
}
