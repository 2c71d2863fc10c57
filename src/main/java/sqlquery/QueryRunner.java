/*
 * Runs a Room query with a cancellation signal and returns the raw Cursor, which the caller owns
 * and must close.
 */
package sqlquery;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class QueryRunner {
    public static Cursor run(RoomDatabase database, SupportSQLiteQuery query, CancellationSignal signal) {
        return database.query(query, signal);
    }
}
