package dao;

import androidx.room.RoomDatabase;

import data.InsertAdapter;
import data.UpdateAdapter;

import entities.LoginEntry;

/**
 * Writes the logins table; the database and adapters are set by LoginsDatabase_Impl. The lists
 * are read with the file_exception queries of the logins screens.
 */
public class LoginsDao {

    public RoomDatabase database;

    public InsertAdapter insertAdapter;

    public UpdateAdapter updateAdapter;

    /** Saves the login, replacing the row with the same id (a new save, an edit or a never-save). */
    public void insert(LoginEntry entry) {
        database.assertNotSuspendingTransaction();
        database.runInTransaction(() -> insertAdapter.insert(entry));
    }

    /** Deletes the row with the login's id; returns the rows deleted. */
    public int delete(LoginEntry entry) {
        database.assertNotSuspendingTransaction();
        return database.runInTransaction(() -> updateAdapter.handle(entry));
    }
}
