package com.google.android.youtube.player;

/**
 * Stand-in of the YouTube player API's player, its provider and its initialization listener.
 */
public interface YouTubePlayer {
    void cueVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
