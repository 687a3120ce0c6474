/*
 * Loads the daylight saving settings into mDaylightSavingTimeBean and shows them as ten rows; each
 * row is edited in an input dialog that changes the bean and redraws. Save sends the whole bean
 * back. The IPC layout uses the offset times 60 and packed MonthWeekDay and Time strings, while
 * the recorder layout uses separate numeric fields. Row types 550 to 559 say which field a row
 * edits, so showDst and OnItemViewClick must keep the same numbering.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.view.View;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.DaylightSavingTimeBean;
import com.ml.yunmonitord.model.TitleItemBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.util.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Daylight saving time: on/off, offset in minutes, and the start and end (month, week of the
 * month, weekday, time). Read with 20528 (IPC) or 20529 (recorder), saved with 20530 or 20531.
 */
public class DaylignhSavingTime4DirectFragment extends DeviceSetItem4DirectFragment<DeviceSet4DirectFragment> {
    public static final String TAG = "DaylignhSavingTime4DirectFragment";

    DaylightSavingTimeBean mDaylightSavingTimeBean;

    @Override
    String getName() {
        return TAG;
    }

    @Override
    int getTitleRes() {
        return R.string.dst_set;
    }

    @Override
    int getButtonRes() {
        return R.string.save;
    }

    @Override
    void request() {
        // Device type 1 (IPC) picks 20528 and anything else 20529; the request goes to channel 1.
        request(getDeviceType() == 1 ? 20528 : 20529, 1, getRequest(0, data()), 0, null);
    }

    private static String time(DaylightSavingTimeBean.DayBean day) {
        // A zero-padded clock: hour 2, minute 5 gives 02:05.
        return String.format(Locale.US, "%02d:%02d", day.getHour(), day.getMinute());
    }

    private void showDst() {
        String[] titles = getResources().getStringArray(R.array.device_dst_set);
        ArrayList<TitleItemBean> list = new ArrayList<>();
        // Row types are 550 for on/off and 551 for the offset, then 552 to 555 for the start
        // month, week, weekday and time, and 556 to 559 for the same fields of the end.
        list.add(row(titles[0], mDaylightSavingTimeBean.getEnable(), 550));
        list.add(row(titles[1], mDaylightSavingTimeBean.getOffset(), 551));
        DaylightSavingTimeBean.DayBean[] days = {mDaylightSavingTimeBean.getStartDay(), mDaylightSavingTimeBean.getStopDay()};
        // Titles and types step by 4 per day, so device_dst_set needs ten entries; i = 1 uses
        // titles 6 to 9 and types 556 to 559.
        for (int i = 0; i < 2; i++) {
            list.add(row(titles[2 + i * 4], days[i].getMonth(), 552 + i * 4));
            list.add(row(titles[3 + i * 4], days[i].getWeek(), 553 + i * 4));
            list.add(row(titles[4 + i * 4], days[i].getDay(), 554 + i * 4));
            list.add(row(titles[5 + i * 4], time(days[i]), 555 + i * 4));
        }
        setRows(list);
    }

    @Override
    public void OnItemViewClick(TitleItemBean titleItemBean, final int itemType) {
        inputValue(titleItemBean, new HomeAcitivty.InputListener() {
            @Override
            public void input(String value) {
                // Types 550 and 551 are below 556 as well and so get the start day, which they do
                // not use.
                DaylightSavingTimeBean.DayBean day = itemType < 556 ? mDaylightSavingTimeBean.getStartDay() : mDaylightSavingTimeBean.getStopDay();
                // For a day row the field is its place in the group of four: type 557 gives (557 -
                // 552) % 4 = 1, the week.
                int field = itemType < 552 ? itemType - 550 : (itemType - 552) % 4;
                if (itemType >= 552 && field == 3) {
                    // The time row takes h:mm or hh:mm; anything else is refused with a toast and
                    // leaves the bean unchanged.
                    if (!value.matches("\\d{1,2}:\\d{2}")) {
                        ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), getString(R.string.data_error));
                        return;
                    }
                    day.setHour(Integer.parseInt(value.split(":")[0]));
                    day.setMinute(Integer.parseInt(value.split(":")[1]));
                } else {
                    // toInt has already shown a toast for bad input, so returning here just drops
                    // the edit.
                    Integer number = toInt(value);
                    if (number == null) {
                        return;
                    }
                    if (itemType == 550) {
                        mDaylightSavingTimeBean.setEnable(number);
                    } else if (itemType == 551) {
                        mDaylightSavingTimeBean.setOffset(number);
                    } else if (field == 0) {
                        day.setMonth(number);
                    } else if (field == 1) {
                        day.setWeek(number);
                    } else {
                        day.setDay(number);
                    }
                }
                showDst();
            }
        });
    }

    /** A day as the IPC takes it: "MMWWDD" and "HHmmss". */
    private static Map<String, Object> ipcDay(DaylightSavingTimeBean.DayBean day) {
        // Month 3, week 2, day 0 gives 030200; the seconds are always 00, so 7:30 gives 073000.
        return data("MonthWeekDay", String.format(Locale.US, "%02d%02d%02d", day.getMonth(), day.getWeek(), day.getDay()),
                "Time", String.format(Locale.US, "%02d%02d00", day.getHour(), day.getMinute()));
    }

    /** A day as the recorder takes it. */
    private static Map<String, Object> nvrDay(DaylightSavingTimeBean.DayBean day) {
        return data("Month", day.getMonth(), "WeekNo", day.getWeek(), "WeekDate", day.getDay(),
                "Hour", day.getHour(), "Min", day.getMinute());
    }

    @Override
    public void onSingleClick(View view) {
        // The bottom button is save, and nothing is sent until the first read has filled the bean.
        if (view.getId() != R.id.device_set_layout_delet_device || mDaylightSavingTimeBean == null) {
            return;
        }
        DaylightSavingTimeBean dst = mDaylightSavingTimeBean;
        if (getDeviceType() == 1) {
            // The IPC takes the offset in seconds, so the minutes shown are multiplied by 60 (60
            // becomes 3600); the recorder gets the value unchanged in DSTBias.
            request(20530, 1, getRequest(1, data("Enable", dst.getEnable(), "Offset", dst.getOffset() * 60, "Type", dst.getType(),
                    "StartDay", ipcDay(dst.getStartDay()), "StopDay", ipcDay(dst.getStopDay()))), 0, null);
        } else {
            request(20531, 1, getRequest(1, data("EnableDST", dst.getEnable(), "DSTBias", dst.getOffset(), "DSTMode", dst.getType(),
                    "BeginPoint", nvrDay(dst.getStartDay()), "EndPoint", nvrDay(dst.getStopDay()))), 0, null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies this page did not ask for, including repeats, are dropped before the switch.
        if (!isAnswer(msg)) {
            return false;
        }
        switch (msg.what) {
            case 20528:
            case 20529:
                Object result = getResult(msg);
                if (result != null) {
                    // Replaces the bean, dropping any edits that were not saved.
                    mDaylightSavingTimeBean = (DaylightSavingTimeBean) result;
                    showDst();
                }
                break;
            case 20530:
            case 20531:
                // On failure getResult yields null after showing its own toast, and showSaveResult
                // then stays silent.
                showSaveResult(getResult(msg));
                break;
            default:
                break;
        }
        return false;
    }
}
