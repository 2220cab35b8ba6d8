package com.google.firebase;

import android.content.Context;

/**
 * Stand-in of the Firebase app: initializeApp keeps the application context that the other
 * Firebase stand-ins use (the remote configuration reads its defaults resource through it).
 */
public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            // Needs no options resource here; Firebase returns null without one.
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
