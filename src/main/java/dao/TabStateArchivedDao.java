package dao;

import androidx.room.RoomDatabase;

import data.InsertAdapter;
import data.SharedStatement;
import data.UpdateAdapter;

import models.ArchivedTabState;

/**
 * Writes the tabstate table; the database, adapters and statement are set by
 * TabStateArchivedDatabase_Impl.
 */
public class TabStateArchivedDao {

    public RoomDatabase database;

    public InsertAdapter insertAdapter;

    public UpdateAdapter updateAdapter;

    public SharedStatement statement;

    public void insert(ArchivedTabState tabState) {
        database.assertNotSuspendingTransaction();
        database.runInTransaction(() -> insertAdapter.insert(tabState));
    }

    // TabArchiveFragment calls this on the main thread, so its database must be built with
    // allowMainThreadQueries().
    public int delete(ArchivedTabState tabState) {
        database.assertNotSuspendingTransaction();
        return database.runInTransaction(() -> updateAdapter.handle(tabState));
    }

    /** Deletes the tabs archived before the date; returns the rows deleted. */
    public int deleteOlderThan(long date) {
        return statement.execute(date);
    }
}
