/*
 * Single-column picker over a String array built from an inflated layout holding a WheelView.
 * setOptions wraps the array in OptionsAdapter and selects the initial item. The adapter colors
 * the row that matches the wheel's current item darker than the others. When a drag ends, the
 * scroll listener fires refresh, which makes the wheel rebuild its rows so the highlight follows
 * the selection.
 */
package com.nd.sdp.star.view.widget.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.widget.wheelView.adapters.ArrayWheelAdapter;

/**
 * 滚轮选择器, 从字符串数组中选择一项; 选中项高亮显示
 */
public class StarAppSelectWheelPicker extends LinearLayout {
    /**
     * Default text size for the options; values are passed to TextView.setTextSize, which reads
     * them as sp.
     */
    private static final int DEF_TEXT_SIZE = 21;
    private static final int DEF_COLOR = 0x33000000;
    private static final int CUR_COLOR = 0xDD000000;

    private final WheelView mWvOptions;
    private OptionsAdapter mOptionsAdapter;
    /**
     * Kept so that an adapter created later by setOptions gets the size already set.
     */
    private int mTextSize = DEF_TEXT_SIZE;

    public StarAppSelectWheelPicker(Context context) {
        this(context, null);
    }

    public StarAppSelectWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_select_wheel_picker, this, true);
        mWvOptions = (WheelView) findViewById(R.id.wv_options);
        // Three visible rows: the selected one and one on each side, without wrapping past either
        // end.
        mWvOptions.setVisibleItems(3);
        mWvOptions.setCyclic(false);
        mWvOptions.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (mOptionsAdapter != null) {
                    // notifyDataChangedEvent reaches the wheel's data observer, which rebuilds the
                    // rows and recolors them against the final current item.
                    mOptionsAdapter.refresh();
                }
            }
        });
    }

    /**
     * @param options 可选项
     * @param curItem 初始选中项
     */
    public void setOptions(String[] options, int curItem) {
        mOptionsAdapter = new OptionsAdapter(getContext(), options);
        mOptionsAdapter.setTextSize(mTextSize);
        // The adapter is set before the index, because setCurrentItem reads the item count from
        // the adapter.
        mWvOptions.setViewAdapter(mOptionsAdapter);
        // With a non-cyclic wheel an out-of-range curItem is ignored, so the wheel keeps the index
        // it already had.
        mWvOptions.setCurrentItem(curItem);
    }

    public void setItemHeight(int height) {
        mWvOptions.setItemHeight(height);
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
        if (mOptionsAdapter != null) {
            mOptionsAdapter.setTextSize(textSize);
            // The size only reaches rows made after this, so refresh rebuilds them.
            mOptionsAdapter.refresh();
        }
    }

    /**
     * setOptions之后才有值
     */
    public String getCurItemString() {
        return mOptionsAdapter.getCurItemString(mWvOptions.getCurrentItem());
    }

    private class OptionsAdapter extends ArrayWheelAdapter<String> {

        OptionsAdapter(Context context, String[] items) {
            super(context, items);
            // Every row starts in the light color; getItem then darkens only the current one.
            setTextColor(DEF_COLOR);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The base class builds a plain TextView and sets its text, color and size, then this
            // override changes its color.
            View view = super.getItem(index, cachedView, parent);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(index == mWvOptions.getCurrentItem() ? CUR_COLOR : DEF_COLOR);
            }
            return view;
        }

        String getCurItemString(int index) {
            // Uses getCurItemText, which by default gives the same text as the row.
            return getCurItemText(index).toString();
        }

        void refresh() {
            notifyDataChangedEvent();
        }
    }
}
