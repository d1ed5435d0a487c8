/*
 * Builds a city picker whose rows can be one of four kinds, each with its own layout: a text
 * header, a single GPS button, a row of up to three hot-city buttons, and a plain city entry. Each
 * row is a SelectLocationItem pairing a view type with its data. getView inflates by type, caches
 * child views in a SelectLocationViewHolder tag, and binds the data. Clicks go to the listener
 * passed in, which can read the DistrictNewItem stored in the clicked view's tag; init fills the
 * list with normal rows only.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.DistrictNewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表Item
 */
public class SelectLocationAdapter2 extends BaseAdapter {

    /**
     * 当前城市View类型
     */
    private static final int TYPE_HEAD = 0;
    /**
     * Row with one button; it reuses the hot-city layout with the second and third buttons hidden.
     */
    private static final int TYPE_GPS = 1;

    /**
     * 热门城市 View 类型
     */
    private static final int TYPE_HOT = 2;

    /**
     * 城市列表View类型
     */
    private static final int TYPE_NORMAL = 3;

    private LayoutInflater inflater;

    /**
     * 列表项数据
     */
    private List<SelectLocationItem> list = new ArrayList<>();
    /**
     * Shared by every clickable button and entry; for hot and normal rows the clicked view's tag
     * carries the chosen item.
     */
    private View.OnClickListener listener;

    public SelectLocationAdapter2(Context context, View.OnClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * 初始化数据
     *
     * @param cities 所有城市列表
     */
    public void init(DistrictNewItem[] cities) {
        // Replaces rather than appends: earlier rows are dropped before the new cities are
        // wrapped.
        list.clear();
        for (DistrictNewItem s : cities) {
            list.add(new SelectLocationItem(TYPE_NORMAL, s));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Types run from 0 to TYPE_NORMAL, so the count is TYPE_NORMAL + 1 = 4; ListView needs
        // each getItemViewType value below this count to keep separate recycle pools.
        return TYPE_NORMAL + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).viewType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapped data, whose type depends on the row: a DistrictNewItem for normal
        // rows, a list of them for hot rows.
        return list.get(position).data;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView comes from the pool for this row's type, so its tag can be cast
        // to the holder without checks.
        View v = convertView;
        SelectLocationViewHolder viewHolder;
        Object item = getItem(position);

        switch (getItemViewType(position)) {
            case TYPE_HEAD:
                if (v == null) {
                    v = inflater.inflate(R.layout.select_location_item_head, parent, false);
                    viewHolder = new SelectLocationViewHolder();
                    viewHolder.firstView = (TextView) v.findViewById(R.id.select_location_item_head);
                    v.setTag(viewHolder);
                } else {
                    viewHolder = (SelectLocationViewHolder) v.getTag();
                }
                viewHolder.firstView.setText(item.toString());
                break;

            case TYPE_GPS:
                if (v == null) {
                    v = inflater.inflate(R.layout.select_location_item_hot, parent, false);
                    viewHolder = new SelectLocationViewHolder();
                    viewHolder.firstView = (Button) v.findViewById(R.id.select_location_item_hot_1);
                    // Only the first button gets the listener; the other two stay hidden for as
                    // long as this view is reused as a GPS row.
                    viewHolder.firstView.setOnClickListener(listener);
                    viewHolder.secondView = (Button) v.findViewById(R.id.select_location_item_hot_2);
                    viewHolder.secondView.setVisibility(View.INVISIBLE);
                    viewHolder.thirdView = (Button) v.findViewById(R.id.select_location_item_hot_3);
                    viewHolder.thirdView.setVisibility(View.INVISIBLE);
                    v.setTag(viewHolder);
                } else {
                    viewHolder = (SelectLocationViewHolder) v.getTag();
                }
                // String.valueOf prints "null" for null data instead of throwing, unlike the
                // header's toString.
                viewHolder.firstView.setText(String.valueOf(item));
                break;

            case TYPE_HOT:
                if (v == null) {
                    v = inflater.inflate(R.layout.select_location_item_hot, parent, false);
                    viewHolder = new SelectLocationViewHolder();
                    viewHolder.firstView = (Button) v.findViewById(R.id.select_location_item_hot_1);
                    viewHolder.firstView.setOnClickListener(listener);
                    viewHolder.secondView = (Button) v.findViewById(R.id.select_location_item_hot_2);
                    viewHolder.secondView.setOnClickListener(listener);
                    viewHolder.thirdView = (Button) v.findViewById(R.id.select_location_item_hot_3);
                    viewHolder.thirdView.setOnClickListener(listener);
                    v.setTag(viewHolder);
                } else {
                    viewHolder = (SelectLocationViewHolder) v.getTag();
                }

                // Hot rows carry a list of cities; it must hold at least one, since get(0) is
                // called unchecked.
                List<DistrictNewItem> citys = (List) item;
                viewHolder.firstView.setText(citys.get(0).getName());
                viewHolder.firstView.setTag(citys.get(0));
                // Visibility is set both ways because a recycled row may come from a longer or
                // shorter list; a two-city list shows buttons 1 and 2 and hides 3.
                if (citys.size() >= 2) {
                    viewHolder.secondView.setText(citys.get(1).getName());
                    viewHolder.secondView.setTag(citys.get(1));
                    viewHolder.secondView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.secondView.setVisibility(View.INVISIBLE);
                }
                if (citys.size() >= 3) {
                    viewHolder.thirdView.setText(citys.get(2).getName());
                    viewHolder.thirdView.setTag(citys.get(2));
                    viewHolder.thirdView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.thirdView.setVisibility(View.INVISIBLE);
                }
                break;

            case TYPE_NORMAL:
                if (v == null) {
                    v = inflater.inflate(R.layout.select_location_item_normal, parent, false);
                    viewHolder = new SelectLocationViewHolder();
                    viewHolder.firstView = (TextView) v.findViewById(R.id.select_location_item_normal);
                    viewHolder.firstView.setOnClickListener(listener);
                    v.setTag(viewHolder);
                } else {
                    viewHolder = (SelectLocationViewHolder) v.getTag();
                }
                viewHolder.firstView.setText(((DistrictNewItem) item).getName());
                // The item itself is the tag, so the click listener can tell which city was
                // chosen.
                viewHolder.firstView.setTag(item);
                break;
        }

        return v;
    }

    /**
     * Pairs a row's view type with its payload so one list can hold mixed rows.
     */
    private static class SelectLocationItem {
        int viewType;
        Object data;

        public SelectLocationItem(int viewType, Object data) {
            super();
            this.viewType = viewType;
            this.data = data;
        }

    }


    /**
     * Holds up to three views per row; normal and header rows use firstView only.
     */
    private static class SelectLocationViewHolder {
        TextView firstView;
        TextView secondView;
        TextView thirdView;

    }
}
