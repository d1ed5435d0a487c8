/*
 * Feeds a wheel its data: the item count, a view for each index (convertView may be reused), and
 * observers to notify when the data changes.
 */
package com.nd.sdp.star.view.widget.wheelView.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
