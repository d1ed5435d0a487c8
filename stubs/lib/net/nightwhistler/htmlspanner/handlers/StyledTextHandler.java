// Stand-in for the htmlspanner library (net.nightwhistler.htmlspanner), which no registry serves;
// only the members the box message parser calls, written from its callers.
package net.nightwhistler.htmlspanner.handlers;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;
import net.nightwhistler.htmlspanner.style.Style;

import org.htmlcleaner.TagNode;

/**
 * Sets the spans of a Style on a tag's text.
 */
public class StyledTextHandler extends TagNodeHandler {

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
        handleTagNode(node, builder, start, end, new Style(), spanStack);
    }

    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, Style useStyle,
                              SpanStack spanStack) {
        if (useStyle == null) {
            return;
        }
        if (useStyle.getColor() != null) {
            spanStack.pushSpan(new ForegroundColorSpan(useStyle.getColor()), start, end);
        }
        if (useStyle.getBackgroundColor() != null) {
            spanStack.pushSpan(new BackgroundColorSpan(useStyle.getBackgroundColor()), start, end);
        }
        if (useStyle.isBold()) {
            spanStack.pushSpan(new StyleSpan(Typeface.BOLD), start, end);
        }
    }
}
