/*
 * Edits the detection rectangle. It takes the detection settings that the matching set page
 * already read, copies their four edge values into rows, and draws the rectangle over the frame,
 * scaled to the frame's size. Edits change only the copy. Save writes the copy into the shared
 * settings object and sends it with the set code of the kind.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.DetectCfgBean;
import com.ml.yunmonitord.model.TitleItemBean;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * The detection area of person or e-bike detection: a rectangle over the picture area, its edges
 * in percent of the picture. Saved with the detection settings that its set page read.
 */
public abstract class AIZonesetting4DirectFragment extends AIItem4DirectFragment {

    @BindView(R.id.ai_zone_layout_rect)
    View aiZoneLayoutRect;

    DetectCfgBean mCfg;
    /**
     * Left, top, right and bottom, each in percent of the frame.
     */
    List<Integer> mRect = new ArrayList<>();

    AIZonesetting4DirectFragment(String name, boolean person) {
        super(name, person);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_zone_layout;
    }

    @Override
    int getButtonRes() {
        return R.string.save;
    }

    @Override
    void request() {
        deviceSetLayoutFl.setVisibility(View.VISIBLE);
        // The tag string must equal the set page's TAG. If that page is gone or hasn't read its
        // settings yet, this page shows no rows and Save does nothing.
        AIDetectSet4DirectFragment setPage = (AIDetectSet4DirectFragment) getMyParentFragment().getChildManager()
                .findFragmentByTag(person ? "AIPersonSet4DirectFragment" : "AIEbikeSet4DirectFragment");
        mCfg = setPage == null ? null : setPage.mCfg;
        if (mCfg != null && mCfg.getRect() != null) {
            // The list is copied, so edits stay off the shared settings until Save. The settings
            // must hold at least four values.
            mRect = new ArrayList<>(mCfg.getRect());
            showArea();
        }
    }

    private void showArea() {
        String[] titles = getResources().getStringArray(R.array.ai_zone_array);
        ArrayList<TitleItemBean> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add(row(titles[i], mRect.get(i), 620 + i));
        }
        setRows(list);
        // Posted so the frame has been laid out and reports its real size rather than zero.
        deviceSetLayoutFl.post(new Runnable() {
            @Override
            public void run() {
                // The view may have been unbound if the page closed before this ran.
                if (aiZoneLayoutRect == null) {
                    return;
                }
                int w = deviceSetLayoutFl.getWidth();
                int h = deviceSetLayoutFl.getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) aiZoneLayoutRect.getLayoutParams();
                // Multiplying before dividing keeps integer precision. For example, a 1000 by 500
                // frame with [10, 20, 60, 80] gives left and top margins of 100, a width of 500
                // and a height of 300.
                params.leftMargin = w * mRect.get(0) / 100;
                params.topMargin = h * mRect.get(1) / 100;
                params.width = w * (mRect.get(2) - mRect.get(0)) / 100;
                params.height = h * (mRect.get(3) - mRect.get(1)) / 100;
                aiZoneLayoutRect.setLayoutParams(params);
            }
        });
    }

    @Override
    public void OnItemViewClick(TitleItemBean titleItemBean, final int itemType) {
        inputValue(titleItemBean, new HomeAcitivty.InputListener() {
            @Override
            public void input(String value) {
                Integer number = toInt(value);
                if (number != null) {
                    // Item types 620 to 623 map to indices 0 to 3, so 622 sets the right edge.
                    mRect.set(itemType - 620, number);
                    showArea();
                }
            }
        });
    }

    @Override
    public void onSingleClick(View view) {
        if (view.getId() == R.id.device_set_layout_delet_device && mCfg != null) {
            // A fresh copy is stored, so later edits here don't reach the saved settings. The set
            // page holds the same object and shows the new area the next time it draws its rows.
            mCfg.setRect(new ArrayList<>(mRect));
            setCfg(mCfg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (isAnswer(msg)) {
            // The save is the only request this page sends, so any answer is its result.
            showSetResult(msg);
        }
        return false;
    }
}
