/*
 * Stateless helpers for laying out parsed box messages. They convert dp to pixels, read inline CSS
 * declarations from jsoup elements, undo XML entities and split the screen width into six weight
 * units.
 */
package com.nd.android.sdp.im.boxparser.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.util.HashMap;

/**
 * Helpers of the box message parser.
 */
public final class Utils {

    /** A row of a box is split in this many weight units. */
    public static final int ROW_WEIGHT_SUM = 6;

    private Utils() {
    }

    public static float dp2px(Context context, float dp) {
        // Uses the device's display metrics, so 10 dp is 30 px on a screen of density 3.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The declarations of an element's style attribute ("a: b; c: d").
     */
    public static HashMap<String, String> getStyles(Element element) {
        HashMap<String, String> styles = new HashMap<>();
        if (element == null) {
            return styles;
        }
        String style = element.attr("style");
        if (TextUtils.isEmpty(style)) {
            return styles;
        }
        // Example: "Color: red; width:50%" gives {color=red, width=50%}; names are trimmed and
        // lower-cased, values are only trimmed. A part with no colon, or one that starts with a
        // colon, is skipped, and a repeated name keeps its last value.
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon > 0) {
                styles.put(declaration.substring(0, colon).trim().toLowerCase(), declaration.substring(colon + 1).trim());
            }
        }
        return styles;
    }

    /**
     * The text with its XML entities (&amp;amp; &amp;lt; ...) turned back into characters.
     */
    public static String unescapeXml(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // jsoup's entity parser does the work; null and empty texts were returned unchanged before
        // this point.
        return Parser.unescapeEntities(text, true);
    }

    /**
     * About the width in pixels of a column of the given weight on this screen.
     */
    public static int colNotExactlyWidth(Context context, int weight) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (weight <= 0) {
            return screenWidth;
        }
        // Multiplying before dividing keeps the precision: on a 1080 px screen, weight 2 gives
        // 2160 / 6 = 360 px. Weights above 6 are capped, so 9 gives the full 1080.
        return screenWidth * Math.min(weight, ROW_WEIGHT_SUM) / ROW_WEIGHT_SUM;
    }
}
