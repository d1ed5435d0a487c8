/*
 * Draws a separator line under every row whose adapter position is at least a start position.
 * getItemOffsets reserves the line's height below each such row and onDraw paints into that gap,
 * so both must keep the same position test.
 */
package com.nd.module_im.common.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * A thin line under each row from a given position on, indented by leftDp on the left (to start
 * after the avatar).
 */
public class CompatItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mStartPosition;
    private final int mLeft;
    private final int mHeight;

    public CompatItemDecoration(Resources resources, int startPosition, int leftDp) {
        mStartPosition = startPosition;
        // leftDp is turned into pixels once, at construction.
        mLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, resources.getDisplayMetrics());
        // Half a dp truncates to 0 px at density 1 (0.5 cast to int), so the height is kept at one
        // pixel or more.
        mHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, resources.getDisplayMetrics()));
        mPaint.setColor(0xFFDDDDDD);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports position -1 (RecyclerView.NO_POSITION), which is below any
        // start of 0 or more, so it gets no space.
        outRect.set(0, 0, 0, parent.getChildAdapterPosition(view) >= mStartPosition ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= mStartPosition) {
                // The line runs from the left indent to the parent's full width, ignoring padding,
                // right under the child's bottom edge.
                c.drawRect(mLeft, child.getBottom(), parent.getWidth(), child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
