package com.google.android.play.core.appupdate;

/**
 * Stand-in of Play Core's update information: no update available (UpdateAvailability 1), no
 * install under way (InstallStatus 0), no update type allowed.
 */
public class AppUpdateInfo {
    AppUpdateInfo() {
    }

    public int updateAvailability() {
        return 1;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }

    public int installStatus() {
        return 0;
    }
}
