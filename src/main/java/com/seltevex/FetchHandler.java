package com.seltevex;

import android.os.Handler;

/**
 * MainActivity's fetch handler; nothing sends it messages.
 */
class FetchHandler extends Handler {
    final MainActivity activity;

    /**
     * Bound to the looper of the thread that constructs it.
     */
    FetchHandler(MainActivity activity) {
        this.activity = activity;
    }
}
