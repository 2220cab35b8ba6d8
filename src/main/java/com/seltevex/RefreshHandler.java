package com.seltevex;

import android.os.Handler;

/**
 * MainActivity's refresh handler; nothing sends it messages.
 */
class RefreshHandler extends Handler {
    final MainActivity activity;

    RefreshHandler(MainActivity activity) {
        this.activity = activity;
    }
}
