/*
 * Rank portrait frame for the top three places: the frame drawable depends on the rank, and the
 * avatar is loaded from a URL into a circular image through the universal image loader.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommonRankTopPortraitView extends RelativeLayout {

    public static final int TOP_FIRST = 1;
    public static final int TOP_SECOND = 2;
    public static final int TOP_THIRD = 3;


    private ImageView mivPortrait;

    public CommonRankTopPortraitView(Context context) {
        super(context);
        initView(context);
    }

    public CommonRankTopPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonRankTopPortraitView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(
                R.layout.rank_top_portrait, this, true);
        mivPortrait = (ImageView) findViewById(R.id.iv_portrait_top);
    }


    /**
     * 设置头像框样式和头像
     *
     * @param iVal   1 第一名 2 第二名 3 第三名
     * @param strUrl 头像地址
     */
    public void setData(int iVal, String strUrl) {
        // Ranks other than 1, 2 or 3 leave whatever background the view already had.
        switch (iVal) {
            case TOP_FIRST:
                setBackgroundResource(R.drawable.rank_top_first);
                break;
            case TOP_SECOND:
                setBackgroundResource(R.drawable.rank_top_second);
                break;
            case TOP_THIRD:
                setBackgroundResource(R.drawable.rank_top_third);
                break;
            default:
                break;
        }

        // An empty or null URL skips loading, so the image view keeps its previous content.
        if (!TextUtils.isEmpty(strUrl)) {
            ImageLoader.getInstance().displayImage(strUrl, mivPortrait, ImageLoaderUtils.getCircleDisplayOptions());
        }
    }
}
