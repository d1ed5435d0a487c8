/*
 * Shows a leaf image as a square that fills its column's width. The source URL and placeholder are
 * resolved only once the view is attached, through the configured URL getter and default image.
 * The image loader then fetches the image with memory and disk caching; subclasses change only how
 * the bitmap is displayed. Clicks are reported when data-href is non-empty.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.jsoup.nodes.Element;

/**
 * 正方形的图片
 */
public class SquareImageElement extends ImageView implements View.OnClickListener, ImageElement {

    private final int mWeight;
    protected String mSrc;
    private final String mDataHref;
    /**
     * 第几张图片
     */
    private int mPosition;

    public SquareImageElement(final Context context, Element pLeafElement, int pWeight) {
        super(context);

        mWeight = pWeight;

        // Height is left to onMeasure, which makes it equal to the width.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        mSrc = pLeafElement.attr("src");

        setOnClickListener(this);

        mDataHref = pLeafElement.attr("data-href");
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ImageUrlGetter imageUrlGetter = Config.getConfig(this).getImageUrlGetter();

        // The placeholder lookup uses the original src, before it is rewritten to a URL sized for
        // this column's weight.
        int defaultImgId = 0;
        if (imageUrlGetter != null) {
            defaultImgId = imageUrlGetter.getDefaultImg(mSrc);
            mSrc = imageUrlGetter.getImageUrl(mSrc, Utils.colNotExactlyWidth(getContext(), mWeight));
        }

        // 0 means no resource id, so the config's general default image is used instead.
        if (defaultImgId == 0) {
            defaultImgId = Config.getConfig(SquareImageElement.this).getDefaultImg();
        }

        displayImg(defaultImgId);
    }

    /**
     * 显示图片
     *
     * @param defaultImgId 默认图片id
     */
    protected void displayImg(int defaultImgId) {
        ImageLoader.getInstance().displayImage(mSrc, this, new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnFail(defaultImgId).showImageOnLoading(defaultImgId)
                .showImageForEmptyUri(defaultImgId).build());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the view square: a column measured at
        // exactly 300 px yields a 300 × 300 image.
        int width = widthMeasureSpec;
        int height = widthMeasureSpec;
        super.onMeasure(width, height);
    }

    @Override
    public void onClick(View v) {
        // Every image listens for clicks, but only a non-empty data-href reaches the listener.
        if (!TextUtils.isEmpty(mDataHref)) {
            Config config = Config.getConfig(this);
            OnSpanClick onSpanClick = config.getOnSpanClick();

            if (onSpanClick != null) {
                onSpanClick.onClick(mDataHref);
            }
        }
    }


    /**
     * 得到src
     */
    @Override
    public String getSrc() {
        return mSrc;
    }

    /**
     * 设置位置
     */
    @Override
    public void setPosition(int pPosition) {
        mPosition = pPosition;
    }
}
