/*
 * Checks how ChatActivity shows structured messages posted by the partner through the socket
 * server. A box message's markup is rendered into its rows and columns, and tapping the box starts
 * the activity its data-href names. An article whose link holds a bare percent sign still shows
 * its title, and the server records the acknowledgement. Each message is posted before the chat
 * opens, so the chat loads it as part of the conversation.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.im.message.IBoxMessage;

/** A received box message is parsed into its rows and columns and shown in the chat; its link opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatBoxMessageTest {

    private ImUiStandIn standIn;
    private long alice;
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = standIn.addUser("alice");
        bob = standIn.addUser("bob");
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aReceivedBoxIsShownAndItsLinkOpens() throws Exception {
        String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        // The box's data-href decides where a tap leads, and the row and col classes lay its spans
        // out as one full-width row and two half-width cells.
        standIn.im.socketServer().postContentAs(String.valueOf(bob), convid, "box/xml",
                "<box data-href=\"cmp://com.nd.social.im/setting\" data-summary=\"report\">"
                        + "<div class=\"row\"><div class=\"col-6\"><span>Weekly report</span></div></div>"
                        + "<hr/>"
                        + "<div class=\"row\"><div class=\"col-3\"><span>Done: 7</span></div>"
                        + "<div class=\"col-3\"><span>Open: 2</span></div></div></box>");

        ChatActivity chat = ChatInputBar.openChatWith(bob);
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the last item is a box message, since other item types may come
                // first.
                return messages.getAdapter() != null && messages.getAdapter().getCount() >= 1
                        && messages.getAdapter().getItem(messages.getAdapter().getCount() - 1) instanceof IBoxMessage;
            }
        });
        final View row = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Non-breaking spaces are turned into plain ones so the match does not depend on
                // which kind of space the box view puts into its text.
                String shown = ImUiStandIn.textOf(row).replace('\u00a0', ' ');
                return shown.contains("Weekly report") && shown.contains("Done: 7") && shown.contains("Open: 2");
            }
        });

        // A click on the box view must start ComCfgActivity, the page the box's data-href points
        // to.
        BoxView box = (BoxView) row.findViewById(R.id.chat_list_box);
        box.performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ComCfgActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** An article whose link holds a bare percent sign (not an escape) is still shown. */
    @Test
    public void aReceivedArticleWithAPercentInItsLinkIsShown() throws Exception {
        // the SDK's message database outlives each test of this class, while the stand-in numbers its conversations
        // afresh: a first conversation of its own keeps this chat's ids apart from the other test's
        standIn.im.conversationOf(String.valueOf(alice), String.valueOf(standIn.addUser("carol")));
        // With another conversation opened first, this one gets ids that don't clash with rows the
        // earlier test left in the SDK database.
        String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        // The percent sign at the link's end is not followed by two hex digits, so a strict URL
        // decoder would reject it; the article must still be shown.
        standIn.im.socketServer().postContentAs(String.valueOf(bob), convid, "article/xml",
                "<article><item data-href=\"http://news.example/tickets?off=50%\"><title>Half-price tickets</title>"
                        + "<summary>This week only</summary></item></article>");

        ChatActivity chat = ChatInputBar.openChatWith(bob);
        // Waits until some row of the list shows the article's title.
        ImUiStandIn.waitForARowShowing((ListView) chat.findViewById(R.id.list), "Half-price tickets");
        // and the server is told it arrived
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the server state reports the acknowledgement that isAcked checks for
                // the logged-in user.
                return standIn.im.state().isAcked(String.valueOf(alice), 1);
            }
        });
    }
}
