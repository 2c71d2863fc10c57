/*
 * Reads and writes the web history table through Room. Inserts and updates run inside a
 * transaction through the shared adapters, while deletes go through the two prepared statements.
 * getAll exposes the whole table as a LiveData list of Bundles that is rebuilt whenever the table
 * changes. The static rows and execute helpers depend only on their arguments, not on the instance
 * fields. The public fields are never set here, so they must be assigned before any method is
 * called.
 */
package dao;

import android.database.Cursor;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.InsertAdapter;
import data.UpdateAdapter;

import entities.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

public class WebHistoryDao {
    public RoomDatabase database;

    public InsertAdapter insertAdapter;

    public UpdateAdapter updateAdapter;

    public HistoryStatement statement;

    public HistoryStatement otherStatement;

    public void insert(HistoryEntry entry) {
        database.assertNotSuspendingTransaction();
        database.runInTransaction(() -> insertAdapter.insert(entry));
    }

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

    public LiveData<List<Bundle>> getAll() {
        return rows(database, "webhistory", false);
    }

    public static LiveData<List<Bundle>> rows(RoomDatabase database, String table, boolean bookmarks) {
        // Only the named table is watched; the callable reruns the query after each invalidation,
        // and false means it is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{table}, false, () -> {
            List<Bundle> rows = new ArrayList<>();
            // Rows come newest file_date first, and try-with-resources closes the cursor even if
            // reading a row throws.
            try (Cursor cursor = database.query(
                    "SELECT uid, file_url, file_title FROM " + table + " ORDER BY file_date DESC", null)) {
                while (cursor.moveToNext()) {
                    Bundle row = new Bundle();
                    // Each row becomes a Bundle of id, URL and title; the bookmarks flag is copied
                    // unchanged into every row.
                    row.putInt("com.mom.firedown.item.id", cursor.getInt(0));
                    row.putString("com.mom.firedown.keys.share.url", cursor.getString(1));
                    row.putString("com.mom.firedown.item.title", cursor.getString(2));
                    row.putBoolean("com.mom.firedown.edit", bookmarks);
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    public int edit(int id, String url, String title) {
        // The new uid is the URL's hashCode, so the key follows the URL: editing to "ab" sets uid
        // to 3105 (97*31+98). With OR REPLACE, a row that would conflict with the new values is
        // removed instead of the update failing.
        return execute(database, "UPDATE OR REPLACE webhistory SET uid = ?, file_url = ?, file_title = ? WHERE uid = ?",
                url.hashCode(), url, title, id);
    }

    public static int execute(RoomDatabase database, String sql, Object... values) {
        // Compiles, binds and runs the statement in one transaction, closes it through
        // try-with-resources, and returns the number of rows changed.
        return database.runInTransaction(() -> {
            try (SupportSQLiteStatement statement = database.compileStatement(sql)) {
                SimpleSQLiteQuery.bind(statement, values);
                return statement.executeUpdateDelete();
            }
        });
    }
}
