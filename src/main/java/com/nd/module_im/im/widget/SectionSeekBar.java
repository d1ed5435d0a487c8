/*
 * A labelled seek bar that snaps to a fixed set of evenly spaced stops, used to pick a font size
 * level. setData builds one label per entry, maps each entry to a progress stop on a 0 to 1200
 * scale and installs the touch listener. While the user drags, onProgressChanged only records the
 * nearest stop; onStopTrackingTouch moves the thumb there and reports the matching entry.
 * mSections and mData share indexes, so index i in one names the same entry in the other.
 * setSelectedData reads mSections, so it only has effect after setData.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.FontPref;

import java.util.ArrayList;
import java.util.List;

public class SectionSeekBar extends LinearLayout {

    private static final int MAX_PROGRESS = 1200;
    private Context mContext;
    private ArrayList<SectionData> mData = new ArrayList<SectionData>();
    private LinearLayout mTextContainer;
    private LinearLayout mBgContainer;
    private SeekBar mSeekBar;
    private OnSelectChangeListener mListener;
    private ArrayList<Integer> mSections = new ArrayList<Integer>();
    /**
     * Nearest stop to the last user-driven progress; it is also the value applied on release and
     * by setSelectedData.
     */
    private int reAdjustProgress = 0;
    private RelativeLayout rlBottomContainer;

    public SectionSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.chat_section_seek_bar, this);
        mTextContainer = (LinearLayout) findViewById(R.id.ll_section_seekbar_text);
        mBgContainer = (LinearLayout) findViewById(R.id.ll_section_seekbar_bg);
        rlBottomContainer = (RelativeLayout) findViewById(R.id.rl_section_bottom);
        mSeekBar = (SeekBar) findViewById(R.id.sb_section_seekbar);
    }

    public void setOnSelectedChangeListener(OnSelectChangeListener listener) {
        mListener = listener;
    }

    /**
     * With fewer than two entries the labels are cleared, but no stops, padding, background or
     * listener are set.
     */
    public void setData(List<SectionData> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mTextContainer.removeAllViews();
        final int size = mData.size();
        //这里做了最少的限制
        if (size >= 2) {
            //如果有多段，max值改成1200必须的
            mSeekBar.setMax(1200);
            // Stops from any earlier call are dropped before new ones are added by index.
            mSections.clear();
            //计算每段的值
            int oneSectionSize = 1200 / (size - 1);
            //将每段名词加入
            for (int i = 0; i < size; i++) {
                SectionData fontData = mData.get(i);
                // A null entry gets no label but still receives a stop, so the number of labels
                // and the number of stops can differ.
                if (fontData != null) {
                    //根据给的字号名称进行显示对应的字号效果
                    TextView tx = new TextView(mContext);
                    LinearLayout.LayoutParams lp = (LayoutParams) tx.getLayoutParams();
                    if (lp == null) {
                        lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    }
                    lp.weight = 1;
                    tx.setLayoutParams(lp);
                    tx.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    tx.setText(fontData.mName);

                    // Each label is drawn at the pixel size FontPref gives for that entry's value,
                    // so the label previews its own size.
                    tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontPref.getSizeByLevel(mContext, fontData.mValue, R.styleable
                            .FontSize_font_medium));
                    mTextContainer.setGravity(Gravity.BOTTOM);
                    mTextContainer.addView(tx);
                    mTextContainer.setWeightSum(size);
                }
                //记录每段对应的进度值
                if (i != (size - 1)) {
                    // Stops step by 1200 / (size - 1), rounded down, and the last stop is forced
                    // to 1200. With 8 entries the step is 1200 / 7 = 171, giving 0, 171, and so on
                    // up to 1026, and then 1200.
                    mSections.add(i, oneSectionSize * i);
                } else {
                    mSections.add(i, 1200);
                }
            }
            //获得由于文字长短让文字宽度大于 Seekbar的宽度
            mTextContainer.measure(View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View
                    .MeasureSpec.AT_MOST));
            //控制Seekbar的左右边界留出字体宽度的一半
            int measuredWidth = mTextContainer.getMeasuredWidth();
            // The bar and its tick background are padded on each side by the measured label row
            // width divided by the entry count, so their stops stay aligned. A zero width leaves
            // the padding unchanged.
            if (measuredWidth != 0) {
                int half = measuredWidth / size;
                //seekbar左右两边留白
                mSeekBar.setPadding(half, 0, half, 0);
                mBgContainer.setPadding(half, 0, half, 0);
            }
            // The tick background gets one segment per gap between stops, which is size - 1.
            mBgContainer.addView(new SectionSeekBarBgDrawable(mContext, size - 1));

            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Only user drags pick a stop. Values at or beyond the end stops snap to them;
                    // otherwise the closer neighbour wins and a tie goes to the right. With stops
                    // 0, 400, 800 and 1200, progress 500 gives 400 and progress 600 gives 800.
                    if (fromUser) {
                        for (int i = 0; i < mSections.size(); i++) {
                            if ((i == 0) && (progress <= mSections.get(i))) {
                                reAdjustProgress = mSections.get(i);
                            } else if ((i == (mSections.size() - 1)) && (progress >= mSections.get(i))) {
                                reAdjustProgress = mSections.get(i);
                            } else if (progress > mSections.get(i) && progress < mSections.get(i + 1)) {
                                int leftHalfLen = progress - mSections.get(i);
                                int rightHaflLen = mSections.get(i + 1) - progress;
                                if (leftHalfLen < rightHaflLen) {
                                    reAdjustProgress = mSections.get(i);
                                } else {
                                    reAdjustProgress = mSections.get(i + 1);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    //松手的时候让Seekbar重新定位到规定位置
                    seekBar.setProgress(reAdjustProgress);
                    //找到相应的字体样式，显示该种字体
                    if (mListener != null) {
                        // The snapped value is looked up in mSections to find the index of the
                        // entry reported to the listener.
                        int index = mSections.indexOf(reAdjustProgress);
                        if (index >= 0 && index < mData.size()) {
                            mListener.onSelectChanged(mData.get(index));
                        }
                    }
                }
            });

        }
    }

    /**
     * Scans every entry, and the last one whose value equals fontStyle sets the stop. With no
     * match the thumb returns to whatever reAdjustProgress already held.
     */
    public void setSelectedData(int fontStyle) {
        int position = 0;
        int index;
        for (index = 0; index < mData.size(); index++) {
            if (mData.get(index).mValue == fontStyle) {
                //首字号样式位置
                if (index >= 0 && index < mSections.size()) {
                    position = mSections.get(index);
                    reAdjustProgress = position;
                }
            }
        }
        mSeekBar.setProgress(reAdjustProgress);
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(SectionData data);
    }

    //画出分段选择Seekbar的背景图
    public static class SectionSeekBarBgDrawable extends View {

        /**
         * Number of segments. setData passes size - 1, which is at least 1 there, so the division
         * in onDraw has a non-zero divisor.
         */
        private int mCount;
        private Paint mPaint;

        public SectionSeekBarBgDrawable(Context context, int count) {
            super(context);
            mCount = count;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(getResources().getColor(R.color.black));
            mPaint.setStrokeWidth(1.5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            // Ticks span the middle half of the height. The first tick sits at x = 1 and the last
            // at w - 2 so the stroke stays inside the view. With w = 300 and 3 segments, ticks
            // fall at 1, 101, 201 and 298, joined by a line at h / 2.
            int strideW = w / mCount;
            //每段的竖线
            for (int i = 0; i < mCount; i++) {
                canvas.drawLine(strideW * i + 1, h * 3 / 4, strideW * i + 1, h / 4, mPaint);
            }
            //最后一段的竖线
            canvas.drawLine(w - 2, h * 3 / 4, w - 2, h / 4, mPaint);
            //横线
            canvas.drawLine(0, h / 2, w - 1, h / 2, mPaint);
            canvas.restore();
        }

    }


    public static class SectionData {
        public String mName;
        public int mValue;

        public SectionData(String name, int value) {
            mName = name;
            mValue = value;
        }

    }

    /**
     * Clears the listener and context references. setData reads mContext, so call setData only
     * before release.
     */
    public void release() {
        mListener = null;
        mContext = null;
    }
}
