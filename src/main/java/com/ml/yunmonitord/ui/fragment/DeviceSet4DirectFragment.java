/*
 * Shows the settings menu of one directly connected device; its I8HDeviceInfo must be set before
 * the view is created. Each row's type is 530 plus its index in device_set_array, and
 * OnItemViewClick maps it to an action: a settings page in device_set_layout_fl, a rename or AI
 * page through HomeAcitivty, or a confirm dialog. The dialog answers through selectSure, which
 * deletes the device or queues a 20517 reboot. On the bus under TAG, 20489 closes the page on
 * success and 20490 reloads the device info.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.adapter.DeviceSetAdapter;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.model.I8HReplayRequsetBean;
import com.ml.yunmonitord.model.TitleItemBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.util.ToastUtils;
import com.ml.yunmonitord.view.TitleView;

import java.util.ArrayList;

import butterknife.BindView;

/**
 * Settings of one directly connected device. Its rows open the settings pages as children in
 * device_set_layout_fl; back closes the open child first.
 */
public class DeviceSet4DirectFragment extends BaseFragment<Object> implements DeviceSetAdapter.OnItemClick {
    public static final String TAG = "DeviceSet4DirectFragment";

    @BindView(R.id.device_set_layout_title)
    TitleView deviceSetLayoutTitle;
    @BindView(R.id.device_set_layout_rl)
    RecyclerView deviceSetLayoutRl;
    @BindView(R.id.device_set_layout_fl)
    FrameLayout deviceSetLayoutFl;
    @BindView(R.id.device_set_layout_delet_device)
    TextView deviceSetLayoutDeletDevice;

    private DeviceSetAdapter deviceSetAdapter;
    private I8HDeviceInfo mI8HDeviceInfo;

    /**
     * Must be called before initCreat, which reads the device name from this field.
     */
    public void setI8HDeviceInfo(I8HDeviceInfo info) {
        this.mI8HDeviceInfo = info;
    }

    public I8HDeviceInfo getI8HDeviceInfo() {
        return mI8HDeviceInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_set_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister(TAG, this, null);
        deviceSetLayoutTitle.setTitleColor(R.color.font_base_color);
        deviceSetLayoutTitle.setLayoutBg(R.color.white);
        deviceSetLayoutTitle.initTitleView(R.mipmap.arrow_left, mI8HDeviceInfo.getDeviceName(), this);
        deviceSetLayoutDeletDevice.setOnClickListener(this);
        deviceSetAdapter = new DeviceSetAdapter();
        deviceSetAdapter.setListener(this);
        deviceSetLayoutRl.setLayoutManager(new LinearLayoutManager(mActivity));
        deviceSetLayoutRl.setAdapter(deviceSetAdapter);
        initItemData();
    }

    private void initItemData() {
        String[] arrays = mActivity.getResources().getStringArray(R.array.device_set_array);
        ArrayList<TitleItemBean> list = new ArrayList<>();
        for (int i = 0; i < arrays.length; i++) {
            TitleItemBean t = new TitleItemBean<>();
            // Only the second row, type 531 for renaming, shows a value: the current device name.
            t.init(arrays[i], R.mipmap.arrow_right_gray, i == 1 ? mI8HDeviceInfo.getDeviceName() : "", 530 + i);
            list.add(t);
        }
        deviceSetAdapter.setData(list);
    }

    @Override
    public void OnItemViewClick(TitleItemBean titleItemBean, int itemType) {
        switch (itemType) {
            case 530:
                // The base info page is added directly rather than through addItemFragment, so it
                // is not given the device info here.
                addFragment(new DeviceBaseInfo4DirectFragment(), R.id.device_set_layout_fl, DeviceBaseInfo4DirectFragment.TAG);
                break;
            case 531:
                ((HomeAcitivty) mActivity).editDeviceName(mI8HDeviceInfo);
                break;
            case 532:
                // Type 3 comes back to selectSure as a reboot.
                creatDialog(3, getString(R.string.sure_reboot_device));
                break;
            case 533:
                addItemFragment(new DeviceTimeSet4DirectFragment(), DeviceTimeSet4DirectFragment.TAG);
                break;
            case 534:
                addItemFragment(new DaylignhSavingTime4DirectFragment(), DaylignhSavingTime4DirectFragment.TAG);
                break;
            case 535:
                addItemFragment(new NetWorkInfo4DirectFragment(), NetWorkInfo4DirectFragment.TAG);
                break;
            case 536:
                addItemFragment(new ChannelInfo4DirectFragment(), ChannelInfo4DirectFragment.TAG);
                break;
            case 537:
                addItemFragment(new DeviceBaseInfoOption4DirectFragment(), DeviceBaseInfoOption4DirectFragment.TAG);
                break;
            case 538:
                DeviceAI4DirectFragment deviceAI4DirectFragment = new DeviceAI4DirectFragment();
                deviceAI4DirectFragment.setI8HDeviceInfo(mI8HDeviceInfo);
                ((HomeAcitivty) mActivity).addFragment(deviceAI4DirectFragment, DeviceAI4DirectFragment.TAG);
                break;
            default:
                break;
        }
    }

    /** Opens a settings page of this device over the list. */
    void addItemFragment(DeviceSetItem4DirectFragment<DeviceSet4DirectFragment> fragment, String tag) {
        // Set before adding, because the child's initCreat sends its first request and needs the
        // operator and device type.
        fragment.setI8HDeviceInfo(mI8HDeviceInfo);
        addFragment(fragment, R.id.device_set_layout_fl, tag);
    }

    /** deviceType 1 is an IPC, which the device's reply fields depend on. */
    private int getDeviceType() {
        return mI8HDeviceInfo.getDeviceType() == I8HDeviceInfo.I8HDeviceType.IPC ? 1 : 0;
    }

    /** Queues the base info request (20503) under the load dialog of the base info page. */
    public void getDeviceBaseInfo(int messageCode) {
        LiveDataBusController.getInstance().sendBusMessage(DeviceBaseInfo4DirectFragment.TAG, Message.obtain(null, 65592, messageCode, 0));
        // The bean carries the device type and the fixed read request from getRequest.
        IPDirectConnectionController.getInstance().addTask(Message.obtain(null, messageCode,
                new I8HReplayRequsetBean(mI8HDeviceInfo.getOperator(), getDeviceType(), getRequest())));
    }

    /** A read request: {"Type":0,"Dev":1,"Ch":1,"Data":{}}. */
    private String getRequest() {
        return "{\"Type\":0,\"Dev\":1,\"Ch\":1,\"Data\":{}}";
    }

    private void creatDialog(int type, String content) {
        SureCancleDialogFragment<DeviceSet4DirectFragment> dialog = new SureCancleDialogFragment<>();
        dialog.initContent(new SpannableString(content), type);
        dialog.show(getChildManager(), "SureCancleDialogFragment");
    }

    /** Confirmed: 2 deletes the device, 3 reboots it. */
    public void selectSure(int type) {
        // Any type other than 2 or 3 does nothing.
        if (type == 2) {
            IPDirectConnectionController.getInstance().deletI8hDeivce(mI8HDeviceInfo);
        } else if (type == 3) {
            // The reboot is a set request (Type 1) with empty data; this fragment does not handle
            // its answer.
            IPDirectConnectionController.getInstance().addTask(Message.obtain(null, 20517,
                    new I8HReplayRequsetBean(mI8HDeviceInfo.getOperator(), getDeviceType(), "{\"Type\":1,\"Dev\":1,\"Ch\":1,\"Data\":{}}")));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 20489:
                // arg1 0 means success, and the page is left through the activity's back; anything
                // else shows an error toast.
                if (msg.arg1 == 0) {
                    mActivity.onBackPressed();
                } else {
                    ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), getString(R.string.http_error_code_1001));
                }
                break;
            case 20490:
                // The fresh info is looked up by serial number; on success the title and rows,
                // including the name in row 531, are rebuilt from it.
                I8HDeviceInfo info = IPDirectConnectionController.getInstance().getDeviceInfo(mI8HDeviceInfo.getSerialNo());
                if (msg.arg1 == 0 && info != null) {
                    mI8HDeviceInfo = info;
                    deviceSetLayoutTitle.initTitleView(R.mipmap.arrow_left, info.getDeviceName(), this);
                    initItemData();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Removes only the open child page; the menu itself stays until back finds no child.
        if (getFragment(R.id.device_set_layout_fl) != null) {
            removeFragment(R.id.device_set_layout_fl);
            return true;
        }
        return false;
    }

    @Override
    public void leftClick() {
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onSingleClick(View view) {
        if (view.getId() == R.id.device_set_layout_delet_device) {
            // Type 2 comes back to selectSure as a delete.
            creatDialog(2, getString(R.string.sure_delete_device));
        }
    }

    @Override
    public void onFastClick(View view) {
    }

    @Override
    public void onDestroyView() {
        // Unregisters under TAG, the name registered in initCreat, so results stop reaching the
        // destroyed view.
        LiveDataBusController.getInstance().removeRegister(TAG, this, null);
        super.onDestroyView();
    }
}
