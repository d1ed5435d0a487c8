/*
 * Smooth scroller that scrolls a vertical list until the target view's top edge, counting
 * decoration and margin, sits at the list's top padding.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FixLinearSmoothScroller extends LinearSmoothScroller {
    public FixLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // A layout that cannot scroll vertically gets no vertical move.
        if (!layoutManager.canScrollVertically()) {
            return 0;
        }
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        // 使用包含装饰的边界计算视图位置
        final int top = layoutManager.getDecoratedTop(view) - params.topMargin ;
        final int bottom = layoutManager.getDecoratedBottom(view) + params.bottomMargin ;
        final int viewHeight = bottom - top;
        final int start = layoutManager.getPaddingTop();
        // 目标区域与视图等高，使视图对齐到顶部
        final int end = start + viewHeight;
        return calculateDtToFit(top, bottom, start, end, snapPreference);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return null;
    }
}
