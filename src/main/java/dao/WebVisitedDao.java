/*
 * Inserts visited-page entries through an InsertAdapter built for id 13, the webvisited table, and
 * runs each insert inside a Room transaction.
 */
package dao;

import androidx.room.RoomDatabase;

import data.InsertAdapter;

import entities.VisitedEntry;

public class WebVisitedDao {
    public final RoomDatabase database;

    public final InsertAdapter insertAdapter;

    public WebVisitedDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database, 13);
    }

    public void insert(VisitedEntry entry) {
        database.assertNotSuspendingTransaction();
        database.runInTransaction(() -> insertAdapter.insert(entry));
    }
}
