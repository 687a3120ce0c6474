/*
 * Binds TitleItemBean rows into one shared row layout. Each row's item type is also its view type,
 * so RecyclerView keeps separate recycling pools per type even though getLayoutId returns the same
 * layout for all. A tap anywhere on a row hands that row's bean and type to the listener, if one
 * is set.
 */
package com.ml.yunmonitord.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.TitleItemBean;

/**
 * Rows of the device settings: title, content and icon; a tap hands the row to the listener.
 */
public class DeviceSetAdapter extends BaseAdapter<TitleItemBean, DeviceSetAdapter.OnItemClick> {

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getItemType();
    }

    @Override
    protected void setBindViewHolder(SmipleViewHolder holder, int position) {
        final TitleItemBean bean = list.get(position);
        ((TextView) holder.getView(R.id.device_set_item_title)).setText(bean.getTitle());
        ((TextView) holder.getView(R.id.device_set_item_content)).setText(bean.getContent());
        ImageView icon = (ImageView) holder.getView(R.id.device_set_item_icon);
        // Visibility is set on every bind because a recycled row keeps its earlier state: a row
        // with icon 0 bound after one with an icon hides the image instead of showing the old one.
        icon.setVisibility(bean.getIcon() == 0 ? View.GONE : View.VISIBLE);
        if (bean.getIcon() != 0) {
            icon.setImageResource(bean.getIcon());
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnItemViewClick(bean, bean.getItemType());
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.device_set_item_layout;
    }

    public interface OnItemClick {
        void OnItemViewClick(TitleItemBean titleItemBean, int itemType);
    }
}
