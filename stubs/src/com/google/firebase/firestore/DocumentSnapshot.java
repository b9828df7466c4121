/* Stand-in for Cloud Firestore (see FirebaseFirestore): a document's fields, null when absent. */
package com.google.firebase.firestore;

import java.util.Map;

public final class DocumentSnapshot {
    private final Map<String, Object> data;
    private final SnapshotMetadata metadata = new SnapshotMetadata(false);

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public boolean exists() {
        return data != null;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
