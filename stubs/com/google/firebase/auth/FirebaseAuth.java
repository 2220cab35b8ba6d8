package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in of Firebase Authentication: nobody is signed in and signing in is not available (the
 * anonymous sign-in gives a failed Task).
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInAnonymously() {
        // Always fails here; Firebase signs in anonymously.
        return Tasks.forException(new IllegalStateException("Sign-in is not available in the stand-in"));
    }
}
