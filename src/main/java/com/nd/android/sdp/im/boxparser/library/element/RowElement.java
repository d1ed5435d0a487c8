/*
 * Lays out a horizontal row of columns and lines built from its child elements. The constructor
 * sets padding, an optional inline background colour and click handling. parseChildren creates
 * each child through the factory and recurses into children that parse their own content.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RowElement extends LinearLayout implements View.OnClickListener, ElementView {
    private final Context mContext;
    private final Element mElement;

    public RowElement(Context context, Element pElement) {
        super(context);

        mContext = context;
        mElement = pElement;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Children's col-N weights divide this sum of 6, so two col-3 columns fill the row.
        setWeightSum(6f);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        setLayoutParams(params);
        int padding5 = (int) Utils.dp2px(context, 5);
        setPadding(padding5, padding5, padding5, padding5);


        setLayoutParams(params);

        String href = Utils.unescapeXml(mElement.attr("data-href"));
        if (!TextUtils.isEmpty(href)) {
            setOnClickListener(this);
        }

        HashMap<String, String> styles = Utils.getStyles(mElement);
        // An unparseable colour is printed, and the row keeps its default background.
        if (styles.containsKey("background-color")) {
            String cls = styles.get("background-color");
            if (!TextUtils.isEmpty(cls)) {

                try {
                    setBackgroundColor(Color.parseColor(cls));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void parseChildren() throws ParseException {
        Elements children = mElement.children();

        // Each child is added before its own parseChildren runs. A child with an unknown class
        // throws ParseException, which ends the loop with the earlier children already added.
        for (Element child : children) {
            View view = ElementFactory.createElement(mContext, child);

            if (view != null) {
                addView(view);

                if (view instanceof ElementView) {
                    ((ElementView) view).parseChildren();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Reports the data-href attribute as stored to the configured listener, if there is one.
        Config config = Config.getConfig(this);
        OnSpanClick onSpanClick = config.getOnSpanClick();

        if (onSpanClick != null) {
            onSpanClick.onClick(mElement.attr("data-href"));
        }
    }
}
