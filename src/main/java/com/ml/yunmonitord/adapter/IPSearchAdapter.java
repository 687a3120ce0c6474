/*
 * Lists IP search results by serial number with single choice. nowSelectIndex holds the chosen
 * position, and -1 means none. Tapping a row selects it, or clears it if it is already chosen,
 * then redraws all rows so that only the chosen row shows the checked icon.
 */
package com.ml.yunmonitord.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.IPConnnectionSearchBean;

public class IPSearchAdapter extends BaseAdapter<IPConnnectionSearchBean, IPSearchAdapter.ItemClick> {
    /**
     * Not reset when the data changes, so a stale index can still mark a row after the list is
     * replaced.
     */
    int nowSelectIndex = -1;

    /**
     * Only stores the index; callers must redraw for the checkmark to move.
     */
    public void setNowSelectIndex(int nowSelectIndex) {
        this.nowSelectIndex = nowSelectIndex;
    }

    public int getNowSelectIndex() {
        return nowSelectIndex;
    }

    @Override
    protected void setBindViewHolder(SmipleViewHolder holder, int position) {
        // A null entry leaves the recycled row showing whatever it was last bound to.
        IPConnnectionSearchBean ipConnnectionSearchBean = list.get(position);
        if (ipConnnectionSearchBean != null) {
            TextView name = (TextView) holder.getView(R.id.ip_search_adapter_layout_name);
            ImageView select = (ImageView) holder.getView(R.id.ip_search_adapter_layout_select);

            name.setText(ipConnnectionSearchBean.getSerialNo());
            if (nowSelectIndex == position) {
                select.setBackgroundResource(R.mipmap.check_select_true);
            } else {
                select.setBackgroundResource(R.mipmap.check_select_false);
            }

            // Example: with row 2 chosen, tapping row 2 sets -1 (none) and tapping row 4 sets 4;
            // either way every row is redrawn.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nowSelectIndex == position) {
                        nowSelectIndex = -1;
                    } else {
                        nowSelectIndex = position;
                    }
                    IPSearchAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.ip_search_adapter_layout;
    }

    interface ItemClick{

    }


}
