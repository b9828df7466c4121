/* Stand-in for Cloud Firestore (see FirebaseFirestore): how set() treats the document's other fields. */
package com.google.firebase.firestore;

public final class SetOptions {
    private SetOptions() {
    }

    /** set() writes only the fields given and keeps the document's others. */
    public static SetOptions merge() {
        return new SetOptions();
    }
}
