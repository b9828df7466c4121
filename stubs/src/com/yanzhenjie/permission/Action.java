/*
 * Stand-in for AndPermission 2.x (com.yanzhenjie.permission, no registry serves it): the callback
 * a permission request reports to.
 */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
