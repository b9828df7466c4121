/*
 * Stand-in for Play services Tasks: a task that is already complete, with a result or an exception
 * (Tasks.forResult / Tasks.forException). As with the library, listeners are called later on the
 * main thread, each once.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<T> {
    public abstract boolean isComplete();
    public abstract boolean isSuccessful();
    public abstract T getResult();
    public abstract Exception getException();

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        post(() -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        post(() -> { if (isSuccessful()) listener.onSuccess(getResult()); });
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        post(() -> { if (!isSuccessful()) listener.onFailure(getException()); });
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
