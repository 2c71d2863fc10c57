package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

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

    /** The archived tabs, newest first; read again after each change while observed. */
    public LiveData<List<ArchivedTabState>> getAll() {
        return database.getInvalidationTracker().createLiveData(new String[]{"tabstate"}, false, () -> {
            List<ArchivedTabState> rows = new ArrayList<>();
            try (Cursor cursor = database.query(
                    "SELECT file_session_id, file_title, file_url, file_date FROM tabstate ORDER BY file_date DESC", null)) {
                while (cursor.moveToNext()) {
                    ArchivedTabState row = new ArchivedTabState(cursor.getString(0));
                    row.title = cursor.getString(1);
                    row.url = cursor.getString(2);
                    row.date = cursor.getLong(3);
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    /** Deletes the tabs archived before the date; returns the rows deleted. */
    public int deleteOlderThan(long date) {
        return statement.execute(date);
    }
}
