/*
 * Displays a leaf image like the square element, with the same square measuring and URL
 * resolution. The only difference is that the loaded bitmap is rounded into a circle by a circular
 * displayer.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;

import com.nd.android.sdp.im.boxparser.library.utils.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.jsoup.nodes.Element;

public class CircleImageElement extends SquareImageElement {
    public CircleImageElement(final Context context, Element pLeafElement, int pWeight) {
        super(context, pLeafElement, pWeight);
    }

    /**
     * 显示图片
     *
     * @param defaultImg 默认图片
     */
    @Override
    protected void displayImg(int defaultImg) {
        // Uses the same memory and disk caching and the same placeholder as the parent; only the
        // displayer is added.
        ImageLoader.getInstance().displayImage(mSrc, this, new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).showImageOnFail(defaultImg).showImageOnLoading(defaultImg)
                .showImageForEmptyUri(defaultImg).build());
    }
}
