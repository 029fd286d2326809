package com.norvofen.union.extend.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FADevice {
    private static final String PREFS = "norvofen_device";
    private static final String KEY_UUID = "uuid";

    /** A random UUID made on first use and kept in SharedPreferences, so it stays the same across runs. */
    public static synchronized String getUUID(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
