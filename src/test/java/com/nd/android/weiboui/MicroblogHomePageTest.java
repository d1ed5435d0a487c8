/*
 * Robolectric tests of the user home page activity, started from the Intent that its page URI
 * resolves to. One test seeds posts through the rule's server and checks that the list shows only
 * one user's posts, newest first. The other checks that the title bar fragment is in place, that
 * its chat button starts the chat screen for that user, and that its back button finishes the
 * page.
 */
package com.nd.android.weiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.sdp.star.view.fragment.JayTitleFragmentPage;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.weibo.WeiboComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A user's home page (cmp://com.nd.social.weibo/weiboHomePage?uid=, the page the Jay tab embeds). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroblogHomePageTest {

    /**
     * The rule gives each test fresh server state, and its openPage turns a page URI into the
     * Intent the app would start.
     */
    @Rule
    public final WeiboStandIn standIn = new WeiboStandIn();

    @Test
    public void homePageListsOnlyThatUsersMicroblogsNewestFirst() throws Exception {
        // User 8's post sits between the two posts of user 7, so the expected order checks the uid
        // filter and the newest-first sort at once.
        standIn.weibo.addMicroblog(7, "first of 7");
        standIn.weibo.addMicroblog(8, "post of 8");
        standIn.weibo.addMicroblog(7, "second of 7");

        Intent started = WeiboStandIn.openPage("cmp://com.nd.social.weibo/weiboHomePage?uid=7");
        MicroblogHomePageActivity activity = Robolectric.buildActivity(MicroblogHomePageActivity.class, started).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.topic_list);
        // The pull-to-refresh list wraps its adapter with header rows, so it is unwrapped to reach
        // the posts themselves.
        final MicroblogListAdapter adapter =
                (MicroblogListAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();

        // Posts load asynchronously, so the test polls until both of user 7's posts are in.
        WeiboStandIn.waitUntil(() -> adapter.getMicroblogData().size() == 2);
        MicroblogInfoExt newest = adapter.getMicroblogData().get(0);
        assertEquals("second of 7", newest.getContent());
        assertEquals(7, newest.getUid());
        assertEquals("first of 7", adapter.getMicroblogData().get(1).getContent());
    }

    @Test
    public void withTheAppsHeaderTheTitleBarsChatOpensTheChatAndItsBackClosesThePage() throws Exception {
        Intent started = WeiboStandIn.openPage("cmp://com.nd.social.weibo/weiboHomePage?uid=7");
        MicroblogHomePageActivity activity = Robolectric.buildActivity(MicroblogHomePageActivity.class, started).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof JayTitleFragmentPage);

        View titleBar = activity.findViewById(R.id.titleBar);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals(View.VISIBLE, titleBar.findViewById(R.id.right_btn).getVisibility());
        assertEquals(activity.getString(R.string.weibo_title_chat), ((android.widget.TextView) titleBar.findViewById(R.id.right_btn)).getText().toString());
        titleBar.findViewById(R.id.right_btn).performClick();
        Intent chat = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.nd.module_im.im.activity.ChatActivity", chat.getComponent().getClassName());
        // The contact id is the uid from the page URI, passed as a string.
        assertEquals("7", chat.getStringExtra("contactId"));
        titleBar.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
