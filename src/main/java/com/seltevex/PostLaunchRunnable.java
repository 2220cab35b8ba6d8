/*
 * Middle step between DelayedLaunchHandler and LaunchMainRunnable: it skips a finishing splash
 * activity, otherwise queues the launch check on the UI thread, and swallows any exception.
 */
package com.seltevex;

class PostLaunchRunnable implements Runnable {
    final DelayedLaunchHandler parent;

    PostLaunchRunnable(DelayedLaunchHandler delayedLaunchHandler) {
        this.parent = delayedLaunchHandler;
    }

    @Override
    public void run() {
        try {
            if (!this.parent.activity.isFinishing()) {
                this.parent.activity.runOnUiThread(new LaunchMainRunnable(this));
            }
        } catch (Exception ignored) {
        }
    }
}
