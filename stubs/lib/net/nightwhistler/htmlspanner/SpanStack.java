// Stand-in for the htmlspanner library (net.nightwhistler.htmlspanner), which no registry serves;
// only the members the box message parser calls, written from its callers.
package net.nightwhistler.htmlspanner;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * Spans collected while a document is walked, set on the text at the end.
 */
public class SpanStack {

    private final List<Object[]> mSpans = new ArrayList<Object[]>();

    public void pushSpan(Object span, int start, int end) {
        if (end > start) {
            mSpans.add(new Object[]{span, start, end});
        }
    }

    public void applySpans(SpannableStringBuilder builder) {
        for (Object[] entry : mSpans) {
            int start = Math.min((Integer) entry[1], builder.length());
            int end = Math.min((Integer) entry[2], builder.length());
            if (end > start) {
                builder.setSpan(entry[0], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
