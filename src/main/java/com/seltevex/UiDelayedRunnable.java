/*
 * On the UI thread, this starts consent setup only if the data-ready flag is still unset.
 */
package com.seltevex;

class UiDelayedRunnable implements Runnable {

    final ConsentTimeoutTask task;

    UiDelayedRunnable(ConsentTimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.activity.dataReady) {
            task.activity.initConsent(task.api, task.consent);
        }
    }
}
