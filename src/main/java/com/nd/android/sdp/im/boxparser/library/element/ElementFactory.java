/*
 * Maps jsoup elements to views in two tiers. createElement builds structural views (an hr line, a
 * row or a column) from the tag name and class text. createLeafElement builds the content view
 * inside a column from its child elements. Rows and columns made here are still empty until
 * parseChildren is called on them.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.exception.ParseException;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ElementFactory {
    private static final String CLASS_ROW = "row";
    private static final String CLASS_COL = "col-";
    private static final String CLASS_IMG_SQUARE = "img-square";
    private static final String CLASS_BTN_DEFAULT = "btn-default";
    private static final String TAG_HR = "hr";
    private static final String CLASS_ARROW_DEFAULT = "arrow-default";
    private static final String CLASS_IMG_CIRCLE = "img-circle";

    public static View createElement(Context pContext, Element pElement) throws ParseException {
        String cls = pElement.attr("class");

        if (cls == null) {
            throw new ParseException("Element without class");
        }

        View view;

        // Checks run in order, and the class tests use contains on the raw class string. An hr tag
        // wins first, and any class text containing row, including arrow-default, becomes a row
        // before col- is tested. No match throws.
        if (pElement.tagName().equals(TAG_HR)) {
            view = new HrElement(pContext, pElement);
        } else if (cls.contains(CLASS_ROW)) {
            view = new RowElement(pContext, pElement);
        } else if (cls.contains(CLASS_COL)) {
            view = new ColElement(pContext, pElement);
        } else {
            throw new ParseException("Element with unknow class");
        }

        return view;
    }

    public static View createLeafElement(Context pContext, Elements pLeafElements, int pWeight) {
        View view;
        // Exactly one child picks a view by class. Zero or several children, or an unrecognised
        // class, give a plain info element, so the result is never null.
        if (pLeafElements.size() == 1) {
            Element leaf = pLeafElements.get(0);

            if (leaf.hasClass(CLASS_IMG_SQUARE)) {
                view = new SquareImageElement(pContext, leaf, pWeight);
            } else if (leaf.hasClass(CLASS_BTN_DEFAULT)) {
                view = new ButtonElement(pContext, leaf);
                // The button has already read its background colour in its constructor. Renaming
                // the property means the HTML the column renders later no longer carries a
                // background-color property.
                String style = leaf.attr("style");
                style = style.replaceAll("background-color", "background-invalid");
                leaf.attr("style", style);

            } else if (leaf.hasClass(CLASS_ARROW_DEFAULT)) {
                view = new ArrowElement(pContext, leaf);
            } else if (leaf.hasClass(CLASS_IMG_CIRCLE)) {
                view = new CircleImageElement(pContext, leaf, pWeight);
            } else {
                view = new InfoElement(pContext);
            }
        } else {
            view = new InfoElement(pContext);
        }

        return view;
    }


}
