/*
 * Covers the video screen and the Bar tab's music box against a fresh StarStandIn that is logged
 * in and holds one song. openMusicBoxDrawer opens MainTabActivity on the BAR tab, waits until the
 * JayMusicBoxFragment nested in BarFragmentPage shows its song, and opens the drawer. The tests
 * then drive playback with the play button, JayMusicEvent posts, the audio manager and the
 * telephony call state, and read box.mPlayer to tell playing from paused. The shadowed media
 * player can only play the song URL because setUp registers media info for it.
 */
package com.nd.sdp.star.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.VideoView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.ShadowLocalActivityManager;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.communication.eventBus.JayMusicEvent;
import com.nd.sdp.star.view.fragment.BarFragmentPage;
import com.nd.sdp.star.view.fragment.JayMusicBoxFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The video screen (the built-in video, muting the music and closing when done) and the Bar tab's music box
 * (songs, listening, the daily listening reward), which pauses while the video plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class})
public class PlayVideoTest {
    private static final String SONG = "http://127.0.0.1/songs/s1.mp3";
    /** The app factory makes the components named in announce.json by reflection (the forum gives the Bar tab its lists). */
    static final Class<?>[] COMPONENTS = {com.nd.forum.ForumComponent.class};
    private StarStandIn standIn;
    private long me;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        // Kept so the test can read this user's experience before and after the reward.
        me = standIn.login("13800000012", "abc12345");
        // MediaInfo(60000, 0) gives a duration of 60000 ms and no preparation delay, so preparing
        // finishes without waiting.
        standIn.star.addSong("s1", "first song", SONG);
        // the host's media player plays a URL once it knows the song's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    // The music box sits in BarFragmentPage's child fragment manager, not the activity's; returns
    // null until both fragments are attached.
    private static JayMusicBoxFragment musicBox(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BarFragmentPage) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof JayMusicBoxFragment) {
                        return (JayMusicBoxFragment) child;
                    }
                }
            }
        }
        return null;
    }

    /** Opens the Bar tab, waits for the song list and opens the music box's drawer; returns the music box. */
    private static JayMusicBoxFragment openMusicBoxDrawer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        intent.putExtra("fragment", MainTabActivity.FragmentEnum.BAR);
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        StarStandIn.waitFor("the song list", new Callable<Boolean>() {
            public Boolean call() {
                JayMusicBoxFragment box = musicBox(main);
                // A visible song info area is taken as the sign that the song list has loaded.
                return box != null && box.getView().findViewById(R.id.ll_song_info).getVisibility() == View.VISIBLE;
            }
        });
        JayMusicBoxFragment box = musicBox(main);
        View root = box.getView();
        root.findViewById(R.id.view_drawer_handler).performClick();
        // Moves the main looper's clock forward two seconds so the drawer's opening finishes
        // before isOpened is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, java.util.concurrent.TimeUnit.SECONDS);
        return box;
    }

    @Test
    public void theMusicBoxPlaysGivesTheDailyRewardAndPausesForTheVideo() throws Exception {
        final JayMusicBoxFragment box = openMusicBoxDrawer();
        final View root = box.getView();
        assertTrue(((android.widget.SlidingDrawer) root.findViewById(R.id.sliding_drawer)).isOpened());

        // play: the first listening of the day makes the daily reward fetchable
        root.findViewById(R.id.btn_play_state).performClick();
        StarStandIn.waitFor("the first-listening reward", new Callable<Boolean>() {
            public Boolean call() {
                return box.mPlayer.isPlaying() && root.findViewById(R.id.btn_retrieve_reward).getVisibility() == View.VISIBLE;
            }
        });
        // Read after the reward button shows but before it is tapped, so the wait expects exactly
        // one MUSIC_EXP more than this value.
        int expBefore = standIn.star.exp(me);
        root.findViewById(R.id.btn_retrieve_reward).performClick();
        StarStandIn.waitFor("the reward", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.star.exp(me) == expBefore + stubserver.StarApi.MUSIC_EXP;
            }
        });

        // the Jay page's replay button opens the video and tells the music box; the video plays the built-in clip
        JayMusicEvent opening = new JayMusicEvent();
        opening.setEvent(2);
        // The pause is asserted right after the post, so the music box must pause while the post
        // is being handled, not later.
        EventBus.getDefault().post(opening);
        assertFalse(box.mPlayer.isPlaying());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        // Volume 7 and a silent ringer are set before the video opens, so the drop to 0 while the
        // video plays and the return to 7 afterwards can both be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ActivityController<PlayVideoActivity> video = Robolectric.buildActivity(PlayVideoActivity.class).setup();
        VideoView view = (VideoView) video.get().findViewById(R.id.play_video_view);
        // Pins the generated id of the built-in clip that the expected URI below is built from.
        assertEquals(2131099650, R.raw.start_show_video);
        assertEquals("android.resource://com.nd.sdp.star/" + R.raw.start_show_video, shadowOf(view).getVideoURIString());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // done: the screen closes, the music volume comes back and the music box plays on
        shadowOf(view).getOnCompletionListener().onCompletion(new MediaPlayer());
        // Completion is fired by calling the captured listener with a plain MediaPlayer; the
        // screen must finish in response.
        assertTrue(video.get().isFinishing());
        // The lifecycle is run to destroy before the volume is checked, so the volume may be
        // restored in any of these steps.
        video.pause().stop().destroy();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Playback picks up again once the video screen is gone.
        assertTrue(box.mPlayer.isPlaying());
    }

    @Test
    public void aPauseTappedDuringACallHoldsWhenTheCallEnds() throws Exception {
        final JayMusicBoxFragment box = openMusicBoxDrawer();
        final View root = box.getView();
        root.findViewById(R.id.btn_play_state).performClick();
        StarStandIn.waitFor("the song playing", new Callable<Boolean>() {
            public Boolean call() {
                return box.mPlayer.isPlaying();
            }
        });

        // a call comes in, the user taps pause during it, and the call ends: the song stays paused
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // A ringing call must pause the song at once, as the next line checks without waiting.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(box.mPlayer.isPlaying());
        // This tap during the call is the user's own pause.
        root.findViewById(R.id.btn_play_state).performClick();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Idling runs work posted when the call ends; the song must stay paused, and the button's
        // background must be the play icon, which marks the paused state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(box.mPlayer.isPlaying());
        assertEquals(R.drawable.jay_music_play,
                shadowOf(root.findViewById(R.id.btn_play_state).getBackground()).getCreatedFromResId());

        // the user's own play goes on with the song
        root.findViewById(R.id.btn_play_state).performClick();
        // A later tap by the user plays the song again.
        StarStandIn.waitFor("the song playing again", new Callable<Boolean>() {
            public Boolean call() {
                return box.mPlayer.isPlaying();
            }
        });
    }
}
