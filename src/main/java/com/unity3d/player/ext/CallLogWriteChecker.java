package com.unity3d.player.ext;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog;

public class CallLogWriteChecker implements PermissionChecker {
    public ContentResolver resolver;

    public CallLogWriteChecker(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Probes write access by inserting a call log row with number "1"; a positive row id means
     * granted. The finally block deletes that row again by its id, whatever the outcome of the
     * insert.
     */
    @Override
    public boolean test() {
        long id = -1L;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", CallLog.Calls.INCOMING_TYPE);
            contentValues.put("number", "1");
            contentValues.put("date", 20080808);
            contentValues.put("new", "0");
            id = ContentUris.parseId(this.resolver.insert(CallLog.Calls.CONTENT_URI, contentValues));
            return id > 0L;
        } finally {
            // remove the probe entry again
            this.resolver.delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[]{String.valueOf(id)});
        }
    }
}
