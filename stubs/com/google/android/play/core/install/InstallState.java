package com.google.android.play.core.install;

/**
 * Stand-in of Play Core's install state; the stand-in never reports one.
 */
public abstract class InstallState {
    public abstract int installStatus();
}
