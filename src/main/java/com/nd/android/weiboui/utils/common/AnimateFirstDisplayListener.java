/*
 * An image-loader listener that fades a loaded image in over 500 ms the first time its uri
 * finishes loading into an ImageView; uris already recorded are shown without animation.
 */
package com.nd.android.weiboui.utils.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fades an image in the first time its uri is shown; later displays of the same uri appear at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static, so the record of shown uris lasts for the whole process and is shared by all
     * listeners; it is synchronized because loads may complete on different threads.
     */
    private static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Failed loads and views that are not ImageViews are not recorded, so a later successful
        // load still fades in.
        if (loadedImage != null && view instanceof ImageView) {
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(view, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
