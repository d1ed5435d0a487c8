/*
 * Drives the chat screen's bottom menu under Robolectric to open the handwriting activity, draws
 * on its canvas with synthetic touch events, and checks what comes out. setUp starts an
 * ImUiStandIn with two users and logs the first one in, and tearDown stops it. Each test opens a
 * chat with the second user, taps a bottom function, pops the intent the chat started for a
 * result, and builds ChatActivityWriting from a copy of it. drawAndSend feeds one down-move-up
 * stroke and presses send. The tests then look for a message in the server history, read the
 * pixels of the written JPEG, or check that an empty page stays open with a toast.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Scrawl;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Writing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import nd.com.handwrite.ChatActivityWriting;
import stubserver.ImState;

/** A scrawl drawn on the screen the input bar opens is sent as a picture; an empty handwriting sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatHandwriteTest {

    /**
     * Built fresh before each test and stopped after it, so server state such as message history
     * does not carry from one test to the next.
     */
    private ImUiStandIn standIn;
    /**
     * Ids returned by addUser: the logged-in sender here, and the chat partner below.
     */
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

    /** The scrawl page opened as started: a stroke pressed at (20, 20), moved and lifted, then sent. */
    private static ChatActivityWriting drawAndSend(ShadowActivity.IntentForResult started, float moveX, float moveY, float upX, float upY) {
        // Copies the intent the chat started so the writing page gets the same extras;
        // setup().visible() takes it to resumed and attached before any touch is sent.
        ChatActivityWriting writing = Robolectric.buildActivity(ChatActivityWriting.class, new android.content.Intent(started.intent)).setup().visible().get();
        // Runs work posted to the main looper during creation, so the canvas is ready before the
        // stroke arrives.
        ShadowLooper.idleMainLooper();
        View canvas = writing.findViewById(R.id.write_scrawl_view);
        // One downTime is shared by all three events, with event times 0, 10 and 20 ms after it,
        // so the canvas reads them as a single gesture.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, moveX, moveY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, upX, upY, 0));
        writing.findViewById(R.id.btn_write_send).performClick();
        return writing;
    }

    @Test
    public void aDrawnScrawlIsSentAsAPicture() throws Exception {
        ChatActivity chat = ChatInputBar.openChatWith(bob);
        ChatInputBar.tapFunction(chat, BottomFunction_Scrawl.class);
        // Pops the intent the chat started with startActivityForResult; its request code lets
        // receiveResult route the answer back to the chat below.
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatActivityWriting.class.getName(), started.intent.getComponent().getClassName());

        ChatActivityWriting writing = drawAndSend(started, 60, 50, 90, 80);
        assertTrue(writing.isFinishing());
        // Delivers the writing page's result code and intent to the chat as an activity result,
        // and that is what leads to the send; without it no message would reach the server.
        shadowOf(chat).receiveResult(started.intent, shadowOf(writing).getResultCode(), shadowOf(writing).getResultIntent());

        // The conversation between the two users, looked up by their ids as strings.
        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        // Polls because the send completes asynchronously after the result is handled.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Scans the first 100 messages of the conversation, from offset 0, in the socket
                // server's state.
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    // A picture message is recognised by this content prefix rather than by any
                    // message type field.
                    if (m.content.startsWith("Content-Type:img/xml")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScrawlIsSentUpToWhereTheFingerLifts() throws Exception {
        ChatActivity chat = ChatInputBar.openChatWith(bob);
        ChatInputBar.tapFunction(chat, BottomFunction_Scrawl.class);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        // The stroke runs (20,20) to (60,60) to (200,200); the point (110,110) lies only on the
        // last segment, which ends where the finger lifts.
        ChatActivityWriting writing = drawAndSend(started, 60, 60, 200, 200);
        // The result intent's data is a file URI, so the saved JPEG is read straight from its
        // path.
        byte[] jpeg = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(shadowOf(writing).getResultIntent().getData().getPath()));
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // A green value under 128 at (110,110) means the stroke's ink is there, so the segment up
        // to the lift point was drawn.
        assertTrue(Color.green(sent.getPixel(110, 110)) < 128);
    }

    @Test
    public void anEmptyHandwritingIsNotSent() throws Exception {
        ChatActivity chat = ChatInputBar.openChatWith(bob);
        // The writing function opens the same activity class, but in its handwriting mode, whose
        // writeView is checked below.
        ChatInputBar.tapFunction(chat, BottomFunction_Writing.class);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        ChatActivityWriting writing = Robolectric.buildActivity(ChatActivityWriting.class, new android.content.Intent(started.intent)).setup().visible().get();
        assertEquals(View.VISIBLE, writing.findViewById(R.id.writeView).getVisibility());
        // Send is pressed without any stroke drawn.
        writing.findViewById(R.id.btn_write_send).performClick();
        // With nothing written the page stays open, and it returns no result instead of finishing.
        assertFalse(writing.isFinishing());
        assertEquals(writing.getString(R.string.chat_hand_write_nothing), ShadowToast.getTextOfLatestToast());
    }
}
