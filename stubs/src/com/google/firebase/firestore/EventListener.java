/* Stand-in for Cloud Firestore (see FirebaseFirestore): told each snapshot, or the error. */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
