/*
 * Rank chart column whose bar height comes from an XML attribute at construction. Callers fill in
 * the medal, title and level label later through the setters. The medal image is loaded by URI
 * with Universal Image Loader.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankHistogramView extends RelativeLayout {

    private ImageView mFansMedal;
    private ImageView barImg;
    private TextView mFansTitle;
    private TextView mMinLevel;

    public RankHistogramView(Context context) {
        super(context);
        init(context,null);
    }

    public RankHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public RankHistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.rank_detail_histogram,this);
        mFansMedal = (ImageView)findViewById(R.id.rank_fans_medal);
        mFansTitle = (TextView)findViewById(R.id.rank__fans);
        mMinLevel = (TextView)findViewById(R.id.rank_fans_lv);
        barImg = (ImageView)findViewById(R.id.rank_histogram_lv);
        TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.RankHistogramView);
        // Read as a plain integer and used directly as the height in pixels; a missing attribute
        // or null attrs gives 0.
        int barHeight = ta.getInteger(0,0);
        ta.recycle();
        barImg.getLayoutParams().height = barHeight;
    }

    public void setRankMedal(String honorIcon){
        if (mFansMedal != null){
            // Loads the image asynchronously into the medal view through the shared ImageLoader,
            // which must already be initialised.
            ImageLoader.getInstance().displayImage(honorIcon,mFansMedal);
        }
    }

    public void setRankTitle(String title){
        if (mFansTitle != null){
            mFansTitle.setText(title);
        }
    }

    public void setTitleMinLevel(String minLevel){
        if (mMinLevel != null){
            // Prefixes the level, so "12" shows as Lv.12.
            mMinLevel.setText("Lv."+minLevel);
        }
    }
}
