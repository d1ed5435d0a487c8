/*
 * Holds what AudioRecordPlayer.play needs: the path to play and an optional SensorPlayerCallback.
 * The context is fixed when the Builder is created. The path and callback stay null until set, and
 * play() skips every notification when the callback is null.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;

/**
 * What to play and who is told about it.
 */
public class AudioRecordPlayerConfig {

    private final Context context;
    private String filePath;
    private SensorPlayerCallback callback;

    private AudioRecordPlayerConfig(Context pContext) {
        context = pContext;
    }

    public Context getContext() {
        return context;
    }

    public String getFilePath() {
        return filePath;
    }

    public SensorPlayerCallback getCallback() {
        return callback;
    }

    /**
     * build() returns the builder's single instance, so setters called after build also change the
     * config already built.
     */
    public static class Builder {
        private final AudioRecordPlayerConfig config;

        public Builder(Context pContext) {
            config = new AudioRecordPlayerConfig(pContext);
        }

        public Builder setFilePath(String pFilePath) {
            config.filePath = pFilePath;
            return this;
        }

        public Builder setAudioRecordPlayerCallback(SensorPlayerCallback pCallback) {
            config.callback = pCallback;
            return this;
        }

        public AudioRecordPlayerConfig build() {
            return config;
        }
    }
}
