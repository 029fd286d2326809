package com.unity3d.player.ext;

import android.database.Cursor;

/**
 * Probes one permission by really using it; test() is true when the access works.
 */
public interface PermissionChecker {
    boolean test();

    class CursorHelper {
        /**
         * Reads the first row, if any, column by column, so the provider really hands data out.
         * The cursor is left open; the caller closes it.
         */
        public static void consume(Cursor cursor) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                        cursor.getBlob(i);
                    } else {
                        cursor.getString(i);
                    }
                }
            }
        }
    }
}
