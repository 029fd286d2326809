package com.norvofen.union.extend.permission.base;

/**
 * Called with the outcome of a permission request (granted or denied).
 */
public interface PermissionAction {
    void onAction(Object data);
}
