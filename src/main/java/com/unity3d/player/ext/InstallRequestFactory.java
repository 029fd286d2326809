/*
 * Factory that wraps each given context in a new InstallPermissionRequest.
 */
package com.unity3d.player.ext;

public class InstallRequestFactory implements RequestFactories.Factory {
    @Override
    public SpecialRequest create(PermissionContext context) {
        return new InstallPermissionRequest(context);
    }
}
