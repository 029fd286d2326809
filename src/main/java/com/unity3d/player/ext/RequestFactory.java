/*
 * Interface for producing a permission request, a settings request and a special request.
 */
package com.unity3d.player.ext;

public interface RequestFactory {
    PermissionRequest createRequest();

    SettingsRequest createSettingsRequest();

    SpecialRequest createSpecialRequest();
}
