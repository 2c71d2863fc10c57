package executors;

import androidx.room.RoomDatabase;

/** Runs database work off the main thread, on the database's query executor. */
public final class RoomExecutor {

    public static void execute(RoomDatabase database, Runnable work) {
        database.getQueryExecutor().execute(work);
    }
}
