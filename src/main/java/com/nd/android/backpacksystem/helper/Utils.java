/*
 * Unit helpers that convert dp to pixels using the display density and format a millisecond count
 * as a minutes:seconds string.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

public final class Utils {
    private Utils() {
    }
    public static int dipToPx(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static String recordTimeToString(int time) {
        // 125500 ms gives minute 2 and second 5, so "02:05"; minutes are not wrapped at 60.
        int minute = time / 60000;
        int second = (time % 60000) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
