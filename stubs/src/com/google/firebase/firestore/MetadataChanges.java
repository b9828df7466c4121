/* Stand-in for Cloud Firestore (see FirebaseFirestore): whether metadata-only changes are heard. */
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE, INCLUDE
}
