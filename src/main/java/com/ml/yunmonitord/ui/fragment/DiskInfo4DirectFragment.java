/*
 * Shows one disk's number, capacity, free space and format progress, and formats it. The disk
 * comes from setDisk, and request() only draws it. After the dialog is confirmed, selectSure sends
 * the format request. A true answer starts a poll on a main-thread handler that asks for progress
 * every 500 ms until it reaches 100, and then asks a sibling fragment to read again. onDestroyView
 * removes any queued poll.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.DiskParam;
import com.ml.yunmonitord.model.TitleItemBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One disk: formats it after confirmation (20515), then shows the progress (20516) until it is
 * done, and has the disk list read again.
 */
public class DiskInfo4DirectFragment extends DeviceSetItem4DirectFragment<DeviceSet4DirectFragment> {
    public static final String TAG = "DiskInfo4DirectFragment";

    /**
     * Must be set through setDisk before the view is made, because showDisk, updataDisk and the
     * poll all read it.
     */
    DiskParam.DataBean.HDInfoListBean mDisk;
    /**
     * Format progress text such as "40%". It stays empty until the first progress answer.
     */
    String progress = "";
    /**
     * Bound to the main looper so the poll and its row update run on the UI thread. It is kept in
     * a field so onDestroyView can remove the pending poll.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());

    public void setDisk(DiskParam.DataBean.HDInfoListBean disk) {
        this.mDisk = disk;
    }

    /** The disk list was read again: shows this disk's new values. */
    void updataDisk(List<DiskParam.DataBean.HDInfoListBean> disks) {
        for (DiskParam.DataBean.HDInfoListBean disk : disks) {
            // Matches by disk number. The loop does not stop at the first match, so if two disks
            // share a number the last one is shown.
            if (disk.getHDNo() == mDisk.getHDNo()) {
                mDisk = disk;
                showDisk();
            }
        }
    }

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
        return R.string.format;
    }

    @Override
    void request() {
        showDisk();
    }

    private void showDisk() {
        String[] titles = getResources().getStringArray(R.array.disk_info_array);
        ArrayList<TitleItemBean> list = new ArrayList<>();
        list.add(row(titles[0], mDisk.getHDNo(), 600));
        list.add(row(titles[1], mDisk.getCapacity(), 601));
        list.add(row(titles[2], mDisk.getFreeSpace(), 602));
        list.add(row(titles[3], progress, 603));
        setRows(list);
    }

    @Override
    public void onSingleClick(View view) {
        if (view.getId() == R.id.device_set_layout_delet_device) {
            SureCancleDialogFragment<DiskInfo4DirectFragment> dialog = new SureCancleDialogFragment<>();
            dialog.initContent(new SpannableString(getString(R.string.sure_format_disk)), 4);
            dialog.show(getChildManager(), "SureCancleDialogFragment");
        }
    }

    /** Confirmed: formats the disk. */
    public void selectSure(int type) {
        // Device type 1 sends only a list of disk numbers. Other types send each disk as a
        // DiskType/DiskId map plus a count, here 1. For disk 2 on type 1 the request holds
        // FormatList [2].
        Map<String, Object> data = getDeviceType() == 1 ? data("FormatList", Collections.singletonList(mDisk.getHDNo()))
                : data("FormatList", Collections.singletonList(data("DiskType", mDisk.getHDType(), "DiskId", mDisk.getHDNo())), "FormatNum", 1);
        request(20515, getDeviceType(), getRequest(0, data), 0, null);
    }

    private final Runnable queryProgress = new Runnable() {
        @Override
        public void run() {
            // Passes the disk number as the fourth argument, where the other requests here pass 0.
            request(20516, getDeviceType(), getRequest(0, data()), mDisk.getHDNo(), null);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        if (!isAnswer(msg)) {
            return false;
        }
        Object result;
        switch (msg.what) {
            case 20515:
                result = getResult(msg);
                // Only Boolean TRUE starts polling. Any other non-null result shows the failure
                // message, and null shows nothing.
                if (Boolean.TRUE.equals(result)) {
                    progressHandler.post(queryProgress);
                } else if (result != null) {
                    ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), getString(R.string.format_fail));
                }
                break;
            case 20516:
                result = getResult(msg);
                if (result != null) {
                    progress = result + "%";
                    showDisk();
                    // The result is cast to Integer. Below 100 it asks again in 500 ms, so each
                    // answer queues at most one further poll.
                    if ((Integer) result < 100) {
                        progressHandler.postDelayed(queryProgress, 500);
                    } else {
                        // At 100 or more the polling stops. Success is shown, and
                        // DeviceBaseInfoOption4DirectFragment, found by its tag among the parent's
                        // children, runs its request() again.
                        ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), getString(R.string.format_success));
                        ((DeviceBaseInfoOption4DirectFragment) getMyParentFragment().getChildManager()
                                .findFragmentByTag(DeviceBaseInfoOption4DirectFragment.TAG)).request();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Drops a queued poll so it does not run and send a request after the view is gone.
        progressHandler.removeCallbacks(queryProgress);
        super.onDestroyView();
    }
}
