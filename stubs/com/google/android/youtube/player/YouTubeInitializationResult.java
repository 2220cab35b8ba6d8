package com.google.android.youtube.player;

/**
 * Stand-in of the reasons a YouTube player fails to initialize; the stand-in never fails.
 */
public enum YouTubeInitializationResult {
    /**
     * Only value in this stub; the real enum has many more.
     */
    SERVICE_MISSING
}
