/*
 * Draws a 1-pixel horizontal line inside a full-width container with 5 dp padding on every side.
 * The line's colour comes from the inline background-color, and its length from a col-N class, as
 * N sixths of the container width.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.jsoup.nodes.Element;

public class HrElement extends LinearLayout {

    private static final int HR_PADDING_V = 5;

    public HrElement(Context context, Element pElement) {
        super(context);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setWeightSum(6f);


        View hr = new View(context);

        HashMap<String, String> styles = Utils.getStyles(pElement);
        String cls = styles.get("background-color");
        // Grey is used when the style has no colour or when Color.parseColor rejects it, for
        // example an rgb() form.
        int hrColor = Color.GRAY;
        if (!TextUtils.isEmpty(cls)) {
            try {
                hrColor = Color.parseColor(cls);
            } catch (IllegalArgumentException e) {
                hrColor = Color.GRAY;
            }
        }
        hr.setBackgroundColor(hrColor);

        // Defaults to 6 of the 6-part weight sum, which is the full width; col-3 gives half. The
        // last class containing col- that parses wins.
        int weight = 6;
        Set<String> set = pElement.classNames();
        if (set.size() > 0) {
            Iterator<String> it = set.iterator();

            while (it.hasNext()) {
                String cls1 = it.next();

                int index = cls1.indexOf("col-");
                if (index >= 0) {
                    try {
                        weight = Integer.parseInt(String.valueOf(cls1.substring(index + "col-".length(), cls1.length())));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        hr.setLayoutParams(new LinearLayout.LayoutParams(0, 1, weight));
        addView(hr);

        int padding5 = (int) Utils.dp2px(context, 5);
        setPadding(padding5, padding5, padding5, padding5);
    }
}
