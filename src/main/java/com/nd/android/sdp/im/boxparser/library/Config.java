/*
 * Per-BoxView rendering settings: the image URL getter, the click callbacks, a default placeholder
 * and an optional extra decoder. Its static helpers let any view nested in a BoxView find that
 * BoxView's Config and image list by walking up the parents.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.view.View;
import android.view.ViewParent;

import com.nd.android.sdp.im.boxparser.library.element.ImageElement;

import java.util.ArrayList;

public final class Config {
    public static final int ROW_PADDING_H = 5;
    public static final int ROW_PADDING_V = 5;
    public static final int COL_H_PADDING = 2;
    public static final int WEIGHT_SUM = 6;
    /**
     * Defaults to the library's placeholder drawable until setDefaultImg replaces it.
     */
    private int mDefaultImg = R.drawable.default_pic;
    private OnImageClick mOnImageClick;
    private OnSpanClick mOnSpanClick;
    private ImageUrlGetter mImageUrlGetter;
    private ExtraDecoder mExtraDecoder;

    public Config(ImageUrlGetter pImageUrlGetter, OnImageClick pOnImageClick, OnSpanClick pOnSpanClick) {
        this.mOnImageClick = pOnImageClick;
        this.mOnSpanClick = pOnSpanClick;
        this.mImageUrlGetter = pImageUrlGetter;
    }

    /**
     * pView must be a BoxView or sit somewhere inside one.
     */
    public static Config getConfig(View pView){
        ViewParent boxView = getBoxView(pView);
        return ((BoxView)boxView).getConfig();
    }

    private static ViewParent getBoxView(View pView){
        ViewParent viewParent;
        if(pView instanceof BoxView){
            viewParent = (ViewParent) pView;
        } else {
            viewParent = pView.getParent();
            // The loop climbs until it finds a BoxView; if the view is not attached under one,
            // getParent eventually returns null and the next call throws NullPointerException.
            while (!(viewParent instanceof BoxView)) {
                viewParent = viewParent.getParent();
            }
        }
        return viewParent;
    }

    public static ArrayList<String> getImgs(View pView){
        ViewParent boxView = getBoxView(pView);
        return ((BoxView)boxView).getImgs();
    }
    /**
     * Appends the image source and records its index in the shared list; for example, the third
     * image added gets position 2.
     */
    public static void addImg(View view, ImageElement pImageElement) {
        ArrayList<String> imgs = getImgs(view);
        imgs.add(pImageElement.getSrc());
        pImageElement.setPosition(imgs.size() - 1);
    }

    public ImageUrlGetter getImageUrlGetter() {
        return mImageUrlGetter;
    }

    public OnSpanClick getOnSpanClick() {
        return mOnSpanClick;
    }
    public OnImageClick getOnImageClick() {
        return mOnImageClick;
    }
    public void setDefaultImg(int pDefaultImg) {
        this.mDefaultImg = pDefaultImg;
    }
    public ExtraDecoder getExtraDecoder() {
        return mExtraDecoder;
    }

    public void setExtraDecoder(ExtraDecoder extraDecoder) {
        this.mExtraDecoder = extraDecoder;
    }

    public int getDefaultImg() {
        return mDefaultImg;
    }
}
