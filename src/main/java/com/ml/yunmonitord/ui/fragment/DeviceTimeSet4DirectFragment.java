/*
 * Shows and edits the time settings of a directly connected device. request() reads them by device
 * type, and handleMessage stores the answer's TimeSetBean and draws five rows, each tagged with an
 * item type from 540 to 544. A tap on a row asks for a value, writes it into that same bean and
 * redraws; the device is not told until the save button. Saving builds the request from the bean
 * and splits or passes the time zone by device type, and the answer goes to showSaveResult.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.view.View;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.TimeSetBean;
import com.ml.yunmonitord.model.TitleItemBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.util.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Device time, time zone and NTP: read with 20518 (IPC) or 20519 (recorder), saved with 20520 or
 * 20521. The time zone is minutes east of UTC on an IPC and the zone type on a recorder.
 */
public class DeviceTimeSet4DirectFragment extends DeviceSetItem4DirectFragment<DeviceSet4DirectFragment> {
    public static final String TAG = "DeviceTimeSet4DirectFragment";

    /**
     * The last read settings plus every edit made since. It stays null until the read answer
     * arrives, which is why saving checks it first.
     */
    TimeSetBean mTimeSetBean;

    @Override
    String getName() {
        return TAG;
    }

    @Override
    int getTitleRes() {
        return R.string.time_set;
    }

    @Override
    int getButtonRes() {
        return R.string.save;
    }

    @Override
    void request() {
        // Device type 1 sends the first command and any other type sends the second. The first
        // getRequest argument is 0 here and 1 when saving.
        request(getDeviceType() == 1 ? 20518 : 20519, 1, getRequest(0, data()), 0, null);
    }

    /**
     * Needs mTimeSetBean to be non-null. It is called only after a non-null read answer or after
     * an edit to rows that came from that answer.
     */
    private void showTime() {
        String[] titles = getResources().getStringArray(R.array.device_time_set);
        ArrayList<TitleItemBean> list = new ArrayList<>();
        // OnItemViewClick tests the item types given here to pick the field to change, so the rows
        // and that method must use the same numbers.
        list.add(row(titles[0], mTimeSetBean.getTime(), 540));
        list.add(row(titles[1], mTimeSetBean.getTimeZone(), 541));
        list.add(row(titles[2], mTimeSetBean.getEnableNTP(), 542));
        list.add(row(titles[3], mTimeSetBean.getNTPServer(), 543));
        list.add(row(titles[4], mTimeSetBean.getTimeInterval(), 544));
        setRows(list);
    }

    @Override
    public void OnItemViewClick(TitleItemBean titleItemBean, final int itemType) {
        inputValue(titleItemBean, new HomeAcitivty.InputListener() {
            @Override
            public void input(String value) {
                if (itemType == 540) {
                    // the controller reads the date at 0-9 and the time at 11-18
                    if (!value.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}.*")) {
                        // A value that does not match is rejected with a message, and the bean is
                        // left unchanged.
                        ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), getString(R.string.data_error));
                        return;
                    }
                    // The string is stored as typed, including anything after the seconds.
                    mTimeSetBean.setTime(value);
                } else if (itemType == 543) {
                    mTimeSetBean.setNTPServer(value);
                } else {
                    // Time zone, NTP switch and interval are numbers. When toInt gives null, the
                    // input is dropped without a message and the rows stay as they were.
                    Integer number = toInt(value);
                    if (number == null) {
                        return;
                    }
                    if (itemType == 541) {
                        mTimeSetBean.setTimeZone(number);
                    } else if (itemType == 542) {
                        mTimeSetBean.setEnableNTP(number);
                    } else {
                        mTimeSetBean.setTimeInterval(number);
                    }
                }
                // Only the local bean has changed; the device gets the values when the user saves.
                showTime();
            }
        });
    }

    @Override
    public void onSingleClick(View view) {
        // Only the layout's delet_device button saves. Before the first read answer there is
        // nothing to send.
        if (view.getId() != R.id.device_set_layout_delet_device || mTimeSetBean == null) {
            return;
        }
        Map<String, Object> data = data("EnableNTP", mTimeSetBean.getEnableNTP(), "NTPServer", mTimeSetBean.getNTPServer(),
                "TimeInterval", mTimeSetBean.getTimeInterval());
        if (getDeviceType() == 1) {
            // The IPC takes the offset as hours and minutes: 330 gives 5 and 30. Java's / and %
            // truncate toward zero, so -210 gives -3 and -30.
            data.put("TimeOffsetHour", mTimeSetBean.getTimeZone() / 60);
            data.put("TimeOffsetMinute", mTimeSetBean.getTimeZone() % 60);
            request(20520, 1, getRequest(1, data), 0, mTimeSetBean);
        } else {
            // A recorder gets the stored value unchanged as its zone type.
            data.put("TimeZoneType", mTimeSetBean.getTimeZone());
            request(20521, 1, getRequest(1, data), 0, mTimeSetBean);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!isAnswer(msg)) {
            return false;
        }
        switch (msg.what) {
            case 20518:
            case 20519:
                Object result = getResult(msg);
                // A null result leaves the rows as they were.
                if (result != null) {
                    mTimeSetBean = (TimeSetBean) result;
                    showTime();
                }
                break;
            case 20520:
            case 20521:
                showSaveResult(getResult(msg));
                break;
            default:
                break;
        }
        return false;
    }
}
