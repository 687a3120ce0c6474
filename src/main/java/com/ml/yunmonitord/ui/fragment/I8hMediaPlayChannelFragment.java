/*
 * Turns the parent's channel list into one group for DeviceGroup4ListViewAdapter. Each channel
 * becomes one cell, named CH with its two-digit number and checked when selected. A tap passes the
 * channel and its position to the parent's updataSelectChannel and redraws. The fragment registers
 * on the bus as MediaPlayChannelFragment in initCreat and removes that name in onDestroyView.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.adapter.DeviceGroup4ListViewAdapter;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.model.DeviceGroupGridInfo;
import com.ml.yunmonitord.model.DeviceGroupListInfo;
import com.ml.yunmonitord.model.I8HChannelInfoBean;
import com.ml.yunmonitord.ui.baseui.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;

/**
 * Channel panel of the live view: the device's channels, those playing marked; a channel plays
 * in the selected tile. It is shown again whenever a tile starts or stops (0x5047).
 */
public class I8hMediaPlayChannelFragment extends BaseFragment<I8HMediaPlayFragment>
        implements DeviceGroup4ListViewAdapter.DeviceGroup4ListViewAdapterOnclick {

    @BindView(R.id.media_play_channel_layout_lv)
    ListView mediaPlayChannelLayoutLv;

    private DeviceGroup4ListViewAdapter adapter;
    /**
     * The list last read from the parent. A tap's position indexes into it, so it must match what
     * the adapter shows.
     */
    private List<I8HChannelInfoBean> channels = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_play_channel_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("MediaPlayChannelFragment", this, null);
        adapter = new DeviceGroup4ListViewAdapter(mActivity, new ArrayList<DeviceGroupListInfo>());
        adapter.setClickListener(this);
        mediaPlayChannelLayoutLv.setAdapter(adapter);
        showChannels();
    }

    private void showChannels() {
        // Read again on each redraw so the checks follow the parent's current selection.
        channels = getMyParentFragment().getChannelData();
        List<DeviceGroupGridInfo> grid = new ArrayList<>();
        for (I8HChannelInfoBean channel : channels) {
            DeviceGroupGridInfo info = new DeviceGroupGridInfo();
            // Channel 3 shows as CH03. Numbers above 99 keep all their digits.
            info.setName(String.format(Locale.US, "CH%02d", channel.getChannelNo()));
            info.setChannel(channel.getChannelNo());
            info.setCheck(channel.isChannelSelect());
            grid.add(info);
        }
        DeviceGroupListInfo device = new DeviceGroupListInfo();
        device.setName(getMyParentFragment().getString(R.string.device));
        device.setGridInfoList(grid);
        adapter.refresh(Collections.singletonList(device));
    }

    @Override
    public void deviceGroup4ListViewAdapterClick(DeviceGroupGridInfo deviceGroupGridInfo, View view, int position) {
        // The position is used as the channel's index in channels, read when the cells were last
        // built.
        getMyParentFragment().updataSelectChannel(channels.get(position), position);
        showChannels();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A null adapter means initCreat has not run yet, so there is no list to redraw.
        if (msg.what == 0x5047 && adapter != null) {
            showChannels();
        }
        return false;
    }

    @Override
    public void onSingleClick(View view) {
    }

    @Override
    public void onFastClick(View view) {
    }

    @Override
    public void onDestroyView() {
        LiveDataBusController.getInstance().removeRegister("MediaPlayChannelFragment", this, null);
        super.onDestroyView();
    }
}
