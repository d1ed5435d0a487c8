/*
 * Holds the settings a press-to-talk recorder reads: the time limits, how often the volume is
 * sampled, the generator for the output path, and the callback. The only way to build one is the
 * nested Builder, because the constructor is private.
 */
package com.nd.android.common.widget.recorder.library;

/**
 * Recorder settings: time limits in milliseconds, where the file goes, how often the volume is
 * sampled and who is told.
 */
public class AudioRecordConfig {

    /**
     * Fields have no defaults, so an int left unset is 0 and a reference left unset is null.
     */
    private int maxRecordTime;
    private int minRecordTime;
    private int volumeChangeDuration;
    private IFileNameGenerator recordPathGenerator;
    private IAudioRecordCallback callback;

    private AudioRecordConfig() {
    }

    public int getMaxRecordTime() {
        return maxRecordTime;
    }

    public int getMinRecordTime() {
        return minRecordTime;
    }

    public int getVolumeChangeDuration() {
        return volumeChangeDuration;
    }

    public IFileNameGenerator getRecordPathGenerator() {
        return recordPathGenerator;
    }

    public IAudioRecordCallback getCallback() {
        return callback;
    }

    public static class Builder {
        /**
         * The builder writes straight into one config instance, not into a copy.
         */
        private final AudioRecordConfig config = new AudioRecordConfig();

        public Builder setMaxRecordTime(int pMaxRecordTime) {
            config.maxRecordTime = pMaxRecordTime;
            return this;
        }

        public Builder setMinRecordTime(int pMinRecordTime) {
            config.minRecordTime = pMinRecordTime;
            return this;
        }

        public Builder setVolumeChangeDuration(int pVolumeChangeDuration) {
            config.volumeChangeDuration = pVolumeChangeDuration;
            return this;
        }

        /**
         * The path generator is asked for a fresh path each time it is called;
         * UUIDFileNameGenerator is one such generator.
         */
        public Builder setRecrodPathGenerator(IFileNameGenerator pGenerator) {
            config.recordPathGenerator = pGenerator;
            return this;
        }

        public Builder setCallback(IAudioRecordCallback pCallback) {
            config.callback = pCallback;
            return this;
        }

        /**
         * Returns that same instance every time, so a setter called after build() also changes a
         * config already handed out, and two build() calls return the same object.
         */
        public AudioRecordConfig build() {
            return config;
        }
    }
}
