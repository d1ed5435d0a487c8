/*
 * One list row holding two product cards side by side. The constructor inflates the row layout,
 * and setData binds the left product to the left card and the right product to the right card. The
 * left card is always bound, while a null right product hides the right card with INVISIBLE, which
 * keeps its space in the row.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.ProductInfo;

/**
 * @title 平台商城Item视图
 */
public class JayMallListItemView extends LinearLayout{

    /*上下文*/
    private Context mContext;

    public JayMallListItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.jay_mall_list_item, this, true);
    }

    /**
     * 将数据放到item中显示
     * @param L_commodity
     * @param R_commodity
     */
    public void setData(ProductInfo L_commodity, ProductInfo R_commodity){

        ((JayMallCommodityItemView)findViewById(R.id.view_commodity_left)).setData(L_commodity);
        if (R_commodity == null) {
            findViewById(R.id.view_commodity_right).setVisibility(View.INVISIBLE);
        } else {
            // Visibility is restored before binding, because a reused row may have been hidden by
            // an earlier call.
            findViewById(R.id.view_commodity_right).setVisibility(VISIBLE);
            ((JayMallCommodityItemView)findViewById(R.id.view_commodity_right)).setData(R_commodity);
        }

    }
}
