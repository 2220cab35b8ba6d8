package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

import standin.DocumentStore;

/**
 * Stand-in of a Firestore document: get() reads standin.DocumentStore at once and gives a
 * completed Task; the snapshot's field "data" holds the document's JSON text, and a missing
 * document gives a snapshot without data, as Firestore does.
 */
public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        String json = DocumentStore.get(collection, id);
        Map<String, Object> data = null;
        if (json != null) {
            data = new HashMap<>();
            data.put("data", json);
        }
        // Completes at once here; Firestore's get completes asynchronously.
        return Tasks.forResult(new DocumentSnapshot(id, data));
    }
}
