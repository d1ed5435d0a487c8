// Stand-in for the htmlspanner library (net.nightwhistler.htmlspanner), which no registry serves;
// only the members the box message parser calls, written from its callers.
package net.nightwhistler.htmlspanner.css;

import android.graphics.Color;

/**
 * CSS values.
 */
public final class CSSCompiler {

    private CSSCompiler() {
    }

    /**
     * A CSS colour (#rgb, #rrggbb, rgb(r,g,b) or a colour name); null when it is none.
     */
    public static Integer parseCSSColor(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim().toLowerCase();
        try {
            if (v.startsWith("#") && v.length() == 4) {
                v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
            }
            if (v.startsWith("rgb(") && v.endsWith(")")) {
                String[] parts = v.substring(4, v.length() - 1).split(",");
                return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(v);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
