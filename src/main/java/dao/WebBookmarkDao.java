/*
 * Bookmark storage in the webbookmark table: inserts go through an adapter inside a transaction,
 * deletes by id go through a shared statement, and reading, editing and clearing go through
 * WebHistoryDao helpers.
 */
package dao;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import data.InsertAdapter;
import data.SharedStatement;

import entities.BookmarkEntry;

import java.util.List;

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

    public int delete(int id) {
        return deleteStatement.execute(id);
    }

    public LiveData<List<Bundle>> getAll() {
        return WebHistoryDao.rows(database, "webbookmark", true);
    }

    public int edit(int id, String url, String title) {
        // The row's uid becomes the new URL's hashCode, and OR REPLACE deletes any other bookmark
        // already holding that uid so this row can take it; editing bookmark 5 to a URL whose hash
        // is 9 removes an existing bookmark 9.
        return WebHistoryDao.execute(database,
                "UPDATE OR REPLACE webbookmark SET uid = ?, file_url = ?, file_title = ? WHERE uid = ?",
                url.hashCode(), url, title, id);
    }

    public int deleteAll() {
        // Removes every bookmark and returns the count from the helper.
        return WebHistoryDao.execute(database, "DELETE FROM webbookmark");
    }
}
