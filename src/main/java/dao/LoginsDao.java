/*
 * Writes login entries through insert and update adapters inside transactions. The fields are
 * public and unset here, so they must be assigned before either call.
 */
package dao;

import androidx.room.RoomDatabase;

import data.InsertAdapter;
import data.UpdateAdapter;

import entities.LoginEntry;

public class LoginsDao {
    public RoomDatabase database;

    public InsertAdapter insertAdapter;

    public UpdateAdapter updateAdapter;

    public void insert(LoginEntry entry) {
        database.assertNotSuspendingTransaction();
        database.runInTransaction(() -> insertAdapter.insert(entry));
    }

    public int delete(LoginEntry entry) {
        database.assertNotSuspendingTransaction();
        // Returns how many rows the update adapter handled for the entry.
        return database.runInTransaction(() -> updateAdapter.handle(entry));
    }
}
