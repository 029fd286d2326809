package com.unity3d.player.ext;

/**
 * Request for a special permission that is granted on a settings screen (install, overlay).
 */
public interface SpecialRequest extends PermissionRequest {
}
