/*
 * Holds the options for launching the album picker. ActivityConfigBuilder collects the values with
 * defaults and checks the min/max size pairs before build() creates the config. toBundle() then
 * writes the values under the extra keys that LocalAlbumMultiSelect defines, and the launch
 * methods there read requestCode directly. The fields are package-private and are not changed
 * after construction by the code here.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Bundle;

import com.nd.android.sdp.im.common.lib.R;

import java.util.ArrayList;

public class ActivityConfig {
    int requestCode;
    int style;
    ArrayList<String> images;
    /**
     * A value of 0 or less means no count limit, and toBundle then omits the key.
     */
    int limitCount;
    int limitMaxWidth;
    int limitMaxHeight;
    int limitMinWidth;
    int limitMinHeight;
    /**
     * Written under the literal key "limit_file_size", which has no constant in
     * LocalAlbumMultiSelect.
     */
    int limitFileSize;

    /**
     * Package-private, so code outside this package can only obtain a config through
     * ActivityConfigBuilder.build().
     */
    ActivityConfig(int pRequestCode, int pStyle, ArrayList<String> pImages, int pLimitCount, int pLimitMaxWidth, int pLimitMaxHeight, int pLimitMinWidth, int pLimitMinHeight, int pLimitFileSize) {
        requestCode = pRequestCode;
        style = pStyle;
        images = pImages;
        limitCount = pLimitCount;
        limitMaxWidth = pLimitMaxWidth;
        limitMaxHeight = pLimitMaxHeight;
        limitMinWidth = pLimitMinWidth;
        limitMinHeight = pLimitMinHeight;
        limitFileSize = pLimitFileSize;
    }

    /**
     * Writes the theme and all four size limits every time, zeros included. The image list is
     * written only when non-null and the count only when positive, so the builder defaults of null
     * and -1 leave those keys absent.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(LocalAlbumMultiSelect.KEY_THEME, style);
        if (images != null) {
            bundle.putStringArrayList(LocalAlbumMultiSelect.KEY_IMAGE_PATH, images);
        }
        if (limitCount > 0) {
            bundle.putInt(LocalAlbumMultiSelect.KEY_MAX_SELECT_COUNT, limitCount);
        }
        bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MAX_HEIGHT, limitMaxHeight);
        bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MAX_WIDTH, limitMaxWidth);
        bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MIN_HEIGHT, limitMinHeight);
        bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MIN_WIDTH, limitMinWidth);
        bundle.putInt("limit_file_size", limitFileSize);
        return bundle;
    }

    public static class ActivityConfigBuilder {
        private int mRequestCode;
        /**
         * The picker's default style is used unless setStyle overrides it.
         */
        private int mStyle = R.style.ImageChooseDefaultStyle;
        private ArrayList<String> mImages = null;
        /**
         * -1 stands for no count limit; toBundle skips any value of 0 or less.
         */
        private int mLimitCount = -1;
        /**
         * 0 for a size limit means unset, and build() treats a maximum of 0 as no upper bound.
         */
        private int mLimitMaxWidth = 0;
        private int mLimitMaxHeight = 0;
        private int mLimitMinWidth = 0;
        private int mLimitMinHeight = 0;
        private int mLimitFileSize = 0;

        public ActivityConfigBuilder setRequestCode(int pRequestCode) {
            mRequestCode = pRequestCode;
            return this;
        }

        public ActivityConfigBuilder setStyle(int pStyle) {
            mStyle = pStyle;
            return this;
        }

        /**
         * Only the list reference is stored, so later changes to the caller's list show up in the
         * config and its bundle.
         */
        public ActivityConfigBuilder setImages(ArrayList<String> pImages) {
            mImages = pImages;
            return this;
        }

        public ActivityConfigBuilder setLimitCount(int pLimitCount) {
            mLimitCount = pLimitCount;
            return this;
        }

        public ActivityConfigBuilder setLimitMaxWidth(int pLimitWidth) {
            mLimitMaxWidth = pLimitWidth;
            return this;
        }

        public ActivityConfigBuilder setLimitMaxHeight(int pLimitHeight) {
            mLimitMaxHeight = pLimitHeight;
            return this;
        }

        public ActivityConfigBuilder setLimitMinWidth(int pLimitMinWidth) {
            mLimitMinWidth = pLimitMinWidth;
            return this;
        }

        public ActivityConfigBuilder setLimitMinHeight(int pLimitMinHeight) {
            mLimitMinHeight = pLimitMinHeight;
            return this;
        }

        public ActivityConfigBuilder setLimitFileSize(int pLimitFileSize) {
            mLimitFileSize = pLimitFileSize;
            return this;
        }

        public ActivityConfig build() {
            // Each minimum is checked against its maximum only when that maximum is set. Example:
            // min height 200 with max 100 throws; min 200 with max 0 passes.
            if (mLimitMinHeight > mLimitMaxHeight && mLimitMaxHeight != 0) {
                throw new IllegalArgumentException("LimitMinHeight>LimitMaxHeight");
            }
            if (mLimitMinWidth > mLimitMaxWidth && mLimitMaxWidth != 0) {
                throw new IllegalArgumentException("LimitMinWidth>LimitMaxWidth");
            }
            return new ActivityConfig(
                    mRequestCode,
                    mStyle,
                    mImages,
                    mLimitCount,
                    mLimitMaxWidth,
                    mLimitMaxHeight,
                    mLimitMinWidth,
                    mLimitMinHeight,
                    mLimitFileSize);
        }
    }
}
