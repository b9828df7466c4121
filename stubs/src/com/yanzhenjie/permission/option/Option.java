/*
 * Stand-in for AndPermission 2.x: what AndPermission.with(activity) returns.
 */
package com.yanzhenjie.permission.option;

import android.app.Activity;

import com.yanzhenjie.permission.runtime.Runtime;

public class Option {
    private final Activity activity;

    public Option(Activity activity) {
        this.activity = activity;
    }

    public Runtime runtime() {
        return new Runtime(activity);
    }
}
