package com.google.firebase.remoteconfig;

/**
 * Stand-in of the remote configuration settings and their builder; they change nothing.
 */
public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            // Ignored here.
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
