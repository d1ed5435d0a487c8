/*
 * Starts and runs a full-screen viewer over a PhotoViewPager. startPhotoViewer packs the
 * addresses, start index, save flag and long-press handler class into the intent. onCreate reads
 * them back, makes the handler from its class and wires a tap that closes the screen. It calls
 * init last, so every page is built after the tap listener is set.
 */
package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows pictures full screen, swiping between them; a tap closes it, a long press goes to the
 * caller's OnImageLongClick (its class is given, so it is made here).
 */
public class PhotoViewPagerActivity extends Activity {

    /**
     * Extra keys used only between startPhotoViewer and onCreate.
     */
    private static final String KEY_URLS = "KEY_URLS";
    private static final String KEY_POSITION = "KEY_POSITION";
    private static final String KEY_SAVE = "KEY_SAVE";
    private static final String KEY_LONG_CLICK = "KEY_LONG_CLICK";

    /**
     * What a long press on a picture does.
     */
    public interface OnImageLongClick {
        void onLongClick(View view, String imageUrl, Bitmap bitmap);
    }

    public static void startPhotoViewer(Context context, List<String> urls, int position) {
        // Defaults: save shown, no long-press handler.
        startPhotoViewer(context, urls, position, true, null);
    }

    /**
     * @param showSave       whether the save button shows
     * @param longClickClass the long-press handler (with a public no-argument constructor), or null
     */
    public static void startPhotoViewer(Context context, List<String> urls, int position, boolean showSave,
                                        Class<? extends OnImageLongClick> longClickClass) {
        Intent intent = new Intent(context, PhotoViewPagerActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra takes only that list type.
        intent.putStringArrayListExtra(KEY_URLS, new ArrayList<>(urls));
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_SAVE, showSave);
        // A Class object is Serializable, so it travels in the intent and the handler is made in
        // the new screen. null gives no handler.
        intent.putExtra(KEY_LONG_CLICK, (Serializable) longClickClass);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to start into, so the viewer gets a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoViewPager pager = new PhotoViewPager(this);
        setContentView(pager);
        // Save shows when the extra is absent.
        pager.setBtnSaveVisibility(getIntent().getBooleanExtra(KEY_SAVE, true));
        pager.setOnPhotoViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        final OnImageLongClick longClick = createLongClick(getIntent().getSerializableExtra(KEY_LONG_CLICK));
        if (longClick != null) {
            pager.setOnPhotoLongClickListener(new PhotoViewPager.OnPhotoLongClickListener() {
                @Override
                public void onLongClick(View view, String imageUrl, Bitmap bitmap) {
                    longClick.onLongClick(view, imageUrl, bitmap);
                }
            });
        }
        ArrayList<String> urls = getIntent().getStringArrayListExtra(KEY_URLS);
        // A missing position extra opens the first picture.
        pager.init(urls, getIntent().getIntExtra(KEY_POSITION, 0));
    }

    private static OnImageLongClick createLongClick(Object type) {
        // Rejects null and anything that is not a Class.
        if (!(type instanceof Class)) {
            return null;
        }
        try {
            // Needs a public no-argument constructor. Any failure, including a class that is not
            // an OnImageLongClick, is logged and gives null, so the viewer simply has no long
            // press.
            return (OnImageLongClick) ((Class<?>) type).newInstance();
        } catch (Exception e) {
            Log.w("PhotoViewPagerActivity", "cannot make " + type, e);
            return null;
        }
    }
}
