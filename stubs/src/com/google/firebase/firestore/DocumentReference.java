/* Stand-in for Cloud Firestore (see FirebaseFirestore): one document, kept in memory. */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DocumentReference {
    private final String path;
    private Map<String, Object> data;
    private final List<EventListener<DocumentSnapshot>> listeners = new ArrayList<>();

    DocumentReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The only option is SetOptions.merge(): the fields given replace theirs and the others stay. */
    public Task<Void> set(Map<String, Object> value, SetOptions options) {
        List<EventListener<DocumentSnapshot>> toTell;
        synchronized (this) {
            if (data == null) data = new HashMap<>();
            // Only top-level fields merge here: a nested map replaces the stored one whole, where
            // the library's merge also merges inside nested maps.
            data.putAll(value);
            toTell = new ArrayList<>(listeners);
        }
        for (EventListener<DocumentSnapshot> l : toTell) tell(l);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges changes, EventListener<DocumentSnapshot> listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        tell(listener);
        return () -> {
            synchronized (DocumentReference.this) {
                listeners.remove(listener);
            }
        };
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    private void tell(EventListener<DocumentSnapshot> listener) {
        Map<String, Object> copy;
        synchronized (this) {
            copy = data == null ? null : new HashMap<>(data);
        }
        DocumentSnapshot snapshot = new DocumentSnapshot(copy);
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(snapshot, null));
    }
}
