/*
 * Draws a separator line under the rows whose adapter position falls in a half-open range.
 * getItemOffsets reserves the space under those rows and onDraw fills it; both go through hasLine,
 * so they always agree.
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
 * A thin line under the rows of a range of positions (all rows when no range is given).
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mStart;
    private final int mEnd;
    private final int mHeight;

    public SimpleDividerItemDecoration(Resources resources) {
        // 0 to Integer.MAX_VALUE covers every real position, so every row gets a line.
        this(resources, 0, Integer.MAX_VALUE);
    }

    public SimpleDividerItemDecoration(Resources resources, int start) {
        this(resources, start, Integer.MAX_VALUE);
    }

    /**
     * Lines under the rows start (inclusive) to end (exclusive).
     */
    public SimpleDividerItemDecoration(Resources resources, int start, int end) {
        mStart = start;
        mEnd = end;
        // Half a dp truncates to 0 px at density 1, hence the floor of one pixel.
        mHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, resources.getDisplayMetrics()));
        mPaint.setColor(0xFFDDDDDD);
    }

    private boolean hasLine(int position) {
        // end is exclusive: with start 2 and end 5, rows 2, 3 and 4 get lines. A detached view's
        // position of -1 never does unless start is negative.
        return position >= mStart && position < mEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(parent.getChildAdapterPosition(view)) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(parent.getChildAdapterPosition(child))) {
                // Unlike CompatItemDecoration, the line is kept inside the parent's left and right
                // padding instead of running to the full width.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
