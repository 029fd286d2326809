/*
 * Checks calendar read access by querying the calendars table for id and name. A null cursor means
 * failure; otherwise the cursor goes through PermissionChecker.CursorHelper.consume and is closed
 * in finally, so it is still closed if consume throws and that exception propagates.
 */
package com.unity3d.player.ext;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

public class CalendarPermissionChecker implements PermissionChecker {
    public ContentResolver resolver;

    public CalendarPermissionChecker(Context context) {
        this.resolver = context.getContentResolver();
    }

    @Override
    public boolean test() {
        Cursor cursor = this.resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
        if (cursor != null) {
            try {
                PermissionChecker.CursorHelper.consume(cursor);
                return true;
            } finally {
                cursor.close();
            }
        }
        return false;
    }
}
