/* Stand-in for Cloud Firestore (see FirebaseFirestore): where a snapshot came from. */
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    private final boolean fromCache;

    SnapshotMetadata(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
