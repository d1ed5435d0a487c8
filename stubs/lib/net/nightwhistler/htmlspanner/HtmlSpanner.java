// Stand-in for the htmlspanner library (net.nightwhistler.htmlspanner), which no registry serves;
// only the members the box message parser calls, written from its callers.
package net.nightwhistler.htmlspanner;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns HTML into styled text: text is written as is (br and block ends as line breaks, b/strong
 * bold, i/em italic); a handler registered for a tag sets the spans of that tag.
 */
public class HtmlSpanner {

    private final Map<String, TagNodeHandler> mHandlers = new HashMap<String, TagNodeHandler>();
    private final HtmlCleaner mCleaner = new HtmlCleaner();

    public void registerHandler(String tagName, TagNodeHandler handler) {
        mHandlers.put(tagName.toLowerCase(), handler);
    }

    public Spannable fromHtml(String html) {
        TagNode root = mCleaner.clean(html == null ? "" : html);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpanStack spanStack = new SpanStack();
        walk(root, builder, spanStack);
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        spanStack.applySpans(builder);
        return builder;
    }

    private void walk(TagNode node, SpannableStringBuilder builder, SpanStack spanStack) {
        String name = node.getName() == null ? "" : node.getName().toLowerCase();
        if ("br".equals(name)) {
            builder.append('\n');
        }
        int start = builder.length();
        for (Object child : node.getAllChildren()) {
            if (child instanceof ContentNode) {
                builder.append(org.jsoup.parser.Parser.unescapeEntities(((ContentNode) child).getContent(), false)
                        .replace('\u00a0', ' '));
            } else if (child instanceof TagNode) {
                walk((TagNode) child, builder, spanStack);
            }
        }
        int end = builder.length();
        // Only b, strong, i, em, br, p and div get built-in treatment in this stub. The library
        // also registers default handlers for links, headings and lists.
        TagNodeHandler handler = mHandlers.get(name);
        if (handler != null) {
            handler.handleTagNode(node, builder, start, end, spanStack);
        } else if ("b".equals(name) || "strong".equals(name)) {
            spanStack.pushSpan(new StyleSpan(Typeface.BOLD), start, end);
        } else if ("i".equals(name) || "em".equals(name)) {
            spanStack.pushSpan(new StyleSpan(Typeface.ITALIC), start, end);
        }
        if (("p".equals(name) || "div".equals(name)) && builder.length() > 0) {
            builder.append('\n');
        }
    }
}
