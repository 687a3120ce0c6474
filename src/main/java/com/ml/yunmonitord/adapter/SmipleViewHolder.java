/*
 * Wraps a RecyclerView row and caches each child view it looks up by id, so repeated binds skip
 * findViewById.
 */
package com.ml.yunmonitord.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A row that looks its views up once.
 */
public class SmipleViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SmipleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // An id absent from the row gives null, and a null entry reads as missing, so that
            // lookup repeats on each call.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getConvertView() {
        return itemView;
    }
}
