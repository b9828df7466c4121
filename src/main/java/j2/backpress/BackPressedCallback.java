/*
 * Abstract base holding a public enabled flag set at construction and a thread-safe list of
 * Cancellable handles.
 */
package j2.backpress;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BackPressedCallback {

    public boolean enabled;

    public CopyOnWriteArrayList<Cancellable> mCancellables = new CopyOnWriteArrayList<>();

    public BackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }
}
