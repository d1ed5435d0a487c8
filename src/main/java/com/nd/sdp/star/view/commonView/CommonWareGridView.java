/*
 * A GridView that measures itself tall enough for all its rows, so it can sit inside another
 * scrolling view without scrolling on its own.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在列表中的网格: 按内容撑开高度, 不自己滚动
 */
public class CommonWareGridView extends GridView {

    public CommonWareGridView(Context context) {
        super(context);
    }

    public CommonWareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
        // fit. With AT_MOST, the grid takes the full height of its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
