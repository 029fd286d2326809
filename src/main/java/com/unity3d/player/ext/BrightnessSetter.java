/*
 * Runnable that applies the brightness field to the current Unity activity's window; the field
 * must be set before run is called.
 */
package com.unity3d.player.ext;

import android.app.Activity;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class BrightnessSetter implements Runnable {
    public int brightness;

    @Override
    public void run() {
        Activity activity = UnityPlayer.currentActivity;
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Scales the 0–255 value onto the window's 0..1 fraction; for example, 128 gives about
        // 0.50.
        attributes.screenBrightness = this.brightness / 255.0f;
        activity.getWindow().setAttributes(attributes);
    }
}
