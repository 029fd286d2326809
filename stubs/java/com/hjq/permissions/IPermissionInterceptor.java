// Stand-in for com.hjq.permissions (XXPermissions library, not on the registry): request
// interceptor; no member of it is called.
package com.hjq.permissions;

public interface IPermissionInterceptor {
}
