/*
 * Stand-in for AndPermission (com.yanzhenjie.permission), which no registry serves: the callback
 * a permission request calls with its result.
 */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
