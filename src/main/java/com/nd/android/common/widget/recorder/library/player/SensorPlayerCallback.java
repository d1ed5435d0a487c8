/*
 * Moves playback to the earpiece while the phone is at the ear and back to the speaker otherwise.
 * onStartPlayer listens to the proximity sensor, onSensorChanged switches the audio route, and
 * onStopPlayer or onPlayComplete stops listening and restores normal mode with the speaker on.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Player callback that, while a recording plays, routes the sound to the earpiece when the
 * phone is held to the ear (proximity sensor near) and back to the speaker otherwise.
 */
public class SensorPlayerCallback implements SensorEventListener {

    private final AudioManager mAudioManager;
    private final SensorManager mSensorManager;
    private final Sensor mProximity;

    public SensorPlayerCallback(Context pContext) {
        // Takes the system services from the application context and does not keep the passed
        // context.
        Context app = pContext.getApplicationContext();
        mAudioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Null when there is no sensor manager or no proximity sensor; registration is then
        // skipped and the audio route is never changed.
        mProximity = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public void onStartPlayer(MediaPlayer pMediaPlayer) {
        if (mProximity != null) {
            mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStopPlayer() {
        release();
    }

    public void onPlayComplete() {
        release();
    }

    /**
     * Restores normal mode with the speaker on, whatever the route was before playback started.
     */
    private void release() {
        if (mProximity != null) {
            mSensorManager.unregisterListener(this);
        }
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events arrive only after registration, which requires mProximity, so only the audio
        // manager is checked here.
        if (mAudioManager == null) {
            return;
        }
        // "Near" means a reading below the sensor's maximum range; for example, 0 with a range of
        // 5 is near, and 5 is not.
        boolean near = event.values[0] < mProximity.getMaximumRange();
        mAudioManager.setSpeakerphoneOn(!near);
        // The earpiece path uses the in-communication mode, and moving away from the ear returns
        // to normal mode.
        mAudioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
