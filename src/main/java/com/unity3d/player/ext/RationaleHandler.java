package com.unity3d.player.ext;

import android.content.Context;

/**
 * Explains the request to the user and then calls exactly one method of the step.
 */
public interface RationaleHandler<T> {
    void handle(Context context, T data, RationaleStep step);
}
