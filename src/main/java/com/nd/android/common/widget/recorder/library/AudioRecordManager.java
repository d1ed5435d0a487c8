/*
 * Static entry points: getTouchListener builds a new AudioRecordTouchListener from a recording
 * config on each call, while play and stopPlayer delegate to AudioRecordPlayer.
 */
package com.nd.android.common.widget.recorder.library;

import android.content.Context;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;

public class AudioRecordManager {

    public static AudioRecordTouchListener getTouchListener(AudioRecordConfig pAudioRecordConfig){
        return new AudioRecordTouchListener(pAudioRecordConfig);
    }

    public static void play(Context pContext, AudioRecordPlayerConfig pAudioRecordPlayerConfig) {
        AudioRecordPlayer.play(pContext, pAudioRecordPlayerConfig);
    }

    public static void stopPlayer() {
        AudioRecordPlayer.stop();
    }

}
