/*
 * Fetches the disk list with 20514 and shows one row per disk, with its number and its free space
 * over its capacity. Row types are 590 plus the disk's index, so a tap maps straight back into
 * disks and opens that disk's detail page through the parent settings fragment. A fresh list is
 * also pushed into the detail page when one is open.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.DiskParam;
import com.ml.yunmonitord.model.TitleItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The disks of the device with capacity and free space (20514); a disk opens DiskInfo4DirectFragment.
 */
public class DeviceBaseInfoOption4DirectFragment extends DeviceSetItem4DirectFragment<DeviceSet4DirectFragment> {
    public static final String TAG = "DeviceBaseInfoOption4DirectFragment";

    List<DiskParam.DataBean.HDInfoListBean> disks = new ArrayList<>();

    @Override
    String getName() {
        return TAG;
    }

    @Override
    int getTitleRes() {
        return R.string.disk_info;
    }

    @Override
    int getButtonRes() {
        return 0;
    }

    @Override
    void request() {
        request(20514, 1, getRequest(0, data()), 0, null);
    }

    @Override
    public void OnItemViewClick(TitleItemBean titleItemBean, int itemType) {
        DiskInfo4DirectFragment diskInfo4DirectFragment = new DiskInfo4DirectFragment();
        // itemType - 590 is the index in disks: the third row, type 592, opens disks.get(2).
        diskInfo4DirectFragment.setDisk(disks.get(itemType - 590));
        getMyParentFragment().addItemFragment(diskInfo4DirectFragment, DiskInfo4DirectFragment.TAG);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (!isAnswer(msg)) {
            return false;
        }
        if (msg.what == 20514) {
            Object result = getResult(msg);
            if (result != null) {
                // disks is replaced only on a good reply, so it stays in step with the row types
                // built below.
                disks = (List<DiskParam.DataBean.HDInfoListBean>) result;
                ArrayList<TitleItemBean> list = new ArrayList<>();
                for (int i = 0; i < disks.size(); i++) {
                    DiskParam.DataBean.HDInfoListBean disk = disks.get(i);
                    list.add(row(getString(R.string.disk_no, disk.getHDNo()),
                            getString(R.string.disk_space, disk.getFreeSpace(), disk.getCapacity()), 590 + i));
                }
                setRows(list);
                // The detail page is looked up by tag in the parent's child manager, where
                // addItemFragment placed it.
                DiskInfo4DirectFragment diskInfo = (DiskInfo4DirectFragment) getMyParentFragment().getChildManager()
                        .findFragmentByTag(DiskInfo4DirectFragment.TAG);
                if (diskInfo != null) {
                    diskInfo.updataDisk(disks);
                }
            }
        }
        return false;
    }
}
