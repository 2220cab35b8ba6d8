package io.fabric.sdk.android;

/**
 * Stand-in of a Fabric kit (such as Crashlytics).
 */
public abstract class Kit<Result> {
}
