/*
 * Lists the devices held by IPDirectConnectionController and opens a screen for each. initCreat
 * registers for bus messages and draws the controller's current devices at once. It then asks for
 * the stored devices of the signed-in user's id, or "0" when there is no user info. Each redraw
 * maps every I8HDeviceInfo to a new DeviceInfoBean for the adapter. A tap is resolved back to the
 * controller's device by serial number, and from there settings, renaming, live view or AI open;
 * the add key opens AddDeviceIpFragment.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.adapter.DeviceListAdapter;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.controller.UserInfoController;
import com.ml.yunmonitord.model.DeviceInfoBean;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * The list of directly connected devices. It asks the controller for the stored devices, which
 * also logs them in, and shows them again whenever the controller refreshes the list (65701) or a
 * cover picture changes (65666).
 */
public class I8HDeviceFragment extends BaseFragment<Object> implements DeviceListAdapter.DeviceListAdapterOnclick {
    public static final String TAG = "I8HDeviceFragment";

    @BindView(R.id.i8h_device_layout_title)
    TitleView i8hDeviceLayoutTitle;
    @BindView(R.id.i8h_device_layout_rv)
    RecyclerView i8hDeviceLayoutRv;
    @BindView(R.id.i8h_device_layout_add)
    TextView i8hDeviceLayoutAdd;

    /**
     * Created in initCreat; updataDeviceList uses it, so the list can only be drawn after that.
     */
    private DeviceListAdapter deviceListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_i8h_device_layout;
    }

    @Override
    public void initCreat() {
        // Registered under TAG and removed under the same TAG in onDestroyView.
        LiveDataBusController.getInstance().addRegister(TAG, this, null);
        i8hDeviceLayoutTitle.setTitleColor(R.color.font_base_color);
        i8hDeviceLayoutTitle.setLayoutBg(R.color.white);
        i8hDeviceLayoutTitle.initTitleView(0, getString(R.string.app_name), this);
        i8hDeviceLayoutAdd.setOnClickListener(this);
        deviceListAdapter = new DeviceListAdapter();
        deviceListAdapter.setClickListener(this);
        i8hDeviceLayoutRv.setLayoutManager(new LinearLayoutManager(mActivity));
        i8hDeviceLayoutRv.setAdapter(deviceListAdapter);
        // Draws the devices the controller already holds before the stored ones are asked for.
        updataDeviceList();
        IPDirectConnectionController.getInstance().querySqlI8HDeviceInfo(UserInfoController.getInstance().getUserInfoBean() != null
                ? UserInfoController.getInstance().getUserInfoBean().getUserId() : "0");
    }

    private void updataDeviceList() {
        List<DeviceInfoBean> list = new ArrayList<>();
        for (I8HDeviceInfo info : IPDirectConnectionController.getInstance().getDeviceList()) {
            DeviceInfoBean bean = new DeviceInfoBean();
            // The serial number becomes the device id, which deviceListAdapterClick uses to look
            // the device up again.
            bean.setDeviceId(info.getSerialNo());
            bean.deviceName = info.getDeviceName();
            // Status 1 for a logged-in device and 0 for any other login state.
            bean.setStatus(info.getIsLogin() == I8HDeviceInfo.I8HDEVICE_LOGINED ? 1 : 0);
            // Type 1 for an IPC and 2 for every other device type.
            bean.setDeviceType(info.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC ? 1 : 2);
            list.add(bean);
        }
        // The whole list is handed over on every redraw, not changed item by item.
        deviceListAdapter.setList(list);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 65701:
            case 65666:
                updataDeviceList();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void deviceListAdapterClick(DeviceInfoBean deviceInfoBean, View view, int position) {
        I8HDeviceInfo info = IPDirectConnectionController.getInstance().getDeviceInfo(deviceInfoBean.getDeviceId());
        // The device may have left the controller since the list was drawn. In that case the tap
        // does nothing.
        if (info == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.device_item_set:
                DeviceSet4DirectFragment deviceSet4DirectFragment = new DeviceSet4DirectFragment();
                deviceSet4DirectFragment.setI8HDeviceInfo(info);
                ((HomeAcitivty) mActivity).addFragment(deviceSet4DirectFragment, DeviceSet4DirectFragment.TAG);
                break;
            case R.id.device_item_edit_name:
                ((HomeAcitivty) mActivity).editDeviceName(info);
                break;
            case R.id.device_item_root:
            case R.id.device_device_bg:
                // Live view opens only for a logged-in device; a tap on a device that is not
                // logged in is ignored.
                if (info.getIsLogin() == I8HDeviceInfo.I8HDEVICE_LOGINED) {
                    I8HMediaPlayFragment i8HMediaPlayFragment = new I8HMediaPlayFragment();
                    i8HMediaPlayFragment.setDevice(info);
                    ((HomeAcitivty) mActivity).addFragment(i8HMediaPlayFragment, I8HMediaPlayFragment.TAG);
                }
                break;
            case R.id.device_item_ai:
                DeviceAI4DirectFragment deviceAI4DirectFragment = new DeviceAI4DirectFragment();
                deviceAI4DirectFragment.setI8HDeviceInfo(info);
                ((HomeAcitivty) mActivity).addFragment(deviceAI4DirectFragment, DeviceAI4DirectFragment.TAG);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSingleClick(View view) {
        if (view.getId() == R.id.i8h_device_layout_add) {
            ((HomeAcitivty) mActivity).addFragment(new AddDeviceIpFragment(), AddDeviceIpFragment.TAG);
        }
    }

    @Override
    public void onFastClick(View view) {
    }

    @Override
    public void onDestroyView() {
        LiveDataBusController.getInstance().removeRegister(TAG, this, null);
        super.onDestroyView();
    }
}
