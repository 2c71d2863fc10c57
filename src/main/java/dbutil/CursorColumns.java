package dbutil;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/** A column's index in a cursor; a missing column throws. */
public final class CursorColumns {

    public static int requireIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
