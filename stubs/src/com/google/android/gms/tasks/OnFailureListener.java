/* Stand-in for Play services Tasks: told a task's exception when it fails. */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
