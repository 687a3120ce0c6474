/*
 * Backs a ListView of collapsible device groups: each row shows a group name with a non-scrolling
 * grid of that group's entries beneath it, and the grid gets a new DeviceGroup4GridViewAdapter on
 * every bind. Rows are recycled through a ViewHolder stored as the row view's tag. Tapping the row
 * header toggles the grid container between visible and gone and swaps the arrow icon. The
 * listener from setClickListener is handed to each grid adapter only when that adapter is created,
 * so grids bound before the listener is set do not get it until they are rebound. refresh swaps in
 * a new list and redraws.
 */
package com.ml.yunmonitord.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.DeviceGroupGridInfo;
import com.ml.yunmonitord.model.DeviceGroupListInfo;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.view.GridView4NoScroll;

import java.util.List;

public class DeviceGroup4ListViewAdapter extends android.widget.BaseAdapter {
    Activity mContext;
    DeviceGroup4ListViewAdapterOnclick mListener;

    public DeviceGroup4ListViewAdapter(Activity context, List<DeviceGroupListInfo> FileListViewInfoList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mFileListViewInfoList = FileListViewInfoList;
    }

    public void setClickListener(DeviceGroup4ListViewAdapterOnclick l) {
        this.mListener = l;
    }

    LayoutInflater mLayoutInflater;
    List<DeviceGroupListInfo> mFileListViewInfoList;
    /**
     * Shared across getView calls, so it holds the grid list of whichever row was bound last, not
     * a per-row value.
     */
    List<DeviceGroupGridInfo> FileGridViewInfoList = null;
    /**
     * Holds only the grid adapter created most recently; each bind replaces it, and earlier rows
     * keep their own adapters through their GridViews.
     */
    DeviceGroup4GridViewAdapter mFileManager4GridViewAdapter;

    private class ViewHolder {
        TextView name;
        LinearLayout ly;
        ImageView check;
        GridView4NoScroll gridView;
        LinearLayout gridViewly;

    }

    @Override
    public int getCount() {
        return mFileListViewInfoList == null ? 0 : mFileListViewInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileListViewInfoList == null ? null : mFileListViewInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mFileListViewInfoList == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount is already 0 for an empty list, so this guard only matters when getView is
        // called outside the normal adapter flow.
        if (mFileListViewInfoList.size() == 0) {
            return null;
        }
        final ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_device_group_ch, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.ly = convertView.findViewById(R.id.item_device_group_ch_ly);
            mViewHolder.name = convertView.findViewById(R.id.item_device_group_ch_tv);
            mViewHolder.check = convertView.findViewById(R.id.item_device_group_ch_iv);
            mViewHolder.gridView = convertView.findViewById(R.id.item_device_group_ch_gv);
            mViewHolder.gridViewly = convertView.findViewById(R.id.item_device_group_ch_gv_ly);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        String item = null;
        DeviceGroupListInfo deviceGroupListInfo=mFileListViewInfoList.get(position);
        // If the row item is null, the name is cleared below and FileGridViewInfoList keeps the
        // previous row's value.
        if (deviceGroupListInfo != null) {
            item=deviceGroupListInfo.getName();
            FileGridViewInfoList=deviceGroupListInfo.getGridInfoList();
        }
        if (!TextUtils.isEmpty(item)) {
            mViewHolder.name.setText(item);
        } else {
            mViewHolder.name.setText("");
        }
        // A checked group gets a blue name. Otherwise the colour depends on the application_id
        // string resource: white for one specific id and black for every other id.
        if (mFileListViewInfoList.get(position).isCheck()) {
            mViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.base_blue));
        } else {
            if (MyApplication.getInstance().getString(R.string.application_id).equals("com.enz.startupspro")){
                mViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
            }else{
                mViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.black));
            }

        }
        // A null grid list clears the adapter so that a recycled row does not keep showing the
        // previous group's grid.
        if (FileGridViewInfoList!=null){
            initInfoGridView(mViewHolder.gridView, FileGridViewInfoList);
        } else {
            mViewHolder.gridView.setAdapter(null);
        }

        // The expanded or collapsed state lives on the recycled view, not in the data, so a reused
        // row keeps the visibility it last had. The listener is set again on each bind so that it
        // captures the current holder.
        mViewHolder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewHolder.gridViewly.getVisibility() == View.VISIBLE) {
                    mViewHolder.gridViewly.setVisibility(View.GONE);
                    mViewHolder.check.setBackgroundResource(R.mipmap.arrow_down_gray);
                } else {
                    mViewHolder.gridViewly.setVisibility(View.VISIBLE);
                    mViewHolder.check.setBackgroundResource(R.mipmap.arrow_up_gray);
                }
            }
        });
        return convertView;
    }


    /**
     * Builds a fresh grid adapter with the current listener each time; a null list leaves the
     * grid's existing adapter in place.
     */
    public void initInfoGridView(GridView4NoScroll mGridView, List<DeviceGroupGridInfo> mFileGridViewInfoList) {
        if (mFileGridViewInfoList != null) {
            mFileManager4GridViewAdapter = new DeviceGroup4GridViewAdapter(mContext, mFileGridViewInfoList);
            mFileManager4GridViewAdapter.setClickListener(mListener);
            mGridView.setAdapter(mFileManager4GridViewAdapter);
        }
    }

    /**
     * Stores the given list reference as-is and redraws every row, rebuilding each visible grid.
     */
    public void refresh(List<DeviceGroupListInfo> FileListViewInfoList) {
        this.mFileListViewInfoList = FileListViewInfoList;
        notifyDataSetChanged();
    }

    /**
     * Passed on to every grid adapter through its setClickListener, so grid item clicks arrive
     * here with the grid entry, the clicked view and its position.
     */
    public interface DeviceGroup4ListViewAdapterOnclick {
        void deviceGroup4ListViewAdapterClick(DeviceGroupGridInfo deviceGroupGridInfo, View view, int position);

    }

}
