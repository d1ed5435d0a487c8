/*
 * Fluent builder that collects the callbacks and a default image id; createConfig turns them into
 * a new Config.
 */
package com.nd.android.sdp.im.boxparser.library;

public class ConfigBuilder {
    private OnImageClick mOnImageClick;
    private OnSpanClick mOnSpanClick;
    private ImageUrlGetter mImageUrlGetter;
    private int mDefaultImg;

    public ConfigBuilder setDefaultImg(int pDefaultImg) {
        this.mDefaultImg = pDefaultImg;
        return this;
    }

    public ConfigBuilder setImageUrlGetter(ImageUrlGetter pImageUrlGetter){
        this.mImageUrlGetter = pImageUrlGetter;
        return this;
    }

    public ConfigBuilder setOnImageClick(OnImageClick pOnImageClick) {
        this.mOnImageClick = pOnImageClick;
        return this;
    }

    public ConfigBuilder setOnSpanClick(OnSpanClick pOnSpanClick) {
        this.mOnSpanClick = pOnSpanClick;
        return this;
    }

    public Config createConfig(){
        Config config = new Config(mImageUrlGetter, mOnImageClick, mOnSpanClick);
        // Zero means unset, since Android resource ids are never 0, so Config keeps its built-in
        // placeholder. The extra decoder has to be set on the built Config.
        if(mDefaultImg != 0)
            config.setDefaultImg(mDefaultImg);
        return config;
    }
}
