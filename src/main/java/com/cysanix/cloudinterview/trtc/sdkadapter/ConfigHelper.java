/*
 * Process-wide singleton created eagerly when the class loads, so every getInstance call returns
 * the same object and the same AudioConfig, whose recording flag one screen can set and another
 * read later.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter;

/**
 * Settings of the room's TRTC session that outlive a screen (audio recording state).
 */
public class ConfigHelper {
    private static final ConfigHelper sInstance = new ConfigHelper();
    private final AudioConfig mAudioConfig = new AudioConfig();

    public static ConfigHelper getInstance() {
        return sInstance;
    }

    public AudioConfig getAudioConfig() {
        return mAudioConfig;
    }

    public static class AudioConfig {
        /**
         * Starts false and has no synchronisation, so it is meant to be read and written from one
         * thread.
         */
        private boolean mRecording;

        public boolean isRecording() {
            return mRecording;
        }

        public void setRecording(boolean recording) {
            mRecording = recording;
        }
    }
}
