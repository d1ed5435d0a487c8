/*
 * Covers three settings paths that end in the chat with bob. The font-size page changes the size
 * of received text. A quick reply added on its page can be sent from the chat's quick-reply list.
 * The no-disturb switch on the friend detail page sets and then clears no-disturb for the
 * conversation. setUp logs in as alice and fetches the alice–bob conversation id once, and every
 * server check reads that id. openSettings and openFrom follow the app's own navigation, building
 * each page from the intent the previous page started.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.common.widget.NoDisturbView;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.Callable;

import stubserver.ImState;

/** The IM settings sub-pages: font size of the chat text, quick replies, no-disturb of a chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ImSettingsPagesTest {

    private ImUiStandIn standIn;
    private long alice;
    private long bob;
    /**
     * The alice–bob conversation id that the posts, the history reads and the no-disturb checks
     * all use.
     */
    private String convid;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = standIn.addUser("alice");
        bob = standIn.addUser("bob");
        standIn.login("alice");
        convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Reaches the settings page the way the app does: goPage on a plain activity, then the started
     * intent is built into a ComCfgActivity.
     */
    private static ComCfgActivity openSettings() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/setting");
        return Robolectric.buildActivity(ComCfgActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks the view with id row on from and asserts the next started intent targets page. It
     * then builds and returns that page, and the assertion fails if another page was started.
     */
    private static <T extends Activity> T openFrom(Activity from, int row, Class<T> page) {
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * Opens a new chat with bob on each call and waits until its list has at least one row. It
     * returns the size of the received-content text in the last row, so the last message must be
     * one bob sent.
     */
    private float receivedTextSize() throws Exception {
        ChatActivity chat = ChatInputBar.openChatWith(bob);
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return messages.getAdapter() != null && messages.getAdapter().getCount() >= 1;
            }
        });
        View row = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
        return ((TextView) row.findViewById(R.id.tv_chatcontent_receive)).getTextSize();
    }

    @Test
    public void theFontSizeSetChangesTheChatText() throws Exception {
        // Bob posts before the first read so that the last row holds received text.
        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "hi alice");
        float before = receivedTextSize();

        FontSizeSetActivity font = openFrom(openSettings(), R.id.rl_cfg_font_size, FontSizeSetActivity.class);
        SeekBar bar = (SeekBar) font.findViewById(R.id.sb_font_size);
        // Setting progress to getMax picks the largest size. The sample text on the same page is
        // read straight after, as the size the chat should now use.
        bar.setProgress(bar.getMax());
        float sample = ((TextView) font.findViewById(R.id.tv_font_sample)).getTextSize();

        // A second chat is opened after the change. Its received text must be larger than before
        // and within 0.5 of the sample's size.
        float after = receivedTextSize();
        assertTrue(after > before);
        assertEquals(sample, after, 0.5f);
    }

    @Test
    public void aQuickReplyAddedInTheSettingsIsSentFromTheChat() throws Exception {
        QuickReplyAcitivty replies = openFrom(openSettings(), R.id.rl_cfg_quick_reply, QuickReplyAcitivty.class);
        ((EditText) replies.findViewById(R.id.et_quick_reply)).setText("on my way");
        replies.findViewById(R.id.btn_quick_reply_add).performClick();

        ChatActivity chat = ChatInputBar.openChatWith(bob);
        // btn_more shows the quick-reply list. The reply added above is found by the text of each
        // inflated row, keeping the last match.
        chat.findViewById(R.id.btn_more).performClick();
        ListView pop = (ListView) chat.findViewById(R.id.lv_quickreply);
        assertEquals(View.VISIBLE, pop.getVisibility());
        int row = -1;
        for (int i = 0; i < pop.getAdapter().getCount(); i++) {
            if (ImUiStandIn.textOf(pop.getAdapter().getView(i, null, pop)).contains("on my way")) {
                row = i;
            }
        }
        // Picking a reply must hide the list. The wait passes once a message containing the reply
        // appears in the conversation history.
        pop.performItemClick(pop.getAdapter().getView(row, null, pop), row, row);
        assertEquals(View.GONE, pop.getVisibility());
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    if (m.content.contains("on my way")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void noDisturbIsSetFromTheChatDetail() throws Exception {
        ChatActivity chat = ChatInputBar.openChatWith(bob);
        // clickMenuItem returns true when the detail item was handled. The page it starts is built
        // from the next started intent.
        assertTrue(shadowOf(chat).clickMenuItem(R.id.chat_menu_detail));
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        final NoDisturbView noDisturb = (NoDisturbView) detail.findViewById(R.id.ndv_friend_no_disturb);
        // The first click sets no-disturb. The wait needs three things before the second click:
        // the server flag for alice on convid, the view checked, and the view enabled.
        noDisturb.performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.im.isNoDisturb(String.valueOf(alice), convid) && noDisturb.isChecked() && noDisturb.isEnabled();
            }
        });
        // The second click clears no-disturb. Here only the server flag and the unchecked state
        // are awaited.
        noDisturb.performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !standIn.im.isNoDisturb(String.valueOf(alice), convid) && !noDisturb.isChecked();
            }
        });
    }
}
