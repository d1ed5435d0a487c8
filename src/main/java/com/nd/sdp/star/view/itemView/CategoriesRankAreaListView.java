/*
 * Builds a titled vertical group of area ranking cards. setData clears the container and sets the
 * title from the area name plus a fixed suffix string. It then adds one CategoriesRankAreaItemView
 * per entry in the area's rank array, in array order.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.CategoriesAllRankAreaData;
import com.nd.sdp.star.model.domain.CategoriesAllRankAreaItem;

import java.util.Arrays;
import java.util.List;

public class CategoriesRankAreaListView extends LinearLayout {
    private Context mContext;
    private TextView mtvTittle;
    private LinearLayout mllList;

    public CategoriesRankAreaListView(Context context) {
        super(context);
        initView(context);
    }

    public CategoriesRankAreaListView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    /**
     * Shared by both constructors; inflates the layout into this view and caches the title and the
     * list container.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.categories_rank_area_list_view, this, true);
        mtvTittle = (TextView) findViewById(R.id.tv_area_list_title);
        mllList = (LinearLayout) findViewById(R.id.ll_area_list);
    }

    public void setData(CategoriesAllRankAreaData areaData) {
        // Clearing first makes each call replace the previous cards instead of appending to them.
        mllList.removeAllViews();

        final List<CategoriesAllRankAreaItem> listItem = Arrays.asList(areaData.getAreaRankList());
        // An empty list hides this view, but the method carries on: the title is still set and the
        // loop adds nothing.
        if (null == listItem || listItem.isEmpty()) {
            this.setVisibility(GONE);
        }

        mtvTittle.setText(areaData.getAreaName() + getResources().getString(R.string.categories_list_suffix));
        int iListSize = listItem.size();

        for (int index = 0; index < iListSize; ++index) {
            // Each card is built with the context stored at init, so its click can start an
            // Activity when that context is one.
            CategoriesRankAreaItemView itemView = new CategoriesRankAreaItemView(mContext);
            itemView.setData(listItem.get(index));
            mllList.addView(itemView);
        }
    }
}
