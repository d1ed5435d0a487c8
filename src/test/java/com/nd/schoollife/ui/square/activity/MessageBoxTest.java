/*
 * Opens the message box screen by its route name after OTHER has replied to a post by ME. The test
 * waits until some list on the screen shows an item, then checks that the forum counts no unread
 * replies for ME, which means showing the box marked them read. listedItems searches the whole
 * view tree, so the test does not depend on which view holds the list.
 */
package com.nd.schoollife.ui.square.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.schoollife.ForumStandIn;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The Bar tab opens forumMessageBoxPage; replies to my posts are listed and then count as read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageBoxTest {

    /**
     * Both ids are copied from the rule in setUp.
     */
    private long ME;
    private long OTHER;

    @Rule
    public final ForumStandIn standIn = new ForumStandIn();

    @Before
    public void setUp() throws Exception {
        ME = standIn.me;
        OTHER = standIn.other;
    }

    @Test
    public void repliesToMeAreListedAndRead() throws Exception {
        String section = standIn.forum.addSection(OTHER, "campus", "c1", "");
        String mine = standIn.forum.addPost(ME, section, "mine", null);
        standIn.forum.replyAs(OTHER, mine, "nice");
        final MessageActivity page = ForumStandIn.openPage("forumMessageBoxPage", MessageActivity.class);
        // The wait polls until at least one item is listed anywhere on the screen; the read state
        // is checked only after that.
        ForumStandIn.waitFor(() -> listedItems(page.getWindow().getDecorView()) >= 1);
        assertEquals(0, standIn.forum.unreadRepliesOf(ME));
    }

    /** Items shown by all the lists on the screen. */
    private static int listedItems(View v) {
        // Adds up the item counts of this view and of every view below it.
        int n = 0;
        if (v instanceof ListView) {
            ListAdapter a = ((ListView) v).getAdapter();
            if (a instanceof HeaderViewListAdapter) {
                a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            }
            // A list with no adapter yet counts as zero, so waitFor keeps polling instead of
            // failing.
            n += a == null ? 0 : a.getCount();
        }
        // A ListView is also a ViewGroup, so its child rows are walked too, and any list nested
        // inside them adds to the total.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += listedItems(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }
}
