// Stand-in for the htmlspanner library (net.nightwhistler.htmlspanner), which no registry serves;
// only the members the box message parser calls, written from its callers.
package net.nightwhistler.htmlspanner.handlers.attributes;

import android.text.SpannableStringBuilder;

import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.css.CSSCompiler;
import net.nightwhistler.htmlspanner.handlers.StyledTextHandler;
import net.nightwhistler.htmlspanner.style.Style;

import org.htmlcleaner.TagNode;

/**
 * Reads a tag's style attribute (color, background-color, font-weight) and hands the result to
 * the wrapped handler.
 */
public class StyleAttributeHandler extends StyledTextHandler {

    private final StyledTextHandler mWrapped;

    public StyleAttributeHandler(StyledTextHandler wrapped) {
        mWrapped = wrapped;
    }

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, Style useStyle,
                              SpanStack spanStack) {
        Style style = useStyle == null ? new Style() : useStyle;
        String attr = node.getAttributeByName("style");
        if (attr != null) {
            for (String declaration : attr.split(";")) {
                int colon = declaration.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String key = declaration.substring(0, colon).trim().toLowerCase();
                String value = declaration.substring(colon + 1).trim();
                if ("color".equals(key)) {
                    style.setColor(CSSCompiler.parseCSSColor(value));
                } else if ("background-color".equals(key)) {
                    style.setBackgroundColor(CSSCompiler.parseCSSColor(value));
                } else if ("font-weight".equals(key)) {
                    style.setBold("bold".equalsIgnoreCase(value));
                }
            }
        }
        mWrapped.handleTagNode(node, builder, start, end, style, spanStack);
    }
}
