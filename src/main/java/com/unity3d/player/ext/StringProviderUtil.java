/*
 * Returns the channel string by delegating straight to ChannelUtil.getChannel.
 */
package com.unity3d.player.ext;

import android.content.Context;

public class StringProviderUtil {
    public static String getChannelString(Context context) {
        return ChannelUtil.getChannel(context);
    }
}
