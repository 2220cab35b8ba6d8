package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in of a signed-in Firebase user; with the stand-in nobody is signed in, so none exists.
 */
public abstract class FirebaseUser {
    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
