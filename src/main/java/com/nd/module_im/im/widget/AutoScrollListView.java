/*
 * A ListView that jumps to its last adapter item after certain layout passes. It counts child
 * views before and after super.onLayout and scrolls only when the layout changed and the count did
 * not grow.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class AutoScrollListView extends ListView
{

    private static final String TAG = "AutoScrollListView";

    private int mBeforeCount;
    private int mAfterCount;

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overload that accepts only a BaseAdapter and forwards it unchanged to ListView.setAdapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        onBefroreLayout(changed);

        super.onLayout(changed, l, t, r, b);

        onAfterLayout();
        // Example: a changed layout with 8 children before and 8 after scrolls to the end; 7
        // before and 8 after does not.
        adjustSize(changed);
    }

    private void onBefroreLayout(boolean change) {
        mBeforeCount = this.getChildCount();
    }

    private void onAfterLayout() {
        mAfterCount = this.getChildCount();
    }

    private void adjustSize(boolean change) {
        // 1. 发生了变化
        // 2. 用户的列表少了
        if (change && mBeforeCount >= mAfterCount) {
            // Posting defers setSelection until the current layout pass has finished.
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (getAdapter() != null) {
                        setSelection(getAdapter().getCount() - 1);
                    }
                }
            });
        }
    }
}
