package com.unity3d.player.ext;

/**
 * The step a rationale handler continues with: go on to the request, or give up.
 */
public interface RationaleStep {
    void requestPermission();

    void cancel();
}
