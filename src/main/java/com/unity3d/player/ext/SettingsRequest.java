package com.unity3d.player.ext;

/**
 * Request that opens the app's settings page. No caller uses members of it.
 */
public interface SettingsRequest {
}
