/*
 * Reads the device's channel list once with code 20513 and shows one read-only row per channel:
 * its name, and its main and sub rate filled into the channel_rate string. There is no bottom
 * button, and isAnswer drops any reply this page did not ask for.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.ChannelListInfoBean;
import com.ml.yunmonitord.model.TitleItemBean;

import java.util.ArrayList;

/**
 * Each channel with its main and sub stream bitrate (20513), read only.
 */
public class ChannelInfo4DirectFragment extends DeviceSetItem4DirectFragment<DeviceSet4DirectFragment> {
    public static final String TAG = "ChannelInfo4DirectFragment";

    @Override
    String getName() {
        return TAG;
    }

    @Override
    int getTitleRes() {
        return R.string.channel_info;
    }

    @Override
    int getButtonRes() {
        return 0;
    }

    @Override
    void request() {
        request(20513, getDeviceType(), getRequest(0, data()), 0, null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!isAnswer(msg)) {
            return false;
        }
        if (msg.what == 20513) {
            Object result = getResult(msg);
            // A failed reply or a missing channel list leaves the rows as they were; for a
            // failure, getResult has already shown the error toast.
            if (result != null && ((ChannelListInfoBean) result).getChannelStatus() != null) {
                ArrayList<TitleItemBean> list = new ArrayList<>();
                for (ChannelListInfoBean.ChannelStatusBean channel : ((ChannelListInfoBean) result).getChannelStatus()) {
                    // Every row gets type 580, so a tap carries no per-channel index.
                    list.add(row(channel.getChannelName(), getString(R.string.channel_rate, channel.getMainRate(), channel.getSubRate()), 580));
                }
                setRows(list);
            }
        }
        return false;
    }
}
