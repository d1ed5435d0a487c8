/*
 * Checks how BoxView turns box markup into views: loadBoxData, given a default config from
 * ConfigBuilder, builds a LinearLayout stack as the view's first child, with one child per row or
 * rule. A fresh BoxView on a set-up Activity is made before each test. The tests cover column
 * weights, the link and background taken from box attributes, a second load replacing the first, a
 * failed parse for an unknown class, the static summary reader, and styled span text that appears
 * only after the main looper runs.
 */
package com.nd.android.sdp.im.boxparser.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.element.HrElement;
import com.nd.android.sdp.im.boxparser.library.element.RowElement;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** The box markup rules the chat's box messages rest on: rows of weighted columns, rules, links, colour, summary. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoxViewRulesTest {

    /**
     * Rebuilt in setUp, so no markup carries over between tests.
     */
    private BoxView box;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        box = new BoxView(activity);
    }

    /**
     * Fully qualified because the short name Config here refers to Robolectric's annotation; each
     * call builds a new default configuration.
     */
    private static com.nd.android.sdp.im.boxparser.library.Config config() {
        return new ConfigBuilder().createConfig();
    }

    @Test
    public void rowsShareSixUnitsByTheirColumnsAndRulesStandBetween() throws Exception {
        box.loadBoxData("<box data-href=\"cmp://x/y\" style=\"background-color:#ff0000\">"
                + "<div class=\"row\"><div class=\"col-2\"><span>a</span></div><div class=\"col-4\"><span>b</span></div></div>"
                + "<hr/></box>", config());
        LinearLayout stack = (LinearLayout) box.getChildAt(0);
        assertEquals(2, stack.getChildCount());
        RowElement row = (RowElement) stack.getChildAt(0);
        // The weight sum is the total of the column numbers, so col-2 plus col-4 gives 6, and each
        // column's weight is its own number.
        assertEquals(6f, row.getWeightSum(), 0f);
        assertEquals(2f, ((LinearLayout.LayoutParams) row.getChildAt(0).getLayoutParams()).weight, 0f);
        assertEquals(4f, ((LinearLayout.LayoutParams) row.getChildAt(1).getLayoutParams()).weight, 0f);
        // The hr after the row becomes the stack's second child.
        assertTrue(stack.getChildAt(1) instanceof HrElement);
        // data-href gives the card a click listener, and the style's #ff0000 background becomes
        // Color.RED.
        assertTrue(box.hasOnClickListeners());
        assertEquals(Color.RED, box.getCardBackgroundColor().getDefaultColor());

        // new markup replaces the old: no link, no colour
        box.loadBoxData("<box><div class=\"row\"><div class=\"col-6\"><span>c</span></div></div></box>", config());
        // The stack read before the second load is the one checked, so the same layout is emptied
        // and refilled: the single col-6 row leaves one child, and with no style the card falls
        // back to white.
        assertEquals(1, stack.getChildCount());
        assertFalse(box.hasOnClickListeners());
        assertEquals(Color.WHITE, box.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void anElementOfAnUnknownClassFailsTheParse() {
        try {
            box.loadBoxData("<box><div class=\"banner\"><span>x</span></div></box>", config());
            // Reaching this line means the unknown class was accepted; only a ParseException
            // counts as a pass.
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void theSummaryIsTheBoxAttribute() {
        assertEquals("Weekly report", BoxView.parseMsgSummary("<box data-summary=\"Weekly report\"><hr/></box>"));
        // Without data-summary the result is an empty string, not null.
        assertEquals("", BoxView.parseMsgSummary("<box><hr/></box>"));
    }

    @Test
    public void aColumnsStyledTextIsShownInItsStyle() throws Exception {
        box.loadBoxData("<box><div class=\"row\"><div class=\"col-6\">"
                + "<span style=\"font-weight: bold\">Build failed</span></div></div></box>", config());
        RowElement row = (RowElement) ((LinearLayout) box.getChildAt(0)).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        // The span text arrives later; the main looper is idled in 10 ms steps, up to 1000 rounds,
        // until the text is no longer empty.
        for (int i = 0; i < 1000 && text.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        CharSequence shown = text.getText();
        // Non-breaking spaces become plain spaces and the ends are trimmed, so only the words are
        // compared.
        assertEquals("Build failed", shown.toString().replace('\u00a0', ' ').trim());
        StyleSpan[] styles = ((Spanned) shown).getSpans(0, shown.length(), StyleSpan.class);
        // Exactly one StyleSpan, and a bold one, shows that the inline font-weight style was kept.
        assertEquals(1, styles.length);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
    }
}
