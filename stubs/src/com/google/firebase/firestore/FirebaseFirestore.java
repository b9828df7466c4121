/*
 * Stand-in for Cloud Firestore: documents are kept in memory for the life of the process. set()
 * replaces a document and succeeds; a snapshot listener hears the document at once and after each
 * set (on the main thread, as from the library), with getData() null while the document is absent.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    final Map<String, DocumentReference> documents = new HashMap<>();

    private FirebaseFirestore() {}

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
