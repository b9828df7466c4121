/* Stand-in for Cloud Firestore (see FirebaseFirestore): a collection's documents by id. */
package com.google.firebase.firestore;

public final class CollectionReference {
    private final FirebaseFirestore store;
    private final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public DocumentReference document(String id) {
        synchronized (store.documents) {
            return store.documents.computeIfAbsent(path + "/" + id, DocumentReference::new);
        }
    }
}
