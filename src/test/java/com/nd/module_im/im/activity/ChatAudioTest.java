/*
 * Drives voice messages through ChatActivity's input bar and ImUiStandIn's servers. recordAndSend
 * switches to voice mode, presses the talk button and writes bytes into the new recording file. It
 * then registers a three-second duration, releases the button, and waits until the server history
 * holds an audio message and the list shows it sent. The second test reposts that content's body
 * as the partner. It waits until the received voice is downloaded, plays it with a tap, and checks
 * that it is marked heard and that playback ends.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.util.MessageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.Callable;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import stubserver.ImState;

/** A voice recorded with press-to-talk in the input bar is uploaded and sent; a received voice plays on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatAudioTest {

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

    /**
     * Builds one MotionEvent at the current uptime at point (10,10) with no meta state, dispatches
     * it to the view and recycles it; press-to-talk reacts to raw down and up events, not to
     * clicks.
     */
    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, 10, 0);
        button.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aRecordedVoiceIsUploadedAndSent() throws Exception {
        recordAndSend(ChatInputBar.openChatWith(bob));
    }

    @Test
    public void aReceivedVoiceIsDownloadedAndPlayedOnATap() throws Exception {
        ChatActivity chat = ChatInputBar.openChatWith(bob);
        // bob sends the same voice back
        String voice = recordAndSend(chat);
        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        // The stored content is a header, a blank line of "\r\n\r\n", then the body. Adding 4
        // skips that separator, so for "Content-Type:audio/xml\r\n\r\n<body>" only "<body>" is
        // reposted, and the partner's message refers to the same uploaded file.
        standIn.im.socketServer().postContentAs(String.valueOf(bob), convid, "audio/xml", voice.substring(voice.indexOf("\r\n\r\n") + 4));
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Object last = messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
                // The user's own sent voice is also an IAudioMessage, so isFromSelf tells the
                // received one apart.
                return last instanceof IAudioMessage && !((ISDPMessage) last).isFromSelf();
            }
        });
        final IAudioMessage received = (IAudioMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        final View row = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
        // 3" is the duration in whole seconds derived from the 3000 ms registered for the
        // recording.
        assertTrue(ImUiStandIn.textOf(row).contains("3\""));
        // The unread marker shows before the voice is played.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgAudioRead).getVisibility());
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String path = received.getAudioFile().getPath();
                // The file counts as downloaded only once its path is set and the file holds at
                // least one byte.
                return path != null && new File(path).length() > 0;
            }
        });
        String path = received.getAudioFile().getPath();
        // The shadow media player needs info for this exact path to play it: 3000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));

        row.findViewById(R.id.llContact).performClick();
        // The tap must start playback of the downloaded file right away, checked by its path.
        assertTrue(MultiAudioPlayerHelper.isPlaying(path));
        // the row shown again plays and is marked as heard
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The PLAY key is recorded on the message once it is played, and the row reads
                // that key to hide the marker.
                return MessageUtils.hasKey(received, MultiAudioPlayerHelper.PLAY);
            }
        });
        // The row is built again from the adapter, since the earlier view still shows the old
        // state.
        View again = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
        assertEquals(View.GONE, again.findViewById(R.id.imgAudioRead).getVisibility());
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Finally waits until playback of the file is no longer reported, so the test ends
                // with the player stopped.
                return !MultiAudioPlayerHelper.isPlaying(received.getAudioFile().getPath());
            }
        });
    }

    /** Records a three-second voice with press-to-talk and waits until it is sent; returns its content. */
    private String recordAndSend(ChatActivity chat) throws Exception {
        // Switching to voice mode must reveal the press-to-speak button used below.
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View talk = chat.findViewById(R.id.btn_press_to_speak);
        assertEquals(View.VISIBLE, talk.getVisibility());

        // The recording directory is per user; the check of one file after the press needs it to
        // hold no earlier recording.
        File dir = new File(FilePathManager.getAudioParentPathInSDCardCache(chat, String.valueOf(IMGlobalVariable.getCurrentUid())));
        touch(talk, MotionEvent.ACTION_DOWN);
        File[] recorded = dir.listFiles();
        assertEquals(1, recorded.length);
        // the shadowed recorder writes nothing: the test writes the microphone's bytes; the recording lasts three seconds
        final byte[] voice = "#!AMR\nvoice".getBytes("UTF-8");
        java.nio.file.Files.write(recorded[0].toPath(), voice);
        // The duration is registered before the release, so the sent message reports 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded[0].getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        touch(talk, MotionEvent.ACTION_UP);

        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        final String[] content = new String[1];
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    // Sent voices are stored as content starting with this audio header; the first
                    // such message is kept for the caller.
                    if (m.content.startsWith("Content-Type:audio/xml")) {
                        content[0] = m.content;
                        return true;
                    }
                }
                return false;
            }
        });
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Object last = messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
                // Waits for SEND_SUCCESS so the upload and the send have both finished before the
                // file's URL is read.
                return last instanceof IAudioMessage && ((ISDPMessage) last).getStatus() == MessageStatus.SEND_SUCCESS;
            }
        });
        IAudioMessage sent = (IAudioMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        assertEquals(3000, sent.getAudioFile().getDuration());
        // The content server must hold exactly the bytes written into the recording; pathOf maps
        // the message's URL to the stored file.
        assertArrayEquals(voice, standIn.server.content.fileAt(standIn.server.content.pathOf(sent.getAudioFile().getUrl())));
        assertTrue(ImUiStandIn.textOf(messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages)).contains("3\""));
        // The full content, header included, is returned; callers strip the header themselves.
        return content[0];
    }
}
