package com.nd.android.common.widget.recorder.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.robolectric.Shadows.shadowOf;

/** Press-to-talk recording and playback, as the chat bar and the gift dialogs use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AudioRecordManagerTest {

    private Activity activity;
    private Button button;
    private File file;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new Button(activity);
        activity.setContentView(button);
        file = new File(activity.getCacheDir(), "voice.amr");
    }

    private View.OnTouchListener listener() {
        AudioRecordConfig config = new AudioRecordConfig.Builder()
                .setMaxRecordTime(120000).setMinRecordTime(1000)
                .setRecrodPathGenerator(new IFileNameGenerator() {
                    @Override
                    public String getFileName() {
                        return file.getAbsolutePath();
                    }
                })
                .setVolumeChangeDuration(300)
                .setCallback(new DefaultAudioRecordCallback(activity) {
                    @Override
                    public void startRecord() {
                        super.startRecord();
                        events.add("start");
                    }

                    @Override
                    public void recordSuccess(String path) {
                        super.recordSuccess(path);
                        events.add("success " + path);
                    }

                    @Override
                    public void recordError(Throwable t) {
                        super.recordError(t);
                        events.add("error " + t.getMessage());
                    }

                    @Override
                    public void recordTooLong(String path, TimeoutException e) {
                        super.recordTooLong(path, e);
                        events.add("too long");
                    }
                })
                .build();
        return AudioRecordManager.getTouchListener(config);
    }

    private void touch(View.OnTouchListener l, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
        l.onTouch(button, e);
        e.recycle();
    }

    private void recordingLasts(int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    @Test
    public void pressAndReleaseRecordsAFileShowingThePanel() {
        recordingLasts(3000);
        View.OnTouchListener l = listener();
        touch(l, MotionEvent.ACTION_DOWN, 10);
        assertEquals("start", events.get(0));
        assertTrue(file.exists());
        touch(l, MotionEvent.ACTION_UP, 10);
        assertEquals("success " + file.getAbsolutePath(), events.get(1));
        assertTrue(file.exists());
    }

    @Test
    public void aTooShortRecordingIsDeletedAndReported() {
        recordingLasts(300);
        View.OnTouchListener l = listener();
        touch(l, MotionEvent.ACTION_DOWN, 10);
        touch(l, MotionEvent.ACTION_UP, 10);
        assertEquals(2, events.size());
        assertEquals("error " + activity.getString(R.string.audio_record_too_short), events.get(1));
        assertFalse(file.exists());
    }

    @Test
    public void releasingAboveTheButtonCancels() {
        recordingLasts(3000);
        View.OnTouchListener l = listener();
        touch(l, MotionEvent.ACTION_DOWN, 10);
        touch(l, MotionEvent.ACTION_MOVE, -200);
        touch(l, MotionEvent.ACTION_UP, -200);
        assertEquals("error " + activity.getString(R.string.audio_record_oper_cancel), events.get(1));
        assertFalse(file.exists());
    }

    @Test
    public void playbackStartsAndReportsCompletion() throws Exception {
        file.createNewFile();
        recordingLasts(1000);
        final List<String> played = new ArrayList<>();
        AudioRecordPlayerConfig config = new AudioRecordPlayerConfig.Builder(activity)
                .setAudioRecordPlayerCallback(new SensorPlayerCallback(activity) {
                    @Override
                    public void onStartPlayer(MediaPlayer mp) {
                        super.onStartPlayer(mp);
                        played.add("start");
                    }

                    @Override
                    public void onPlayComplete() {
                        super.onPlayComplete();
                        played.add("complete");
                    }

                    @Override
                    public void onStopPlayer() {
                        super.onStopPlayer();
                        played.add("stop");
                    }
                }).setFilePath(file.getAbsolutePath()).build();
        AudioRecordManager.play(activity, config);
        assertEquals("start", played.get(0));
        for (int i = 0; i < 50 && played.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("complete", played.get(1));
        AudioRecordManager.stopPlayer();
        assertEquals(2, played.size());
    }
}
