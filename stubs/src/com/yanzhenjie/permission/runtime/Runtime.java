/*
 * Stand-in for AndPermission 2.x: starts a runtime permission request for the activity.
 */
package com.yanzhenjie.permission.runtime;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Runtime {
    private final Activity activity;

    public Runtime(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(activity, Arrays.asList(permissions));
    }

    public PermissionRequest permission(String[]... groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) all.addAll(Arrays.asList(group));
        return new PermissionRequest(activity, all);
    }
}
