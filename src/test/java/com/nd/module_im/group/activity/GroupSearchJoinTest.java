package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

/** "my groups" -> join a group -> search by name -> the group's page -> join -> its chat opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupSearchJoinTest {

    private ImUiStandIn standIn;
    private String alice;
    private String bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = String.valueOf(standIn.addUser("alice"));
        bob = String.valueOf(standIn.addUser("bob"));
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aFoundGroupIsJoined() throws Exception {
        long gid = standIn.im.createGroup(bob, "hikers", GroupJoinRequestPolicy.AUTOMATIC_GRANT.getValue());
        // A second group, which the search for hik must filter out.
        standIn.im.createGroup(bob, "chess", GroupJoinRequestPolicy.AUTOMATIC_GRANT.getValue());

        GroupsActivityStyle2 groups = Robolectric.buildActivity(GroupsActivityStyle2.class).setup().get();
        // The join-group menu item on the groups list leads to the search screen.
        assertTrue(shadowOf(groups).clickMenuItem(R.id.chat_menu_join_group));
        Intent next = shadowOf(groups).getNextStartedActivity();
        final SearchGroupsActivity search = Robolectric.buildActivity(SearchGroupsActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.rlv_list);
        // recommended first: both groups alice is not in
        waitForRows(list, 2);

        java.lang.reflect.Field field = SearchGroupsActivity.class.getDeclaredField("mSearchView");
        field.setAccessible(true);
        SearchView box = (SearchView) field.get(search);
        // Submit is false, so the search runs on the text change alone.
        box.setQuery("hik", false);
        waitForRows(list, 1);
        // The one remaining row is hikers, read through all text in the row's views.
        assertTrue(ImUiStandIn.textOf(list.findViewHolderForAdapterPosition(0).itemView).contains("hikers"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchGroupDetailActivity.class.getName(), detail.getComponent().getClassName());

        final SearchGroupDetailActivity page = Robolectric.buildActivity(SearchGroupDetailActivity.class, detail).setup().get();
        final Button join = (Button) page.findViewById(R.id.btn_search_group_detail_join);
        // An enabled button with the join label shows that the auto-granting policy has loaded.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return join.isEnabled() && join.getText().toString()
                        .equals(page.getString(R.string.chat_search_group_detail_activity_join_chat));
            }
        });
        join.performClick();
        // A one-slot array lets the anonymous callable hand the intent out; getNextStartedActivity
        // removes what it returns, so the intent must be kept when first seen.
        final Intent[] chat = {null};
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                chat[0] = shadowOf(page).getNextStartedActivity();
                return chat[0] != null;
            }
        });
        assertTrue(chat[0].getComponent().getClassName().endsWith("ChatActivity"));
        // The chat opens for the joined group, with its gid as text under contactId.
        assertEquals(String.valueOf(gid), chat[0].getStringExtra("contactId"));
        assertTrue(standIn.im.membersOf(gid).containsKey(alice));
    }

    @Test
    public void droppingATrailingSpaceStillShowsTheFirstPage() throws Exception {
        // Twenty-one matching groups, one more than the twenty rows a search shows, so a second
        // page exists.
        for (int i = 0; i < 21; i++) {
            standIn.im.createGroup(bob, "hikers " + i, GroupJoinRequestPolicy.AUTOMATIC_GRANT.getValue());
        }
        SearchGroupsActivity search = Robolectric.buildActivity(SearchGroupsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.rlv_list);
        // Before any query the list holds ten rows.
        waitForRows(list, 10);
        SearchView box = ReflectionHelpers.getField(search, "mSearchView");
        box.setQuery("hikers ", false);
        // hikers with a space matches all twenty-one names, yet twenty rows show, one page.
        waitForRows(list, 20);

        // the same search without the space: a fresh search, so the first page again
        final int[] changes = {0};
        // Counts whole-data refreshes, so the wait ends only after the new search has replaced the
        // list; reading the count at once would still see the old twenty.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        box.setQuery("hikers", false);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return changes[0] > 0;
            }
        });
        // Twenty, not twenty-one: the list was reset to a first page rather than having the next
        // page appended.
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void aNameWhoseCapitalsAreLongerShowsItsMatch() throws Exception {
        // Upper-casing ß gives SS, so FUSSBALL has eight characters against seven in Fußball; ball
        // starts at index 3 in the name but at 4 in the upper-cased text, so a match placed by
        // that index would mark the wrong letters.
        standIn.im.createGroup(bob, "Fußball", GroupJoinRequestPolicy.AUTOMATIC_GRANT.getValue());
        SearchGroupsActivity search = Robolectric.buildActivity(SearchGroupsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.rlv_list);
        // Before typing, the one group is listed.
        waitForRows(list, 1);
        ReflectionHelpers.<SearchView>getField(search, "mSearchView").setQuery("ball", false);
        // the found name shows with "ball" marked
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Laid out on every poll so the first row has a view holder; without a layout
                // findViewHolderForAdapterPosition returns null.
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
                CharSequence name = row == null ? null
                        : ((TextView) row.itemView.findViewById(R.id.chat_search_group_result_name)).getText();
                // Plain text means no match has been marked yet.
                if (!(name instanceof Spanned)) {
                    return false;
                }
                ForegroundColorSpan[] marks = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
                // Exactly one coloured span, covering exactly ball.
                return marks.length == 1 && "ball".equals(name.subSequence(((Spanned) name).getSpanStart(marks[0]),
                        ((Spanned) name).getSpanEnd(marks[0])).toString());
            }
        });
    }

    private static void waitForRows(final RecyclerView list, final int n) throws Exception {
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Measured unbounded and then laid out in a 480 by 800 box so rows are bound,
                // which callers rely on through findViewHolderForAdapterPosition.
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                return list.getAdapter().getItemCount() == n;
            }
        });
    }
}
