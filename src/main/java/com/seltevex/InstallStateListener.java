/*
 * Passes Play in-app update state changes to MainActivity, and acts only once the update has
 * finished downloading.
 */
package com.seltevex;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * In-app update progress: status 11 (downloaded) brings up the restart snackbar.
 */
class InstallStateListener implements InstallStateUpdatedListener {
    final MainActivity activity;

    InstallStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Every other install status is ignored here.
        if (state.installStatus() == 11) {
            activity.showUpdateSnackbar();
        }
    }
}
