/*
 * Backs the province/city/county drop-down list. It keeps a replaceable list of districts and
 * draws each one as a plain TextView. One position is remembered as selected and drawn in the
 * highlight colour. Loading a new list always clears the selection, so callers set it again after
 * calling addItems.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.sdp.star.model.domain.DistrictNewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区下拉列表(省/市/县)的适配器; 选中项高亮
 */
public class ListPopupAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = 0xFFDC487F;
    private static final int NORMAL_COLOR = 0xFF333333;

    private final Context mContext;
    private final List<DistrictNewItem> mItems = new ArrayList<DistrictNewItem>();
    /**
     * Index of the highlighted row; -1, or any index outside the list, highlights nothing.
     */
    private int mSelected = -1;

    public ListPopupAdapter(Context context) {
        mContext = context;
    }

    /**
     * 用新的地区列表替换原有内容, 并清除选中项
     */
    public void addItems(DistrictNewItem[] items) {
        mItems.clear();
        if (items != null) {
            for (DistrictNewItem item : items) {
                mItems.add(item);
            }
        }
        // Reset because an old index would point at an unrelated district in the new list.
        mSelected = -1;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        // No bounds check: an out-of-range value simply matches no row in getView.
        mSelected = position;
        notifyDataSetChanged();
    }

    /**
     * @return 与item同一地区编码的项的位置, 没有时为-1
     */
    public int getPosition(DistrictNewItem item) {
        // Linear search by district code, not by identity, so an equal district from another
        // source is still found.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getCode() == item.getCode()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The district code serves as the row id.
        return mItems.get(position).getCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only when it is a TextView, and otherwise builds a new one.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 12dp converted to pixels; at density 2.0 this gives 24px on every side.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(mItems.get(position).getName());
        tv.setTextColor(position == mSelected ? SELECTED_COLOR : NORMAL_COLOR);
        return tv;
    }
}
