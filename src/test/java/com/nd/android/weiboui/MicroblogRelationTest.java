package com.nd.android.weiboui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.nd.android.weibo.bean.relation.MicroblogRelation;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.activity.RelationshipActivity;
import com.nd.android.weiboui.fragment.RelationshipFragment;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Relations: the component's follow/unFollow events and the relationship page (idols and followers). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroblogRelationTest {

    @Rule
    public final WeiboStandIn standIn = new WeiboStandIn();

    /**
     * Packs the uid as the single "uid" entry of the argument map passed to follow and unFollow.
     */
    private static MapScriptable uid(long uid) {
        MapScriptable<String, Object> m = new MapScriptable<String, Object>();
        m.put("uid", uid);
        return m;
    }

    @Test
    public void followThenUnfollowChangesTheRelation() throws Exception {
        WeiboComponent component = new WeiboComponent();
        // follow runs on the test thread and the server edge is checked straight after, so the
        // call must have completed its request before it returns.
        assertEquals(Boolean.TRUE, component.follow(uid(7)).get("result"));
        assertTrue(standIn.weibo.isFollowing(standIn.me, 7));
        // The reverse edge is added on the server directly, which makes the relation mutual.
        standIn.weibo.follow(7, standIn.me);
        assertEquals(MicroblogRelation.FOCUS_EACH_OTHER,
                MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getRelationShipWithOther(7).getRelation());

        // After unFollow only 7's follow of me remains, so the relation becomes FOCUS_ME.
        assertEquals(Boolean.TRUE, component.unFollow(uid(7)).get("result"));
        assertFalse(standIn.weibo.isFollowing(standIn.me, 7));
        assertEquals(MicroblogRelation.FOCUS_ME,
                MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getRelationShipWithOther(7).getRelation());
    }

    @Test
    public void followingOneselfIsRefused() {
        // Following standIn.me's own uid must answer with result false.
        assertEquals(Boolean.FALSE, new WeiboComponent().follow(uid(standIn.me)).get("result"));
    }

    @Test
    public void relationshipPageOpensOnTheAskedTab() throws Exception {
        standIn.weibo.follow(standIn.me, 7);
        standIn.weibo.follow(8, standIn.me);
        // type=1 selects the pager's item 1, the tab whose fragment has type 1 in the tests below.
        Intent started = WeiboStandIn.openPage("cmp://com.nd.social.weibo/weiboRelationPage?uid=" + standIn.me + "&type=1");
        RelationshipActivity activity = Robolectric.buildActivity(RelationshipActivity.class, started).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.relationship_pager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void relationshipPageAskedOnlyForATabOpensTheUsersOwnRelations() throws Exception {
        standIn.weibo.follow(8, standIn.me);
        // No uid is given, so the page must use the signed-in user rather than finish.
        Intent started = WeiboStandIn.openPage("cmp://com.nd.social.weibo/weiboRelationPage?type=1");
        RelationshipActivity activity = Robolectric.buildActivity(RelationshipActivity.class, started).setup().get();
        assertFalse(activity.isFinishing());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.relationship_pager);
        assertEquals(1, pager.getCurrentItem());
        // Fragments are picked out by their type argument rather than by their position in the
        // fragment manager's list.
        final RelationshipFragment followers = (RelationshipFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RelationshipFragment && f.getArguments().getInt("type") == 1).findFirst().get();
        // Only 8 follows me, so exactly one follower is expected.
        WeiboStandIn.waitUntil(() -> ReflectionHelpers.<List<?>>getField(followers, "userList").size() == 1);
    }

    @Test
    public void pullingAgainAfterAFailedLoadListsTheFollowers() throws Exception {
        standIn.weibo.follow(8, standIn.me);
        // Makes the next 100 requests fail, so the first load cannot succeed.
        standIn.weibo.failNextRequests(100);
        Intent started = WeiboStandIn.openPage("cmp://com.nd.social.weibo/weiboRelationPage?uid=" + standIn.me + "&type=1");
        RelationshipActivity activity = Robolectric.buildActivity(RelationshipActivity.class, started).setup().get();
        final RelationshipFragment followers = (RelationshipFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RelationshipFragment && f.getArguments().getInt("type") == 1).findFirst().get();
        // the first load fails
        WeiboStandIn.waitUntil(() -> followers.getView().findViewById(R.id.load).getVisibility() == View.GONE);
        // Failures are turned off only after the loading view has gone, so the refresh below is
        // the request that succeeds.
        standIn.weibo.failNextRequests(0);

        // pulled down again
        followers.onRefresh(null);
        // onRefresh is called with null as the pull view. The list filling here shows a failed
        // load does not block later refreshes.
        WeiboStandIn.waitUntil(() -> ReflectionHelpers.<List<?>>getField(followers, "userList").size() == 1);
    }
}
