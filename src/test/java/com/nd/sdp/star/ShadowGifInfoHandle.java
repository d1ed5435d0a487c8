/*
 * Replaces the native-backed GIF handle of android-gif-drawable with Robolectric shadow methods.
 * Every open method returns the same HANDLE, and the metadata methods give one answer whatever
 * pointer they receive. A drawable built from any source therefore reports one 1x1 frame with a
 * loop count of 1. renderFrame draws nothing into the frame buffer. The shadow applies only when a
 * test's config lists it together with the instrumented package, as the class comment shows.
 */
package com.nd.sdp.star;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for android-gif-drawable under Robolectric: its native decoder library cannot load on the JVM,
 * so every GIF opens as a still 1x1 image of one frame. Used with
 * {@code @Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class})}.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    /**
     * The one value every open method returns, so all GIFs share a handle; the methods below
     * ignore the ptr they are given.
     */
    private static final long HANDLE = 1;

    /** Opening from a resource: nothing to read (the real one reads and closes the descriptor natively). */
    @Implementation
    protected void __constructor__(android.content.res.AssetFileDescriptor afd, boolean justDecodeMetaData) {
    }

    @Implementation
    protected static long openFd(java.io.FileDescriptor fd, long offset, boolean justDecodeMetaData) {
        return HANDLE;
    }

    @Implementation
    protected static long openByteArray(byte[] bytes, boolean justDecodeMetaData) {
        return HANDLE;
    }

    @Implementation
    protected static long openDirectByteBuffer(java.nio.ByteBuffer buffer, boolean justDecodeMetaData) {
        return HANDLE;
    }

    @Implementation
    protected static long openStream(java.io.InputStream stream, boolean justDecodeMetaData) {
        return HANDLE;
    }

    @Implementation
    protected static long openFile(String path, boolean justDecodeMetaData) {
        return HANDLE;
    }

    @Implementation
    protected static long renderFrame(long ptr, Bitmap frameBuffer) {
        // Returns -1 and leaves frameBuffer untouched, so the bitmap keeps whatever it already
        // held.
        return -1;
    }

    @Implementation
    protected static int getWidth(long ptr) {
        return 1;
    }

    @Implementation
    protected static int getHeight(long ptr) {
        return 1;
    }

    @Implementation
    protected static int getNumberOfFrames(long ptr) {
        // Together with the 1x1 size and a loop count of 1, this describes a single still frame.
        return 1;
    }

    @Implementation
    protected static int getLoopCount(long ptr) {
        return 1;
    }
}
