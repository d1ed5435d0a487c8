/*
 * Exercises the public-account flow against accounts registered on standIn.im. The path runs from
 * search on the account list, through the info page's follow button, to the chat it leads to, that
 * chat's menu button, and the server history. setUp logs in as alice and adds account 7 with one
 * click button named Timetable and keyed TIMETABLE. followTheFoundAccountAndOpenItsChat is shared
 * by the first two tests and returns the chat that following opens. The tests check three things:
 * the menu button sends a message holding its key, a post from the account shows in its chat, and
 * search results arrive 20 at a time.
 */
package com.nd.module_im.psp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.module_im.psp.ui.activity.PspListActivity;
import com.nd.module_im.psp.ui.activity.SearchPspActivity;
import com.nd.module_im.psp.ui.widget.PspMenuItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ImState;

/** A public account found by search is followed from its info page; its chat shows its menu, which sends the menu's event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PspChatTest {

    /**
     * The uri passed to addAccount for account 7.
     */
    private static final String ACCOUNT_URI = "281474976720001";

    private ImUiStandIn standIn;
    private long alice;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = standIn.addUser("alice");
        standIn.login("alice");
        // A single menu button held as a map. Its name is what the chat shows, and its key is what
        // the first test expects in the sent message.
        List<Map<String, Object>> menu = new ArrayList<Map<String, Object>>();
        Map<String, Object> button = new LinkedHashMap<String, Object>();
        button.put("name", "Timetable");
        button.put("type", "click");
        button.put("key", "TIMETABLE");
        menu.add(button);
        standIn.im.addAccount(7L, "Campus News", ACCOUNT_URI, menu);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Finds the one account named by the query from the account list, follows it on its info page and opens the chat that follows. */
    private static ChatActivity followTheFoundAccountAndOpenItsChat(String query) throws Exception {
        // Search is reached from the list page's create menu item. The query is then fed straight
        // to onSearchChange rather than typed.
        PspListActivity list = Robolectric.buildActivity(PspListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.chat_menu_create);
        Intent searchIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchPspActivity.class.getName(), searchIntent.getComponent().getClassName());

        SearchPspActivity search = Robolectric.buildActivity(SearchPspActivity.class, searchIntent).setup().get();
        search.onSearchChange(query);
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.psp_search_result_list_view);
        // Exactly one result is awaited, so the query must match only one registered account.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getItemCount() == 1;
            }
        });
        // A holder for position 0 is created with a FrameLayout as parent and bound by hand, so
        // its item view can be clicked directly.
        RecyclerView.Adapter adapter = results.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(search), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent infoIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(PspInfoActivity.class.getName(), infoIntent.getComponent().getClassName());

        final PspInfoActivity info = Robolectric.buildActivity(PspInfoActivity.class, infoIntent).setup().get();
        // The follow button is clicked only once it is visible.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.findViewById(R.id.follow_btn).getVisibility() == View.VISIBLE;
            }
        });
        // following goes on to the account's chat
        info.findViewById(R.id.follow_btn).performClick();
        // The one-slot array lets the anonymous Callable hand the started intent out. Each poll
        // calls getNextStartedActivity until following has started an activity.
        final Intent[] started = new Intent[1];
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(info).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Intent chatIntent = started[0];
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        return Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
    }

    @Test
    public void aFoundAccountIsFollowedAndItsMenuSendsItsEvent() throws Exception {
        // "Campus" matches only Campus News among the accounts setUp adds.
        final ChatActivity chat = followTheFoundAccountAndOpenItsChat("Campus");
        final PspMenuItemView[] item = new PspMenuItemView[1];
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // find is run over the whole decor view on each poll until a PspMenuItemView turns
                // up.
                item[0] = find(chat.getWindow().getDecorView());
                return item[0] != null;
            }
        });
        assertEquals("Timetable", item[0].getText().toString());
        item[0].performClick();
        // accountConversation(7L) gives the account's conversation id. The wait passes once alice
        // has sent a message containing the key TIMETABLE into it.
        final String convid = (String) standIn.im.accountConversation(7L);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    if (m.content.contains("TIMETABLE") && m.sender.equals(String.valueOf(alice))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aPostOfTheFollowedAccountShowsInItsChat() throws Exception {
        // an account of its own: the SDK keeps the follows of this class's earlier tests
        standIn.im.addAccount(8L, "Exam Office", "281474976720050", new ArrayList<Map<String, Object>>());
        // The query "Exam" finds only account 8. Its post is made as the account's uri into the
        // account conversation, after following.
        ChatActivity chat = followTheFoundAccountAndOpenItsChat("Exam");
        standIn.im.socketServer().postAs("281474976720050", (String) standIn.im.accountConversation(8L), "Exams move to June");
        ImUiStandIn.waitForARowShowing((ListView) chat.findViewById(R.id.list), "Exams move to June");
    }

    @Test
    public void aSearchShowsItsNextPageOnceScrolledToItsEnd() throws Exception {
        // Ids 100 to 124 give 25 accounts named Club 0 to Club 24. The first batch of results is
        // awaited at 20 rows.
        for (int i = 0; i < 25; i++) {
            standIn.im.addAccount(100L + i, "Club " + i, String.valueOf(281474976720100L + i), new ArrayList<Map<String, Object>>());
        }
        SearchPspActivity search = Robolectric.buildActivity(SearchPspActivity.class).setup().get();
        search.onSearchChange("Club");
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.psp_search_result_list_view);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getItemCount() == 20;
            }
        });
        // Scrolling to position 19, the 20th row, and then 10 pixels further reaches the end of
        // the list. The count must then grow to all 25.
        results.scrollToPosition(19);
        results.smoothScrollBy(0, 10);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getItemCount() == 25;
            }
        });
    }

    /**
     * Depth-first search from view. It returns view itself when it is a PspMenuItemView, otherwise
     * the first match among its children in order, or null when none matches.
     */
    private static PspMenuItemView find(View view) {
        if (view instanceof PspMenuItemView) {
            return (PspMenuItemView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                PspMenuItemView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
