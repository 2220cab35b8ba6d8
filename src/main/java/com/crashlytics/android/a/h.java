package com.crashlytics.android.a;

import e.a.a.a.f_2;

/**
 * Task that flushes queued Answers events and logs any failure instead of passing it on.
 */
class h implements Runnable {
    final j a;

    h(j answers) {
        this.a = answers;
    }

    public void run() {
        try {
            this.a.h.a();
        } catch (Exception e) {
          f_2.e().c("Answers", "Failed to flush events", e);
        }
    }
}
