package com.norvofen.union.util;

import android.content.Context;

import com.norvofen.union.extend.util.FAAssets;

import java.util.Properties;

public class PropertyUtil {

    private static Properties mConfigTxt;

    public static String getConfig(Context context, String name, String defval) {
        return getConfigTxt(context).getProperty(name, defval);
    }

    /**
     * Loads norvofen_res/config.txt from assets on first use and caches it. Later lookups read the
     * cached properties, whatever context is passed.
     */
    private static Properties getConfigTxt(Context context) {
        if (mConfigTxt == null) {
            synchronized (PropertyUtil.class) {
                mConfigTxt = FAAssets.getProperty(context, "norvofen_res/config.txt");
            }
        }
        return mConfigTxt;
    }
}
