/*
 * Wraps a three-row, non-cyclic WheelView that lets the user pick one string from an array and
 * reports the pick by index or by text. setOptions installs an OptionsAdapter and the start
 * position. When a scroll finishes, the listener stores the wheel's position in mCurItemValue and
 * asks the adapter to redraw. The adapter reads that same field to draw the chosen row darker than
 * the rest. setOptions must run before getCurItemString, which reads through the adapter.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.widget.wheelView.OnWheelScrollListener;
import com.nd.sdp.star.view.widget.wheelView.WheelView;
import com.nd.sdp.star.view.widget.wheelView.adapters.ArrayWheelAdapter;

/**
 * 滚轮选择器，可以选择数组内容
 *
 */
public class SendFlowerWheelView extends LinearLayout {
    //滚轮控件
    private WheelView mWvOptions;
    //当前选中项
    private int mCurItemValue = 0;

    private Context mContext;

    private OptionsAdapter mOptionsAdapter;

    private static final int TEXT_SIZE = 21;

    /**
     * These are ARGB colors: unselected rows are black at alpha 0x33 and the selected row is black
     * at alpha 0xDD.
     */
    private static final int DEF_COLOR = 0x33000000;

    private static final int CUR_COLOR = 0xDD000000;

    public SendFlowerWheelView(Context context) {
        this(context, null);
    }

    public SendFlowerWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.common_select_wheel_picker, this, true);
        mWvOptions = (WheelView) findViewById(R.id.wv_options);
        mWvOptions.setVisibleItems(3);
        mWvOptions.setCyclic(false);
        mWvOptions.addScrollingListener(mOnWheelScrollListener);

    }

    public void setOptions(String[] options, int curItem) {
        // The index is stored before the adapter is built, so its rows compare against the new
        // value. curItem is not range-checked here.
        mCurItemValue = curItem;

        mOptionsAdapter = new OptionsAdapter(mContext, options, curItem);
        mWvOptions.setViewAdapter(mOptionsAdapter);
        mWvOptions.setCurrentItem(mCurItemValue);
    }

    private OnWheelScrollListener mOnWheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The settled position is read into mCurItemValue and then the rows are refreshed. As
            // a result, the dark row moves to the new pick only once scrolling stops.
            mCurItemValue = wheel.getCurrentItem();
            mWvOptions.setCurrentItem(mCurItemValue);
            if (mOptionsAdapter != null)
                mOptionsAdapter.refresh();
        }
    };

    private class OptionsAdapter extends ArrayWheelAdapter<String> {

        /**
         * Index of the row most recently passed to getItem; configureTextView compares it with
         * mCurItemValue.
         */
        int itemIndex;

        public OptionsAdapter(Context context, String[] items, int curItem) {
            super(context, items);
            // This writes the outer mCurItemValue, the same value setOptions has just stored.
            mCurItemValue = curItem;
            setTextSize(TEXT_SIZE);
            setTextColor(DEF_COLOR);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (itemIndex == mCurItemValue) {
                view.setTextColor(CUR_COLOR);
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {

            View view = super.getItem(index, cachedView, parent);
            itemIndex = index;

            // A color is set in both branches, so each row's color depends only on whether its
            // index equals mCurItemValue.
            if (itemIndex == mCurItemValue) {
                ((TextView) view).setTextColor(CUR_COLOR);
            } else {
                ((TextView) view).setTextColor(DEF_COLOR);
            }

            return view;
        }

        public void refresh() {
            notifyDataChangedEvent();
        }
    }

    public int getCurItemPosition() {
        return mCurItemValue;
    }

    public String getCurItemString() {
        // This throws NullPointerException if setOptions was never called, since mOptionsAdapter
        // is still null.
        return mOptionsAdapter.getItemText(mCurItemValue).toString();
    }
}
