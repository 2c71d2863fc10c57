package dao;

import androidx.room.RoomDatabase;

import data.InsertAdapter;
import data.SharedStatement;

import entities.BookmarkEntry;

/**
 * Writes the webbookmark table. Bookmarks are keyed by the hash of their url.
 */
public class WebBookmarkDao {

    public final RoomDatabase database;

    public final InsertAdapter insertAdapter;

    public final SharedStatement deleteStatement;

    public WebBookmarkDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database, 11);
        this.deleteStatement = new SharedStatement(database, 27);
    }

    public void insert(BookmarkEntry bookmark) {
        database.assertNotSuspendingTransaction();
        database.runInTransaction(() -> insertAdapter.insert(bookmark));
    }

    /** Deletes the bookmark with the id; returns the rows deleted. */
    public int delete(int id) {
        return deleteStatement.execute(id);
    }
}
