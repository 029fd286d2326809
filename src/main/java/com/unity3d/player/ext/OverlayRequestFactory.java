/*
 * Factory that wraps each given context in a new OverlayRequest.
 */
package com.unity3d.player.ext;

public class OverlayRequestFactory implements RequestFactories.Factory {
    @Override
    public SpecialRequest create(PermissionContext context) {
        return new OverlayRequest(context);
    }
}
