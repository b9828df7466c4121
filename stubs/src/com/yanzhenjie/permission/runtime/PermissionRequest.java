/*
 * Stand-in for AndPermission 2.x: one runtime permission request. start() reports onGranted at
 * once when every permission is already held; otherwise it asks the system through a headless
 * fragment (FragmentActivity callers) and reports onGranted or onDenied with the answer. Other
 * activities without the permissions get onDenied.
 */
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    private static final String FRAGMENT_TAG = "and_permission_request";
    private final Activity activity;
    private final List<String> permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Activity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @SuppressWarnings("unchecked")
    public PermissionRequest onGranted(Action<? super List<String>> granted) {
        this.granted = (Action<List<String>>) granted;
        return this;
    }

    @SuppressWarnings("unchecked")
    public PermissionRequest onDenied(Action<? super List<String>> denied) {
        this.denied = (Action<List<String>>) denied;
        return this;
    }

    public void start() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (granted != null) granted.onAction(permissions);
        } else if (activity instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(missing.toArray(new String[0]), 1);
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    /** Receives the system's answer and removes itself. */
    public static class RequestFragment extends Fragment {
        PermissionRequest request;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            PermissionRequest r = request;
            request = null;
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (r == null) return;
            List<String> missing = r.missing();
            if (missing.isEmpty()) {
                if (r.granted != null) r.granted.onAction(r.permissions);
            } else if (r.denied != null) {
                r.denied.onAction(missing);
            }
        }
    }
}
