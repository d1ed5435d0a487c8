/*
 * A Robolectric shadow that makes rx.internal.util.PlatformDependent.resolveAndroidApiVersion
 * return 0; it takes effect only in tests that list it in shadows and instrument
 * "rx.internal.util".
 */
package com.nd.module_im;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * rxjava 1.x reads android.os.Build.VERSION through the system class loader, where the plain android-all jar
 * cannot initialize it under Robolectric; this answers "not on Android" instead, as on a JVM.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformIm {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return 0;
    }
}
