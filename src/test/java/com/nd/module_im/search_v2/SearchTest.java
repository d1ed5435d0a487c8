/*
 * Checks the combined search screen against an ImUiStandIn. setUp creates and logs in alice,
 * switches the organization search off, registers official account 7 and subscribes to it. Each
 * test opens SearchTypesActivity from a plain host Activity the way the app does, enters a query,
 * and waits until some bound result row contains the expected text. The friend test first adds bob
 * as a friend without approval and waits until the client lists him.
 */
package com.nd.module_im.search_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.FrameLayout;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.search_v2.activity.SearchTypesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.contact.friend.model.FriendRequest;

/** The search over all kinds finds the public account by its name, and a friend by his name as shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchTest {

    private ImUiStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        // the users of this app belong to no organization: the component's setting turns the organization search off
        com.nd.module_im.appFactoryComponent.IMComConfig.setOrgSearchAvailable(false);
        standIn.login("alice");
        // The account is registered under id 7 with a display name and an empty list; subscribing
        // with the same id below makes it followed.
        standIn.im.addAccount(7L, "Campus News", "281474976720001", new java.util.ArrayList<java.util.Map<String, Object>>());
        nd.sdp.android.im.contact.psp.MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(7L);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Opens the search screen as the app does, types the query and waits until a result row shows the text. */
    private static void searchUntilARowShows(String query, final String shown) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only queues the intent on the host's shadow, so the screen is built from it by
        // hand.
        SearchTypesActivity.start(caller, caller.getWindow().getDecorView());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        final SearchTypesActivity search = Robolectric.buildActivity(SearchTypesActivity.class, intent).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, false);
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rvSearchResult);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null or empty until results arrive, and the loop then
                // simply returns false for this poll.
                RecyclerView.Adapter adapter = results.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                    // Each position is bound into a fresh holder under a throwaway FrameLayout
                    // parent, and its text is read, so the check does not depend on which rows are
                    // laid out.
                    RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(search), adapter.getItemViewType(i));
                    adapter.bindViewHolder(row, i);
                    if (ImUiStandIn.textOf(row.itemView).contains(shown)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void theFollowedAccountIsFoundByName() throws Exception {
        searchUntilARowShows("Campus", "Campus News");
    }

    @Test
    public void aFriendIsFoundByHisNameTypedAsShown() throws Exception {
        String bob = String.valueOf(standIn.addUser("Bob"));
        // Lets the friend request complete without bob having to accept it.
        standIn.im.setAcceptsWithoutApproval(bob);
        FriendRequest request = new FriendRequest();
        request.uri = bob;
        request.note = "hi";
        // addFriend must report success, or the friend list never gains bob and the wait below
        // never ends.
        assertTrue(_IMManager.instance.getMyFriends().addFriend(request));
        final String friend = bob;
        // The friend list updates asynchronously, so the search runs only after isMyFriend turns
        // true.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return _IMManager.instance.getMyFriends().isMyFriend(friend);
            }
        });
        searchUntilARowShows("Bob", "Bob");
    }
}
