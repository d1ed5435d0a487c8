/*
 * Bar-chart column for one fan grade, inflated from a fixed layout and configured from XML
 * attributes at construction. init reads a bar type and a bar height from the view's styleable
 * attributes. setBarImg then maps the type to a medal image and size, title text, bar image and
 * size, and a minimum-level label. The class has no public methods, so callers cannot change these
 * after construction.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.DisplayUtil;

public class GradeHistogramView extends RelativeLayout {

    private ImageView mFansMedal;
    private ImageView barImg;
    private TextView mFansTitle;
    private TextView mMinLevel;

    public GradeHistogramView(Context context) {
        super(context);
        init(context,null);
    }

    public GradeHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.grade_detail_histogram,this);
        mFansMedal = (ImageView)findViewById(R.id.grade_fans_medal);
        mFansTitle = (TextView)findViewById(R.id.grade__fans);
        mMinLevel = (TextView)findViewById(R.id.grade_fans_lv);
        barImg = (ImageView)findViewById(R.id.grade_histogram_lv);
        // With the one-argument constructor attrs is null, so both reads fall back to their
        // default of 0.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.GradeHistogramView);
        // Index 0 holds the bar type that setBarImg switches on.
        int barType = ta.getInteger(0,0);
        // getLayoutDimension also accepts match_parent and wrap_content, which come back as their
        // negative constants.
        int barHeight = ta.getLayoutDimension(1,0);
        barImg.getLayoutParams().height = barHeight;
        setBarImg(barType);
        // The array is recycled only after the last read, because a recycled TypedArray must not
        // be read again.
        ta.recycle();
    }

    /**
     * Types 1 to 5 give ever taller bars of 15, 29, 45, 60 and 75 dp. Any other value, including
     * the default 0, renders the same as type 1. Each branch builds fresh
     * LinearLayout.LayoutParams from dp values through DisplayUtil.dip2px.
     */
    private void setBarImg(int bar){
        switch (bar){
            case 1:
                mFansMedal.setImageResource(R.drawable.grade_fans_1);
                mFansMedal.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),30),DisplayUtil.dip2px(getContext(),30)));
                mFansTitle.setText(R.string.grade_fans_name_1);
                barImg.setImageResource(R.drawable.grade_histogram_1);
                barImg.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),20),DisplayUtil.dip2px(getContext(),15)));
                mMinLevel.setText("Lv.4");
                break;
            case 2:
                mFansMedal.setImageResource(R.drawable.grade_fans_2);
                mFansMedal.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),30),DisplayUtil.dip2px(getContext(),30)));
                mFansTitle.setText(R.string.grade_fans_name_3);
                barImg.setImageResource(R.drawable.grade_histogram_2);
                barImg.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),21),DisplayUtil.dip2px(getContext(),29)));
                mMinLevel.setText("Lv.16");
                break;
            case 3:
                mFansMedal.setImageResource(R.drawable.grade_fans_6);
                mFansMedal.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),30),DisplayUtil.dip2px(getContext(),30)));
                mFansTitle.setText(R.string.grade_fans_name_4);
                barImg.setImageResource(R.drawable.grade_histogram_3);
                barImg.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),20),DisplayUtil.dip2px(getContext(),45)));
                mMinLevel.setText("Lv.31");
                break;
            // For example, type 4 gives a 35 by 35 dp medal, a 20 by 60 dp bar and the label
            // Lv.61. Types 4 and 5 use the 35 dp medal; the other types use 30 dp.
            case 4:
                mFansMedal.setImageResource(R.drawable.grade_fans_3);
                mFansMedal.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),35),DisplayUtil.dip2px(getContext(),35)));
                mFansTitle.setText(R.string.grade_fans_name_6);
                barImg.setImageResource(R.drawable.grade_histogram_4);
                barImg.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),20),DisplayUtil.dip2px(getContext(),60)));
                mMinLevel.setText("Lv.61");
                break;
            case 5:
                mFansMedal.setImageResource(R.drawable.grade_fans_4);
                mFansMedal.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),35),DisplayUtil.dip2px(getContext(),35)));
                mFansTitle.setText(R.string.grade_fans_name_5);
                barImg.setImageResource(R.drawable.grade_histogram_5);
                barImg.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),20),DisplayUtil.dip2px(getContext(),75)));
                mMinLevel.setText("Lv.91");
                break;
            default:
                mFansMedal.setImageResource(R.drawable.grade_fans_1);
                mFansMedal.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),30),DisplayUtil.dip2px(getContext(),30)));
                mFansTitle.setText(R.string.grade_fans_name_1);
                barImg.setImageResource(R.drawable.grade_histogram_1);
                barImg.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),20),DisplayUtil.dip2px(getContext(),15)));
                mMinLevel.setText("Lv.4");
                break;
        }
    }
}
