/*
 * Turns android-gif-drawable's native library load into a no-op under Robolectric, so code that
 * loads the library before opening a GIF goes on to the methods of ShadowGifInfoHandle.
 */
package com.nd.sdp.star;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's part for android-gif-drawable: there is no native library to load on the JVM (see ShadowGifInfoHandle). */
@Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
public class ShadowGifLibraryLoader {

    @Implementation
    protected static void loadLibrary(Context context, String library) {
    }
}
