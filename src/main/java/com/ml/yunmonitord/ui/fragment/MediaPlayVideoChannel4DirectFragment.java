/*
 * Lists the recorder's channels given through setData as one group titled with the device string,
 * each row labelled CH plus a two-digit channel number and checked when the parent's now-playing
 * map holds that channel's id. A tap hands the channel at that position to the parent's
 * changeOpenDevice and then asks the parent to remove this picker with a slide-down animation.
 * setData has to be called before initCreat runs, since the list is read only once, there.
 */
package com.ml.yunmonitord.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.adapter.DeviceGroup4ListViewAdapter;
import com.ml.yunmonitord.model.DeviceGroupGridInfo;
import com.ml.yunmonitord.model.DeviceGroupListInfo;
import com.ml.yunmonitord.model.DeviceInfoBean;
import com.ml.yunmonitord.ui.baseui.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;

/**
 * Channel picker of the playback: a recorder's channels, the one playing marked; a pick plays
 * that channel and closes the picker.
 */
public class MediaPlayVideoChannel4DirectFragment extends BaseFragment<MediaPlayVideo4DirectFragment>
        implements DeviceGroup4ListViewAdapter.DeviceGroup4ListViewAdapterOnclick {

    @BindView(R.id.media_play_channel_layout_lv)
    ListView mediaPlayChannelLayoutLv;

    /**
     * Starts empty, so without setData the picker shows a group with no rows.
     */
    List<DeviceInfoBean> data = new ArrayList<>();
    int chanNum;
    int type;
    /** 2 in the portrait page, 1 over the landscape video. */
    int nowType = 2;

    public void setData(List<DeviceInfoBean> data) {
        this.data = data;
    }

    public void setChanNum(int chanNum) {
        this.chanNum = chanNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNowType(int nowType) {
        this.nowType = nowType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_play_channel_layout;
    }

    @Override
    public void initCreat() {
        List<DeviceGroupGridInfo> grid = new ArrayList<>();
        for (DeviceInfoBean channel : data) {
            DeviceGroupGridInfo info = new DeviceGroupGridInfo();
            // Device ids must be decimal digits: "3" becomes CH03 and "12" becomes CH12, while a
            // non-numeric id throws NumberFormatException and stops the list build.
            info.setName(String.format(Locale.US, "CH%02d", Integer.parseInt(channel.getDeviceId())));
            info.setCheck(getMyParentFragment().getNowPalyDevice().containsKey(channel.getDeviceId()));
            grid.add(info);
        }
        DeviceGroupListInfo device = new DeviceGroupListInfo();
        device.setName(getString(R.string.device));
        device.setGridInfoList(grid);
        // Rows keep the order of data, which is why the click handler can use the adapter position
        // as an index into data.
        DeviceGroup4ListViewAdapter adapter = new DeviceGroup4ListViewAdapter(mActivity, Collections.singletonList(device));
        adapter.setClickListener(this);
        mediaPlayChannelLayoutLv.setAdapter(adapter);
    }

    @Override
    public void deviceGroup4ListViewAdapterClick(DeviceGroupGridInfo deviceGroupGridInfo, View view, int position) {
        // The position indexes data directly, so data must not change between building the list
        // and the tap.
        getMyParentFragment().changeOpenDevice(data.get(position));
        getMyParentFragment().removeFragment(this, R.anim.slide_down_in, R.anim.slide_down_out);
    }

    @Override
    public void onSingleClick(View view) {
    }

    @Override
    public void onFastClick(View view) {
    }
}
