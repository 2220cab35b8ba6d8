package com.google.firebase.firestore;

/**
 * Stand-in of Cloud Firestore's entry point: reads the documents of standin.DocumentStore, the
 * same store the forecast server stand-in answers from (collection = api key, document = id).
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
