/*
 * Checks the emotion panel of a chat opened the way another module opens it: AppFactory.goPage
 * with the chat page and the partner's id. The intent started from a plain caller activity is used
 * to build ChatActivity. The first test picks the first emotion of the panel's first page, sees
 * its code in the input, sends it and finds the code in the server history. The second test
 * surrounds an emotion with text and checks that a selection ending inside the text stays where it
 * was set.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.ImState;

/** In a chat opened by another module (page chat?id=), an emotion picked from the panel is sent in the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatEmotionTest {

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
    public void anEmotionFromThePanelIsSentWithTheText() throws Exception {
        // another module's screen opens the chat page with the partner's id
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // goPage must resolve the chat page to ChatActivity; the started intent is captured from
        // the caller's shadow, not launched.
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/chat?id=" + bob);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        // Idling the main looper runs whatever was posted when the panel opened, before its
        // visibility is checked.
        ShadowLooper.idleMainLooper();
        EmotionView panel = (EmotionView) chat.findViewById(R.id.evEmotion);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's first child is its pager; page 0 is built through the pager's adapter and
        // its first cell taken, whose tag holds the Emotion it shows.
        ViewPager pager = (ViewPager) panel.getChildAt(0);
        GridView page = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        View cell = page.getAdapter().getView(0, null, page);
        Emotion emotion = (Emotion) cell.getTag();
        cell.performClick();
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        // The input holds exactly the emotion's encoded form, so the sent text carries that code.
        assertEquals(emotion.encode(), input.getText().toString());

        chat.findViewById(R.id.btn_send).performClick();
        final String code = emotion.encode();
        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    // Any history message containing the code counts, whatever text surrounds it.
                    if (m.content.contains(code)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The input is emptied once the message is sent.
        assertTrue(input.getText().toString().isEmpty());
    }

    @Test
    public void aSelectionOverAnEmotionKeepsItsEnd() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/chat?id=" + bob);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) ((EmotionView) chat.findViewById(R.id.evEmotion)).getChildAt(0);
        GridView page = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        page.getAdapter().getView(0, null, page).performClick();
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        // Text is added before and after the emotion, so the emotion sits inside the string rather
        // than at an edge.
        input.getText().insert(0, "see ");
        input.append(" and more");

        // from the start to just before the last word's end: the emotion lies inside the selection
        int end = input.length() - 2;
        input.setSelection(0, end);
        assertEquals(0, input.getSelectionStart());
        assertEquals(end, input.getSelectionEnd());
    }
}
