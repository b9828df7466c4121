/*
 * Stand-in for AndPermission 2.x (com.yanzhenjie.permission): the entry point,
 * AndPermission.with(activity).runtime().permission(...).onGranted(..).onDenied(..).start().
 */
package com.yanzhenjie.permission;

import android.app.Activity;

import com.yanzhenjie.permission.option.Option;

public final class AndPermission {
    private AndPermission() {
    }

    public static Option with(Activity activity) {
        return new Option(activity);
    }
}
