// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (not available here): only the
// current activity field that the helpers read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
