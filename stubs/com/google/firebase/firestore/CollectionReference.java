package com.google.firebase.firestore;

/**
 * Stand-in of a Firestore collection: names the api key of standin.DocumentStore.
 */
public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path, documentPath);
    }
}
