/*
 * Fills a grid of text cells from a list of DeviceGroupGridInfo, one cell per entry, showing its
 * name and marking it activated when it is checked. Each tap passes the entry, the tapped view and
 * its position to a listener typed by DeviceGroup4ListViewAdapter, so one listener can serve both
 * adapters.
 */
package com.ml.yunmonitord.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.DeviceGroupGridInfo;

import java.util.List;

/**
 * The cells of a device in the channel picker: a tap hands the cell to the listener.
 */
public class DeviceGroup4GridViewAdapter extends android.widget.BaseAdapter {

    private final Activity mContext;
    /**
     * Held by reference, not copied, so edits to it show once the grid is refreshed; it must not
     * be null, since getCount reads its size.
     */
    private final List<DeviceGroupGridInfo> list;
    private DeviceGroup4ListViewAdapter.DeviceGroup4ListViewAdapterOnclick mListener;

    public DeviceGroup4GridViewAdapter(Activity context, List<DeviceGroupGridInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setClickListener(DeviceGroup4ListViewAdapter.DeviceGroup4ListViewAdapterOnclick l) {
        this.mListener = l;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes when entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when given one; the inflated layout's root must be a TextView for
        // either cast to hold.
        TextView cell = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_device_group_grid, parent, false);
        final DeviceGroupGridInfo info = list.get(position);
        cell.setText(info.getName());
        cell.setActivated(info.isCheck());
        // The listener is set again on every bind, so a recycled cell reports the entry it now
        // shows, not an earlier one; with no listener set the tap is dropped.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deviceGroup4ListViewAdapterClick(info, v, position);
                }
            }
        });
        return cell;
    }
}
