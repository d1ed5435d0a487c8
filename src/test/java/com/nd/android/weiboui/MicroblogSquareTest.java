package com.nd.android.weiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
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

/** The square page (cmp://com.nd.social.weibo/weiboSquareList): square and following timelines, with paging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroblogSquareTest {

    @Rule
    public final WeiboStandIn standIn = new WeiboStandIn();

    private MicroblogMainActivity openSquare() {
        Intent started = WeiboStandIn.openPage("cmp://com.nd.social.weibo/weiboSquareList");
        return Robolectric.buildActivity(MicroblogMainActivity.class, started).setup().get();
    }

    /**
     * The ListView holds a HeaderViewListAdapter around the real adapter. The same adapter object
     * then receives every load and tab switch, so a test can hold it before any data arrives.
     */
    private static MicroblogListAdapter adapterOf(MicroblogMainActivity activity) {
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.tweet_list_view);
        return (MicroblogListAdapter) ((android.widget.HeaderViewListAdapter) list.getRefreshableView().getAdapter())
                .getWrappedAdapter();
    }

    @Test
    public void squareShowsNewestPageThenOlderPagesUntilNoMore() throws Exception {
        // 25 posts make a full first page of 20 plus a short page of 5.
        for (int i = 0; i < 25; i++) {
            standIn.weibo.addMicroblog(7, "square post " + i);
        }
        final MicroblogMainActivity activity = openSquare();
        final MicroblogListAdapter adapter = adapterOf(activity);
        // The first page holds the 20 newest posts, so "square post 24" comes first.
        WeiboStandIn.waitUntil(() -> adapter.getMicroblogData().size() == 20);
        assertEquals("square post 24", adapter.getMicroblogData().get(0).getContent());

        // Calling onLastItemVisible directly stands for scrolling to the end, and it loads the
        // posts older than the last one shown.
        activity.onLastItemVisible();
        WeiboStandIn.waitUntil(() -> adapter.getMicroblogData().size() == 25);
        // Index 24 holds the oldest post, number 0, so the older page is appended after the first.
        assertEquals("square post 0", adapter.getMicroblogData().get(24).getContent());

        // the end of the timeline: an empty page stops further paging
        activity.onLastItemVisible();
        // An absence of change cannot be awaited. The sleep lets any request run, a single idle
        // delivers it, and the size must still be 25.
        Thread.sleep(300);
        WeiboStandIn.waitUntil(() -> true);
        assertEquals(25, adapter.getMicroblogData().size());
    }

    @Test
    public void followingTabShowsOnlyFollowedUsersAndOwnPosts() throws Exception {
        standIn.weibo.addMicroblog(7, "followed user's post");
        standIn.weibo.addMicroblog(8, "stranger's post");
        standIn.weibo.addMicroblog(standIn.me, "my own post");
        // Only 7 is followed, so 8 stays a stranger.
        standIn.weibo.follow(standIn.me, 7);
        final MicroblogMainActivity activity = openSquare();
        final MicroblogListAdapter adapter = adapterOf(activity);
        WeiboStandIn.waitUntil(() -> adapter.getMicroblogData().size() == 3);

        // Tapping the title opens a popup. Its my_tweet_selection item switches to the following
        // timeline.
        activity.findViewById(R.id.actionbar_title).performClick();
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.my_tweet_selection).performClick();
        WeiboStandIn.waitUntil(() -> adapter.getMicroblogData().size() == 2);
        // Newest first, and my own post was added last.
        assertEquals("my own post", adapter.getMicroblogData().get(0).getContent());
        assertEquals("followed user's post", adapter.getMicroblogData().get(1).getContent());
    }

    @Test
    public void serverErrorKeepsTheListAndEndsTheRefresh() throws Exception {
        standIn.weibo.addMicroblog(7, "only post");
        final MicroblogMainActivity activity = openSquare();
        final MicroblogListAdapter adapter = adapterOf(activity);
        WeiboStandIn.waitUntil(() -> adapter.getMicroblogData().size() == 1);
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.tweet_list_view);

        // Only the next request fails, and the pull refresh below is that request.
        standIn.weibo.failNextRequests(1);
        list.setRefreshing();
        // The refresh indicator must stop on the error path as well, and the list keeps its one
        // post.
        WeiboStandIn.waitUntil(() -> !list.isRefreshing());
        assertEquals(1, adapter.getMicroblogData().size());
    }
}
