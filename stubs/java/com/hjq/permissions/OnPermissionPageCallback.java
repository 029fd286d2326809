// Stand-in for com.hjq.permissions (XXPermissions library, not on the registry): settings-page
// callback; no member of it is called.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
}
