package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.view.RemoteControlView;

import butterknife.BindView;

/**
 * PTZ panel of the live view (portrait): the direction and zoom keys at the chosen speed.
 */
public class I8HMediaPTZControlFragment extends BaseFragment<I8HMediaPlayFragment> {

    @BindView(R.id.ptz_layout_remotecontrol)
    RemoteControlView ptzLayoutRemotecontrol;
    @BindView(R.id.ptz_layout_speed)
    SeekBar ptzLayoutSpeed;

    int cruise = 1;

    public int getCruiseInt() {
        return cruise;
    }

    /** 1-10 */
    public int getPtzSpeed() {
        return ptzLayoutSpeed == null ? 5 : ptzLayoutSpeed.getProgress() + 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_ptz_control_layout;
    }

    @Override
    public void initCreat() {
        ptzLayoutRemotecontrol.setRemoteListener(getMyParentFragment());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onSingleClick(View view) {
    }

    @Override
    public void onFastClick(View view) {
    }
}
