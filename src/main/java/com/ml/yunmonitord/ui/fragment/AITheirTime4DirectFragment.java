/*
 * Reads the alarm link of one detection kind and shows its start and stop time as two rows, each
 * editable in a dialog. Edits stay local until Save is tapped, which sends the whole link back to
 * the device.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.view.View;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.PersonLinkBean;
import com.ml.yunmonitord.model.TitleItemBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.util.ToastUtils;

import java.util.ArrayList;

/**
 * The arming time of the alarm link of person or e-bike detection: read with 20497, saved with
 * 20498.
 */
public abstract class AITheirTime4DirectFragment extends AIItem4DirectFragment {

    PersonLinkBean.DataBean mLink;

    AITheirTime4DirectFragment(String name, boolean person) {
        super(name, person);
    }

    @Override
    int getButtonRes() {
        return R.string.save;
    }

    @Override
    void request() {
        requested(20497);
        getMyParentFragment().getDetectLinkPara(getUserId(), 1, getLinkType(), 20497);
    }

    private void showTime() {
        String[] titles = getResources().getStringArray(R.array.ai_time_array);
        ArrayList<TitleItemBean> list = new ArrayList<>();
        // This is called only once mLink holds data, because handleMessage sets mLink first.
        list.add(row(titles[0], mLink.getStartTime(), 630));
        list.add(row(titles[1], mLink.getStopTime(), 631));
        setRows(list);
    }

    @Override
    public void OnItemViewClick(TitleItemBean titleItemBean, final int itemType) {
        inputValue(titleItemBean, new HomeAcitivty.InputListener() {
            @Override
            public void input(String value) {
                // The value must be exactly two digits, a colon and two digits: "08:30" is taken,
                // while "8:30" gets the error toast. The rows are redrawn in both cases.
                if (!value.matches("\\d{2}:\\d{2}")) {
                    ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), getString(R.string.data_error));
                } else if (itemType == 630) {
                    mLink.setStartTime(value);
                } else {
                    mLink.setStopTime(value);
                }
                showTime();
            }
        });
    }

    @Override
    public void onSingleClick(View view) {
        // Nothing is sent before the link has been read.
        if (view.getId() == R.id.device_set_layout_delet_device && mLink != null) {
            requested(20498);
            getMyParentFragment().setDetectLinkPara(getUserId(), 1, mLink, 20498);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!isAnswer(msg)) {
            return false;
        }
        if (msg.what == 20497) {
            Object result = getResult(msg);
            // A reply without data leaves the page with no rows and nothing to save.
            if (result != null && ((PersonLinkBean) result).getData() != null) {
                mLink = ((PersonLinkBean) result).getData();
                showTime();
            }
        } else {
            // The reply to the save, 20498, is shown through the host's result display.
            showSetResult(msg);
        }
        return false;
    }
}
