package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in of the YouTube player fragment (a framework Fragment placed in a layout): initialize
 * reports success on the main thread with a player that plays nothing; a cued video's id is shown
 * as text in the fragment's view.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    private TextView view;
    private String videoId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        view.setText("YouTube video " + videoId);
        return view;
    }

    @Override
    public void initialize(String developerKey, final OnInitializedListener listener) {
        // Ignores the key and always succeeds here; the real player can report failure.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, this, false));
    }

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        if (view != null) {
            view.setText("YouTube video " + videoId);
        }
    }
}
