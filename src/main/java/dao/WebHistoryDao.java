package dao;

import androidx.room.RoomDatabase;

import data.InsertAdapter;
import data.UpdateAdapter;

import entities.HistoryEntry;

/**
 * Writes the webhistory table; the database, adapters and statements are set by
 * WebHistoryDatabase_Impl.
 */
public class WebHistoryDao {

    public RoomDatabase database;

    public InsertAdapter insertAdapter;

    public UpdateAdapter updateAdapter;

    public HistoryStatement statement;

    public HistoryStatement otherStatement;

    /** Records a visit, replacing the row of the same page. */
    public void insert(HistoryEntry entry) {
        database.assertNotSuspendingTransaction();
        database.runInTransaction(() -> insertAdapter.insert(entry));
    }

    /** Rewrites the row with the entry's id, e.g. once the page title is known. */
    public int update(HistoryEntry entry) {
        database.assertNotSuspendingTransaction();
        return database.runInTransaction(() -> updateAdapter.handle(entry));
    }

    public int delete(int id) {
        return statement.execute(id);
    }

    public int deleteAll() {
        return otherStatement.execute();
    }
}
