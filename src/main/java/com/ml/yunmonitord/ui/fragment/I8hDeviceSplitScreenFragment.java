/*
 * Shows the four split keys with the parent's current split selected, and passes a tap on one to
 * the parent's screenSpilChange. The view type decides what happens next: in landscape the panel
 * slides out, and in portrait it stays and reselects the keys.
 */
package com.ml.yunmonitord.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.ui.baseui.BaseFragment;

import butterknife.BindView;

/**
 * Split-screen panel of the live view: 1, 4, 9 or 16 tiles. In landscape it closes after a choice.
 */
public class I8hDeviceSplitScreenFragment extends BaseFragment<I8HMediaPlayFragment> {

    public enum ViewType {
        VERTICAL_SCREEN_VIEW, LANDSCAPE_SCREEN_VIEW
    }

    @BindView(R.id.split_screen_layout_1)
    TextView splitScreenLayout1;
    @BindView(R.id.split_screen_layout_4)
    TextView splitScreenLayout4;
    @BindView(R.id.split_screen_layout_9)
    TextView splitScreenLayout9;
    @BindView(R.id.split_screen_layout_16)
    TextView splitScreenLayout16;

    /**
     * Portrait unless setViewType is called before a key is tapped.
     */
    private ViewType viewType = ViewType.VERTICAL_SCREEN_VIEW;

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_split_screen_layout;
    }

    @Override
    public void initCreat() {
        TextView[] keys = {splitScreenLayout1, splitScreenLayout4, splitScreenLayout9, splitScreenLayout16};
        int[] splits = {1, 4, 9, 16};
        for (int i = 0; i < keys.length; i++) {
            keys[i].setOnClickListener(this);
            // Selects only the key whose count equals the parent's current split.
            keys[i].setSelected(getMyParentFragment().getNowScreenSpil() == splits[i]);
        }
    }

    @Override
    public void onSingleClick(View view) {
        // Any id other than the 1, 4 and 9 keys counts as 16.
        int split = view.getId() == R.id.split_screen_layout_1 ? 1 : view.getId() == R.id.split_screen_layout_4 ? 4
                : view.getId() == R.id.split_screen_layout_9 ? 9 : 16;
        getMyParentFragment().screenSpilChange(split);
        if (viewType == ViewType.LANDSCAPE_SCREEN_VIEW) {
            getMyParentFragment().removeFragment(this, R.anim.slide_right_in, R.anim.slide_right_out);
        } else {
            // Run again to move the selection to the new split; it also sets the click listeners
            // again.
            initCreat();
        }
    }

    @Override
    public void onFastClick(View view) {
    }
}
