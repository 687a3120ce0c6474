/*
 * Sends PTZ and cruise commands through the parent live view. The RemoteControlView keys go
 * straight to the parent, and the speed slider supplies the speed for calls made here. The
 * fragment holds the selected cruise number, its preset list and whether it is running. The
 * parent's getCruise asks for that cruise, and a 65689 answer with arg1 0 replaces this state and
 * redraws the six slots. Any other message received while added asks for the cruise again.
 */
package com.ml.yunmonitord.ui.fragment;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.CruiseListBean;
import com.ml.yunmonitord.model.I8HTransRequestBean;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.view.RemoteControlView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * PTZ panel of the live view (portrait): the direction and zoom keys at the chosen speed, and a
 * cruise of up to six presets. A filled slot calls its preset, an empty one saves the camera's
 * position as the next preset of the cruise (with a snapshot); the cruise can be run and deleted.
 */
public class I8HMediaPTZControlFragment extends BaseFragment<I8HMediaPlayFragment> {

    /**
     * Must equal the number of children in ptzLayoutPoints, because initCreat and showCruise index
     * children 0 to 5.
     */
    private static final int SLOTS = 6;

    @BindView(R.id.ptz_layout_remotecontrol)
    RemoteControlView ptzLayoutRemotecontrol;
    @BindView(R.id.ptz_layout_speed)
    SeekBar ptzLayoutSpeed;
    @BindView(R.id.ptz_layout_cruise)
    TextView ptzLayoutCruise;
    @BindView(R.id.ptz_layout_cruise_use)
    TextView ptzLayoutCruiseUse;
    @BindView(R.id.ptz_layout_cruise_delete)
    TextView ptzLayoutCruiseDelete;
    @BindView(R.id.ptz_layout_points)
    LinearLayout ptzLayoutPoints;

    /**
     * Cruise number from 1 to 4, cycled by the cruise key.
     */
    int cruise = 1;
    /**
     * Preset numbers of the cruise in slot order. Slot i shows points[i], and the slots after them
     * show "+".
     */
    List<Integer> points = new ArrayList<>();
    boolean running = false;

    public int getCruiseInt() {
        return cruise;
    }

    /** 1-10 */
    public int getPtzSpeed() {
        // Progress plus one, so progress 4 gives speed 5. Before the view is bound, 5 is returned.
        return ptzLayoutSpeed == null ? 5 : ptzLayoutSpeed.getProgress() + 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_ptz_control_layout;
    }

    @Override
    public void initCreat() {
        ptzLayoutRemotecontrol.setRemoteListener(getMyParentFragment());
        ptzLayoutCruise.setOnClickListener(this);
        ptzLayoutCruiseUse.setOnClickListener(this);
        ptzLayoutCruiseDelete.setOnClickListener(this);
        for (int i = 0; i < SLOTS; i++) {
            ptzLayoutPoints.getChildAt(i).setOnClickListener(this);
        }
        showCruise();
        getMyParentFragment().getCruise(cruise);
    }

    private void showCruise() {
        ptzLayoutCruise.setText(getString(running ? R.string.cruise_running : R.string.cruise, cruise));
        for (int i = 0; i < SLOTS; i++) {
            TextView slot = (TextView) ptzLayoutPoints.getChildAt(i);
            // A filled slot i looks for the parent's snapshot of preset i + 1, which follows the
            // slot position, not the preset number shown in the slot.
            String snapshot = i < points.size() ? getMyParentFragment().getLocalCaptureURL(i + 1) : "";
            // Without a snapshot file on disk, the slot gets the plain cell background.
            if (!snapshot.isEmpty() && new File(snapshot).exists()) {
                slot.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(snapshot)));
            } else {
                slot.setBackgroundResource(R.drawable.channel_cell_bg);
            }
            slot.setText(i < points.size() ? String.valueOf(points.get(i)) : "+");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 65689) {
            // Only arg1 0 is read as a CruiseListBean; any other value leaves the state unchanged.
            if (msg.arg1 == 0) {
                CruiseListBean bean = (CruiseListBean) ((I8HTransRequestBean) msg.obj).getResultData();
                // A null preset list counts as an empty cruise.
                points = bean.getPresetList() == null ? new ArrayList<Integer>() : bean.getPresetList();
                running = bean.getStatus() == 1;
                showCruise();
            }
        } else if (isAdded()) {
            getMyParentFragment().getCruise(cruise);
        }
        return false;
    }

    @Override
    public void onSingleClick(View view) {
        int id = view.getId();
        if (id == R.id.ptz_layout_cruise) {
            // Cycles 1, 2, 3, 4 and back to 1, since 4 % 4 + 1 = 1.
            cruise = cruise % 4 + 1;
            // Clears the old cruise so its presets do not show under the new number until the
            // answer arrives.
            points = new ArrayList<>();
            running = false;
            showCruise();
            getMyParentFragment().getCruise(cruise);
        } else if (id == R.id.ptz_layout_cruise_use) {
            getMyParentFragment().useCruise(cruise, getPtzSpeed());
        } else if (id == R.id.ptz_layout_cruise_delete) {
            getMyParentFragment().deletCruise(cruise);
        } else {
            // The slot's index among the children. Every slot past the filled ones saves the next
            // preset.
            int slot = ptzLayoutPoints.indexOfChild(view);
            if (slot < points.size()) {
                getMyParentFragment().callPresetPoint(getPtzSpeed(), cruise, points.get(slot));
            } else {
                // Saves as the preset count plus one: with 2 presets, any empty slot saves preset
                // 3.
                getMyParentFragment().setPreset(points.size() + 1);
            }
        }
    }

    @Override
    public void onFastClick(View view) {
    }
}
