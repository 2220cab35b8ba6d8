package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in of Firebase Cloud Messaging: subscribing to a topic succeeds at once. Messages are
 * delivered by calling the service's onMessageReceived with a RemoteMessage.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Topic ignored; succeeds at once.
        return Tasks.forResult(null);
    }
}
