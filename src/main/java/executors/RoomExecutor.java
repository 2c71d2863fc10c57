/*
 * Runs work on the query executor of the given Room database.
 */
package executors;

import androidx.room.RoomDatabase;

public final class RoomExecutor {
    public static void execute(RoomDatabase database, Runnable work) {
        database.getQueryExecutor().execute(work);
    }
}
