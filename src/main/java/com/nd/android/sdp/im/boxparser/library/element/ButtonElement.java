/*
 * Turns a button leaf into a centred view. It reads the leaf's inline background colour, uses the
 * theme's selectableItemBackground drawable for press feedback, and disables itself when the leaf
 * carries disabled="disabled". The colour is kept in a field and painted beneath everything else
 * in draw.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;

import com.nd.android.sdp.im.boxparser.library.R;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.HashMap;

import net.nightwhistler.htmlspanner.css.CSSCompiler;

import org.jsoup.nodes.Element;

/**
 * 按钮类型的元素
 */
public class ButtonElement extends InfoElement {
    public static final String ATTR_DISABLED = "disabled";
    private int mBackgroundColor = Color.TRANSPARENT;

    public ButtonElement(Context context, Element pLeafElement) {
        super(context);

        setMinHeight(0);
        setMinimumHeight(0);
        setGravity(Gravity.CENTER);

        try {
            HashMap<String, String> styles = Utils.getStyles(pLeafElement);

            String bgColor = styles.get("background-color");

            final int[] attrs = new int[]{R.attr.selectableItemBackground};
            final TypedArray ta = context.obtainStyledAttributes(attrs);
            Drawable drawableFromTheme = ta.getDrawable(0);
            ta.recycle();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(drawableFromTheme);
            } else {
                setBackgroundDrawable(drawableFromTheme);
            }

            // The CSS colour parser decides which formats are allowed. An unparseable value throws
            // into the catch below, which also skips the disabled check that follows it.
            if (!TextUtils.isEmpty(bgColor)) {
                mBackgroundColor = CSSCompiler.parseCSSColor(bgColor);
            }

            // Only the exact value "disabled" disables the button; disabled="" or disabled="true"
            // leave it enabled.
            if (pLeafElement.hasAttr(ATTR_DISABLED) && pLeafElement.attr(ATTR_DISABLED).equals(ATTR_DISABLED)) {
                setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setPadding(0, 10, 0, 10);
    }

    @Override
    public void draw(Canvas canvas) {
        // Filling first puts the colour beneath the theme's selectable background, so press
        // feedback still shows over it.
        canvas.drawColor(mBackgroundColor);
        super.draw(canvas);
    }
}
