/*
 * Plays a video packaged with the app once and then closes. The music stream volume follows the
 * ringer mode: doMute saves the current volume, mutes it in silent or vibrate mode and listens for
 * ringer changes to reapply that rule. Pausing stores the position, and resuming seeks back to it.
 * On completion the activity restores the volume and finishes. onDestroy posts a JayMusicEvent
 * with code 3, unregisters the receiver, restores the saved volume and stops playback.
 */
package com.nd.sdp.star.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.communication.eventBus.JayMusicEvent;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.view.base.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * 播放应用内置视频的页面
 */
public class PlayVideoActivity extends BaseActivity {

    private VideoView mVideoView;
    private String mVideoPath = null;

    /**
     * Saved in onPause only while not complete; onResume seeks to it, e.g. a pause at 12000 ms
     * resumes from 12000 ms.
     */
    private int videoPos = 0;// 视频播放位置, 默认从头开始播放
    /**
     * Once true, onPause stops saving the position and onResume finishes the activity instead of
     * restarting the video.
     */
    private boolean complete = false;// 是否播放完成
    private ModeChangeReceiver receiver;

    private AudioManager am;
    private int curMusicVolume;

    /**
     * The receiver is made at construction; doMute registers it and onDestroy unregisters it.
     */
    public PlayVideoActivity() {
        this.receiver = new ModeChangeReceiver();
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.play_video);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        showVideo();
    }

    @Override
    protected boolean onStatusBarTranslucent(Bundle savedInstanceState) {
        return true;
    }

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.play_video_view);
        // Builds an android.resource URI for this package from a fixed resource id.
        mVideoPath = "android.resource://" + getPackageName() + "/2131099650";
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && !complete) {
            mVideoView.pause();
            videoPos = mVideoView.getCurrentPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume videoPos is still 0, so the video started in showVideo is sought
        // back to its beginning.
        if (!complete) {
            mVideoView.seekTo(videoPos);
            mVideoView.start();
        } else {
            finish();
        }
    }

    private void showVideo() {

        doMute();

        LogUtils.d("TAG_REPLAY", "开始播放视频...");
        mVideoView.setVideoURI(Uri.parse(mVideoPath));
        mVideoView.start();

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                LogUtils.d("TAG_REPLAY", "视频播放完成...");

                PlayVideoActivity.this.complete = true;
                // Restores the volume saved in doMute before the activity finishes.
                PlayVideoActivity.this.am.setStreamVolume(AudioManager.STREAM_MUSIC, PlayVideoActivity.this.curMusicVolume, 0);
                PlayVideoActivity.this.finish();

            }
        });

    }

    private void doMute() {
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Saved before initVolume changes it, so that completion and onDestroy can restore it.
        curMusicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        initVolume();

        IntentFilter filter = new IntentFilter();

        filter.addAction("android.media.RINGER_MODE_CHANGED");
        registerReceiver(receiver, filter);
    }

    private void initVolume(){
        int ringerMode = am.getRingerMode();
        // Silent and vibrate set the music volume to 0, normal restores the saved volume, and any
        // other mode leaves it unchanged.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:

                am.setStreamVolume(AudioManager.STREAM_MUSIC,
                        0, 0);

                break;

            case AudioManager.RINGER_MODE_VIBRATE:

                am.setStreamVolume(AudioManager.STREAM_MUSIC,
                        0, 0);

                break;

            case AudioManager.RINGER_MODE_NORMAL:

                am.setStreamVolume(AudioManager.STREAM_MUSIC,
                        curMusicVolume, 0);

                break;
        }
    }

    private class ModeChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reapplies the volume rule on each ringer change, so switching the phone to silent
            // during the video mutes it.
            if(intent.getAction().equals("android.media.RINGER_MODE_CHANGED")){
                initVolume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Posts a JayMusicEvent with code 3 to EventBus before cleanup.
        JayMusicEvent event = new JayMusicEvent();
        event.setEvent(3);
        EventBus.getDefault().post(event);

        // 取消静音
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        am.setStreamVolume(AudioManager.STREAM_MUSIC, curMusicVolume, 0);

        LogUtils.d("TAG_REPLAY", "释放播放的视频资源...");
        // Stops playback and releases the view's player before the activity is destroyed.
        mVideoView.stopPlayback();
        mVideoView = null;
        super.onDestroy();
    }
}
