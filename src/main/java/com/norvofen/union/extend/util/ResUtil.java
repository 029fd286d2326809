package com.norvofen.union.extend.util;

import android.content.Context;

public class ResUtil {

    /** Resource id by type and name in the app's package; 0 when there is none. */
    public static int getId(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    /** The string resource of that name; "" when there is none. */
    public static String getStringWithContext(String name, Context ctx) {
        int id = getId(ctx, "string", name);
        return id == 0 ? "" : ctx.getString(id);
    }
}
