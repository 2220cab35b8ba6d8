package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Stand-in of Play Core's in-app update manager: no update is ever available, so no update flow
 * starts and no install state is ever reported.
 */
public class AppUpdateManager {
    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo());
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return false;
    }

    public void registerListener(InstallStateUpdatedListener listener) {
    }

    public Task<Void> completeUpdate() {
        return Tasks.forResult(null);
    }
}
