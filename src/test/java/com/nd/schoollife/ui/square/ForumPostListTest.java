/*
 * Checks the post-list fragments that other modules get through AppFactory events. Each test seeds
 * the ForumStandIn forum with posts by OTHER in the section made in setUp, fires an event with a
 * MapScriptable of parameters, takes the fragment from the first result map, and attaches it to a
 * bare FragmentActivity through show. show waits until the list's adapter holds the expected
 * count, because loading finishes on other threads; the test then reads the first item's article.
 * Pull-down refresh and the unread count are driven the same way, through events that return no
 * fragment.
 */
package com.nd.schoollife.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.schoollife.ForumStandIn;
import com.nd.schoollife.R;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The Bar tab's post lists (all posts of the section, hot, same city), pull-down refresh and the unread count, by AppFactory events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ForumPostListTest {

    /**
     * ME owns the posts that receive replies; OTHER authors the listed posts and writes the
     * replies.
     */
    private long ME;
    private long OTHER;

    @Rule
    public final ForumStandIn standIn = new ForumStandIn();
    private FragmentActivity activity;
    private String section;

    @Before
    public void setUp() throws Exception {
        ME = standIn.me;
        OTHER = standIn.other;
        // Created in setUp so that every test posts into the same section.
        section = standIn.forum.addSection(OTHER, "campus", "c1", "");
        // setup() runs the activity through create, start and resume, so it can take the fragment
        // transaction committed with commitNow in show.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void allPostsFragmentListsTheSectionNewestFirst() throws Exception {
        standIn.forum.addPost(OTHER, section, "first", null);
        standIn.forum.addPost(OTHER, section, "second", null);
        MapScriptable<String, Object> p = new MapScriptable<String, Object>();
        p.put("forum_id", section);
        p.put("is_need_top_recommend", true);
        // triggerEventSync returns an array of result maps; the fragment sits in the first one
        // under all_post_fragment. An expected count of 2 makes show wait until both posts are
        // listed.
        ListAdapter adapter = show((Fragment) AppFactory.instance()
                .triggerEventSync(activity, "f_get_forum_all_post_fragment", p)[0].get("all_post_fragment"), 2);
        // "first" is added before "second", so newest-first puts "second" at index 0.
        assertEquals("second", ((PostInfoBean) adapter.getItem(0)).getMainPost().getArticle());
    }

    @Test
    public void pullDownEventRefreshesTheAllPostsList() throws Exception {
        standIn.forum.addPost(OTHER, section, "first", null);
        MapScriptable<String, Object> p = new MapScriptable<String, Object>();
        p.put("forum_id", section);
        p.put("is_need_top_recommend", true);
        Fragment fragment = (Fragment) AppFactory.instance()
                .triggerEventSync(activity, "f_get_forum_all_post_fragment", p)[0].get("all_post_fragment");
        // The first load must settle at one item before the refresh, so the later count of 2 can
        // only come from the refresh.
        show(fragment, 1);
        standIn.forum.addPost(OTHER, section, "newer", null);
        // The refresh event carries no parameters; it acts on the all-posts fragment already
        // shown.
        AppFactory.instance().triggerEventSync(activity, "f_pull_down_refresh_all_fragment",
                new MapScriptable<String, Object>());
        // The list is looked up again because show returns only the adapter.
        final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.plv_square_subscribe))
                .getRefreshableView();
        ForumStandIn.waitFor(() -> wrapped(list).getCount() == 2);
        assertEquals("newer", ((PostInfoBean) wrapped(list).getItem(0)).getMainPost().getArticle());
    }

    @Test
    public void hotFragmentListsPraisedPosts() throws Exception {
        standIn.forum.addPost(OTHER, section, "quiet", null);
        String liked = standIn.forum.addPost(OTHER, section, "liked", null);
        // Praises the "liked" post: objectUid is its author OTHER, objectId is the id addPost
        // returned, and the business and object types are "FORUM" and "OBJECT".
        CmtIrtPostInterAction praise = new CmtIrtPostInterAction();
        praise.setObjectUid(OTHER);
        praise.setObjectId(liked);
        praise.setBizType("FORUM");
        praise.setObjectType("OBJECT");
        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praise);
        MapScriptable<String, Object> p = new MapScriptable<String, Object>();
        p.put("forum_id", section);
        ListAdapter adapter = show((Fragment) AppFactory.instance()
                .triggerEventSync(activity, "f_get_forum_hot_post_fragment", p)[0].get("hot_post_fragment"), 1);
        assertEquals("liked", ((PostInfoBean) adapter.getItem(0)).getMainPost().getArticle());
    }

    @Test
    public void sameCityFragmentKeepsToTheCity() throws Exception {
        // The last addPost argument is the post's city code; the other tests pass null.
        standIn.forum.addPost(OTHER, section, "here", "350100");
        standIn.forum.addPost(OTHER, section, "elsewhere", "110000");
        MapScriptable<String, Object> p = new MapScriptable<String, Object>();
        p.put("forum_id", section);
        p.put("city_code", "350100");
        p.put("is_need_top_recommend", true);
        ListAdapter adapter = show((Fragment) AppFactory.instance()
                .triggerEventSync(activity, "f_get_forum_same_city_post_fragment", p)[0].get("same_city_fragment"), 1);
        assertEquals("here", ((PostInfoBean) adapter.getItem(0)).getMainPost().getArticle());
    }

    @Test
    public void unreadCountCountsRepliesToMyPosts() throws Exception {
        // ME owns the post and OTHER replies to it, which gives ME at least one unread reply.
        String mine = standIn.forum.addPost(ME, section, "mine", null);
        standIn.forum.replyAs(OTHER, mine, "a reply");
        MapScriptable<?, ?> result = AppFactory.instance().triggerEventSync(activity,
                "f_get_forum_unread_message_num", new MapScriptable<String, Object>())[0];
        // The event returns the count under unread_info as a Number; the test only requires that
        // it covers this one reply.
        assertTrue(((Number) result.get("unread_info")).intValue() >= 1);
    }

    private ListAdapter show(Fragment fragment, final int expected) throws Exception {
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // returns its view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.plv_square_subscribe))
                .getRefreshableView();
        // wrapped returns null until the fragment sets an adapter; the null check keeps the
        // condition false instead of throwing while the load is running.
        ForumStandIn.waitFor(() -> wrapped(list) != null && wrapped(list).getCount() == expected);
        return wrapped(list);
    }

    /**
     * When a ListView has header or footer views it wraps the adapter in a HeaderViewListAdapter
     * whose count includes those rows. Unwrapping leaves only the post rows: one header and 2
     * posts give 3 on the wrapper but 2 on the wrapped adapter.
     */
    private static ListAdapter wrapped(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
