/*
 * Stand-in for Tencent's MTA analytics SDK (com.tencent.stat.StatService), which no public Maven
 * registry serves. Analytics only: events are recorded nowhere.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static void trackCustomEvent(Context context, String event, String... args) {
    }
}
