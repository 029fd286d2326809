package com.unity3d.player.ext;

/**
 * Holds the factory type of the special requests (InstallRequestFactory, OverlayRequestFactory).
 */
public final class RequestFactories {
    private RequestFactories() {
    }

    public interface Factory {
        SpecialRequest create(PermissionContext context);
    }
}
