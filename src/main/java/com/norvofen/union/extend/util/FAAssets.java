/*
 * Loads an assets properties file into a Properties object and never throws to the caller.
 */
package com.norvofen.union.extend.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class FAAssets {

    /** Reads a properties file (UTF-8) from the assets; empty Properties when it is missing or unreadable. */
    public static Properties getProperty(Context ctx, String assetPath) {
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = ctx.getAssets().open(assetPath);
            // A UTF-8 reader is used because Properties.load on a raw stream reads ISO-8859-1.
            props.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            // Clearing drops any entries read before the error, so the result is either complete
            // or empty.
            props.clear();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return props;
    }
}
