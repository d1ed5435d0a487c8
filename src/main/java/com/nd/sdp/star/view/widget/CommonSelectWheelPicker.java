/*
 * A single-column, non-cyclic wheel selector that shows three rows. setOptions creates an
 * OptionsAdapter and positions the wheel. The selected index lives in mCurItemValue, which the
 * scroll listener updates when scrolling stops; the adapter is then refreshed so the selected row
 * can be drawn black and the others gray. getCurItemPosition and getCurItemString read that index,
 * so during a scroll they still return the previous choice.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;

/**
 * 滚动选择器：
 */

public class CommonSelectWheelPicker extends LinearLayout {

    private OptionsAdapter mOptionsAdapter;

    /**
     * Read only when an adapter is constructed, so setTextSize affects only options set afterward.
     */
    private int mTextSize = 18;
    private static final int CUR_COLOR = Color.BLACK;
    private static final int DEF_COLOR = 0xFFA4A4A4;

    private int mCurItemValue = 0;

    private com.nd.sdp.star.view.widget.wheelView.WheelView mWvOptions;

    private Context mContext;

    public CommonSelectWheelPicker(Context context) {
        this(context, null);
    }

    public CommonSelectWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.common_select_wheel_picker, this, true);

        mWvOptions = (com.nd.sdp.star.view.widget.wheelView.WheelView) findViewById(R.id.wv_options);

        mWvOptions.setVisibleItems(3);
        mWvOptions.setCyclic(false);
        mWvOptions.addScrollingListener(mOnWheelScrollListener);
    }

    public void setTextSize(int iTextSize){
        mTextSize = iTextSize;
    }

    public void setOptions(String[] options, int curItemValue) {
        mCurItemValue = curItemValue;

        mOptionsAdapter = new OptionsAdapter(mContext, options, curItemValue);
        mWvOptions.setViewAdapter(mOptionsAdapter);

        mWvOptions.setCurrentItem(mCurItemValue);
    }

    public int getCurItemPosition(){
        return mCurItemValue;
    }

    public String getCurItemString(){
        // Requires setOptions to have run first, because mOptionsAdapter is null before that.
        return mOptionsAdapter.getItemText(mCurItemValue).toString();
    }

    private class OptionsAdapter extends com.nd.sdp.star.view.widget.wheelView.adapters.ArrayWheelAdapter<String> {
        /**
         * The index of the row most recently built by getItem; configureTextView compares it with
         * the selection.
         */
        int lastIndex;

        public OptionsAdapter(Context context, String[] items, int iCurItem) {
            super(context, items);

            mCurItemValue = iCurItem;

            setTextSize(mTextSize);
            // 设置默认颜色为灰色
            setTextColor(DEF_COLOR);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);

            if (lastIndex == mCurItemValue) {
                view.setTextColor(CUR_COLOR);
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View currView = super.getItem(index, cachedView, parent);
            // The colour is set after super.getItem returns, so this choice is the final colour
            // whatever configureTextView applied.
            lastIndex = index;
            if (lastIndex == mCurItemValue) {
                ((TextView) currView).setTextColor(CUR_COLOR);
            } else {
                ((TextView) currView).setTextColor(DEF_COLOR);
            }

            return currView;
        }

        public void refreshAdapter(){
            notifyDataChangedEvent();
        }
    }

    private com.nd.sdp.star.view.widget.wheelView.OnWheelScrollListener mOnWheelScrollListener = new com.nd.sdp.star.view.widget.wheelView.OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(com.nd.sdp.star.view.widget.wheelView.WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(com.nd.sdp.star.view.widget.wheelView.WheelView wheel) {
            // The wheel's position is read only once scrolling ends, so mCurItemValue points at
            // the settled item; setCurrentItem then re-applies it to the wheel.
            mCurItemValue = wheel.getCurrentItem();
            mWvOptions.setCurrentItem(mCurItemValue);

            if(mOptionsAdapter != null){
                // Fires the adapter's data-changed event so the wheel can redraw its rows against
                // the new mCurItemValue.
                mOptionsAdapter.refreshAdapter();
            }
        }
    };
}
