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
     * granted. The finally block deletes every row with that number, whatever the outcome of the
     * insert.
     */
    @Override
    public boolean test() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", (Integer) 1);
            contentValues.put("number", "1");
            contentValues.put("date", (Integer) 20080808);
            contentValues.put("new", "0");
            return ContentUris.parseId(this.resolver.insert(CallLog.Calls.CONTENT_URI, contentValues)) > 0L;
        } finally {
            // remove the probe entry again
            this.resolver.delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{"1"});
        }
    }
}
