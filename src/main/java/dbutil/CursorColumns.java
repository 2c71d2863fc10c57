/*
 * Looks up a column index by name and throws IllegalArgumentException, instead of returning -1,
 * when the cursor has no such column.
 */
package dbutil;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class CursorColumns {
    public static int requireIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
