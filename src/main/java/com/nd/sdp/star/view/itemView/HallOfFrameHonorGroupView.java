/*
 * Lays out one row of up to three hall-of-fame users. It inflates a group layout that holds three
 * HallOfFrameHonorItem children and hands each user to its item. Both constructors go through
 * initView, so the row works whether it is built in code or inflated from XML. The middle and
 * right items are looked up again on every setData call.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.HallOfFrameFanInfo;

/**
 * @title 榜上有名排行榜上的分组视图
 */
public class HallOfFrameHonorGroupView extends RelativeLayout{

    private Context mContext;
    /*左边的空视图*/
    private HallOfFrameHonorItem mItemLeft;
    /*右边的空视图*/
    private HallOfFrameHonorItem mItemRight;

    public HallOfFrameHonorGroupView(Context context) {
        super(context);
        initView(context);
    }

    public HallOfFrameHonorGroupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.hall_of_frame_honor_group, this, true);
        mItemLeft = (HallOfFrameHonorItem) findViewById(R.id.hall_item_left);
    }

    /*绑定数据*/
    public void setData(HallOfFrameFanInfo userLeft, HallOfFrameFanInfo userMiddle, HallOfFrameFanInfo userRight) {
        // The left user must be non-null, because HallOfFrameHonorItem.setData reads its fields
        // without a check.
        mItemLeft.setData(userLeft);
        // A null middle or right user hides that slot, so a reused group shows no earlier
        // content.
        HallOfFrameHonorItem itemMiddle = ((HallOfFrameHonorItem) findViewById(R.id.hall_item_middle));
        if (userMiddle != null) {
            itemMiddle.setData(userMiddle);
            itemMiddle.setVisibility(VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the slot's space in the layout, so the other items do
            // not move into it.
            itemMiddle.setVisibility(INVISIBLE);
        }
        HallOfFrameHonorItem itemRight = ((HallOfFrameHonorItem) findViewById(R.id.hall_item_right));
        if (userRight != null) {
            itemRight.setData(userRight);
            itemRight.setVisibility(VISIBLE);
        } else {
            itemRight.setVisibility(INVISIBLE);
        }
    }
}
