package com.google.android.play.core.install;

/**
 * Stand-in of Play Core's listener of install state changes.
 */
public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
