/*
 * Draws a month grid for playback. The adapter builds each cell from year, month and the marks
 * bitmask, flagging days that have files and drawing the chosen day itself. Paging clears the
 * marks and asks the parent playback fragment for that month's file days. The answer comes on the
 * bus as 65617 and counts only when its obj matches the shown year and month. A tapped day is
 * stored in select and reported to the parent, and the clock text is kept in hms so a rebuilt view
 * shows it again.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.util.MonthBinaryUtils;
import com.ml.yunmonitord.view.calendarview.Calendar;

import java.util.Locale;

import butterknife.BindView;

/**
 * The playback calendar: a month's days, those with recordings marked (65617 on the bus), the
 * chosen day, and the clock of the playback. A tapped day and a paged month go to the playback
 * screen.
 */
public class CalendarFragment extends BaseFragment<MediaPlayVideo4DirectFragment> {

    @BindView(R.id.calendar_layout_prev)
    TextView calendarLayoutPrev;
    @BindView(R.id.calendar_layout_month)
    TextView calendarLayoutMonth;
    @BindView(R.id.calendar_layout_next)
    TextView calendarLayoutNext;
    @BindView(R.id.calendar_layout_time)
    TextView calendarLayoutTime;
    @BindView(R.id.calendar_layout_days)
    GridView calendarLayoutDays;

    /** 2 in the portrait page, 1 over the landscape video. */
    int nowType = 2;
    /** The shown month and its marks. */
    int year, month, marks;
    Calendar select;
    String hms = "00:00:00";
    private final android.widget.BaseAdapter daysAdapter = new android.widget.BaseAdapter() {
        @Override
        public int getCount() {
            // Blank leading cells for the weekdays before the 1st, plus one cell per day: a month
            // starting on Wednesday with 31 days gives 3 + 31 = 34 cells.
            return firstWeekday() + daysOfMonth();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView != null ? (TextView) convertView
                    : (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_calendar_day, parent, false);
            // Positions before the first weekday give day <= 0 and become empty cells with no
            // click listener; with firstWeekday 3, position 3 is day 1.
            int day = position - firstWeekday() + 1;
            cell.setText(day > 0 ? String.valueOf(day) : "");
            // The activated state, which calendar_day_text can style, shows that the marks bitmask
            // holds a file for this day.
            cell.setActivated(day > 0 && MonthBinaryUtils.hasFile(marks, day));
            // the list view sets its cells' selected state itself, so the chosen day is drawn here
            boolean chosen = day > 0 && select != null && select.getYear() == year && select.getMonth() == month && select.getDay() == day;
            cell.setBackgroundResource(chosen ? R.color.base_blue : R.color.white);
            if (chosen) {
                cell.setTextColor(getResources().getColor(R.color.white));
            } else {
                cell.setTextColor(getResources().getColorStateList(R.color.calendar_day_text));
            }
            // The day number rides in the tag so onSingleClick can read it back.
            cell.setTag(day);
            cell.setOnClickListener(day > 0 ? CalendarFragment.this : null);
            return cell;
        }
    };

    public void setNowType(int nowType) {
        this.nowType = nowType;
    }

    private java.util.Calendar first() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // clear() drops the current time fields so only the date set next counts;
        // java.util.Calendar months are 0-based, hence month - 1.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar;
    }

    private int firstWeekday() {
        // DAY_OF_WEEK is 1 for Sunday, so this gives 0 for a month starting on Sunday and 6 for
        // one starting on Saturday, making the grid Sunday-first.
        return first().get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysOfMonth() {
        // getActualMaximum follows leap years, so a leap-year February gives 29.
        return first().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calendar_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("CalendarFragment", this, null);
        // Falls back to today only when no day was chosen before, whether by a tap or through
        // setCalendarSelectDate; the month is stored 1-based, like everywhere else in this
        // fragment.
        if (select == null) {
            java.util.Calendar today = java.util.Calendar.getInstance();
            select = new Calendar(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                    today.get(java.util.Calendar.DAY_OF_MONTH));
            year = select.getYear();
            month = select.getMonth();
        }
        calendarLayoutPrev.setOnClickListener(this);
        calendarLayoutNext.setOnClickListener(this);
        calendarLayoutDays.setAdapter(daysAdapter);
        showMonth();
    }

    private void showMonth() {
        // Locale.US keeps Western digits, and the month is zero-padded to two places.
        calendarLayoutMonth.setText(String.format(Locale.US, "%d-%02d", year, month));
        calendarLayoutTime.setText(hms);
        daysAdapter.notifyDataSetChanged();
    }

    /** The chosen day, "yyyy-M-d". */
    public String nowDate() {
        // Fields are not padded, so the ninth day of the third month comes out as year-3-9.
        return select.getYear() + "-" + select.getMonth() + "-" + select.getDay();
    }

    /** Shows the day as chosen, without asking for its recordings. */
    public void setCalendarSelectDate(Calendar calendar) {
        select = calendar;
        year = calendar.getYear();
        month = calendar.getMonth();
        // The old marks belong to the previously shown month, so they stay cleared until a 65617
        // reply for the new month arrives.
        marks = 0;
        // May run before the view exists; then only the fields are stored, and initCreat draws
        // them later.
        if (calendarLayoutDays != null) {
            showMonth();
        }
    }

    /** The clock of the playback. */
    public void updataHMS(String time) {
        hms = time;
        if (calendarLayoutTime != null) {
            calendarLayoutTime.setText(time);
        }
    }

    /** The bars were emptied: the clock starts at midnight again. */
    public void updataTimeZore() {
        updataHMS("00:00:00");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply for another month, for example one that arrives after paging on, is ignored
        // because obj must equal the packed key of the shown year and month; arg1 carries the day
        // bits.
        if (msg.what == 65617 && msg.obj instanceof Integer && (Integer) msg.obj == MonthBinaryUtils.yearMonthPolymerization(year, month)) {
            marks = msg.arg1;
            showMonth();
        }
        return false;
    }

    @Override
    public void onSingleClick(View view) {
        if (view.getId() == R.id.calendar_layout_prev || view.getId() == R.id.calendar_layout_next) {
            // Paging starts from the 1st so adding a month never runs past the end of a shorter
            // month; from month 12, next gives month 1 of the following year.
            java.util.Calendar calendar = first();
            calendar.add(java.util.Calendar.MONTH, view.getId() == R.id.calendar_layout_prev ? -1 : 1);
            year = calendar.get(java.util.Calendar.YEAR);
            month = calendar.get(java.util.Calendar.MONTH) + 1;
            marks = 0;
            showMonth();
            getMyParentFragment().updataHasFileCalendar(year, month);
        } else {
            // Only day cells with day > 0 have this fragment as their listener, so the tag here is
            // always a real day of the shown month.
            select = new Calendar(year, month, (Integer) view.getTag());
            showMonth();
            getMyParentFragment().updataDateSelect(select, this);
        }
    }

    @Override
    public void onFastClick(View view) {
    }

    @Override
    public void onDestroyView() {
        // Unregisters under the same name used in initCreat, so bus messages stop reaching the
        // destroyed view.
        LiveDataBusController.getInstance().removeRegister("CalendarFragment", this, null);
        super.onDestroyView();
    }
}
