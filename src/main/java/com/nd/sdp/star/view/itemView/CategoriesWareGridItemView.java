/*
 * Wraps a grid of wares inflated from a layout. The owner supplies the adapter and the item click
 * listener through setAdapter, which also sets the grid's selector and spacing.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.view.commonView.CommonWareGridView;

/**
 * Categories ware container view
 */
public class CategoriesWareGridItemView extends RelativeLayout {

    private Context mContext;

    public CategoriesWareGridItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.categories_ware_gridview, this, true);
    }

    /**
     * Each call looks up the grid by id and sets the listener before the adapter. Spacing is given
     * in dp and converted to pixels for the current display: 8 across and 16 down.
     */
    public void setAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        CommonWareGridView gridView = (CommonWareGridView) findViewById(R.id.gv_commodity);
        gridView.setSelector(new ColorDrawable(0)); //don't show button selector
        gridView.setOnItemClickListener(listener);
        gridView.setAdapter(adapter);
        gridView.setHorizontalSpacing(DisplayUtil.dip2px(mContext, 8));
        gridView.setVerticalSpacing(DisplayUtil.dip2px(mContext, 16));
    }
}
