package dao;

import androidx.room.RoomDatabase;

import data.InsertAdapter;

import entities.VisitedEntry;

/**
 * Writes the webvisited table, which the address bar searches with "SELECT * FROM webvisited
 * WHERE file_url LIKE ? OR file_domain LIKE ?".
 */
public class WebVisitedDao {

    public final RoomDatabase database;

    public final InsertAdapter insertAdapter;

    public WebVisitedDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database, 13);
    }

    /** Records a visited page, replacing the row of the same url. */
    public void insert(VisitedEntry entry) {
        database.assertNotSuspendingTransaction();
        database.runInTransaction(() -> insertAdapter.insert(entry));
    }
}
