/*
 * Stand-in for Apache Cordova's org.apache.cordova.LOG (the cordova-android framework is not
 * served by Maven Central in a version whose API the code calls). Called members only.
 */
package org.apache.cordova;

import android.util.Log;

public class LOG {

    public static void d(String tag, String s, Object... args) {
        // This stub always logs; Cordova's LOG first checks its log level.
        Log.d(tag, String.format(s, args));
    }
}
