/* Stand-in for Cloud Firestore (see FirebaseFirestore): a failed read or write. */
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
