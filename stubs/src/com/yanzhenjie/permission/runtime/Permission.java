/*
 * Stand-in for AndPermission 2.x: the runtime permission names and groups callers use.
 */
package com.yanzhenjie.permission.runtime;

public final class Permission {
    public static final String CAMERA = "android.permission.CAMERA";

    private Permission() {
    }

    public static final class Group {
        public static final String[] CAMERA = new String[]{Permission.CAMERA};

        private Group() {
        }
    }
}
