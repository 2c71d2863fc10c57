/*
 * Runs a prepared Room query through the WebVisitedDao's database and maps each result row to a
 * VisitedEntry, reading the uid, file_url, file_domain and file_date columns by name.
 */
package queries;

import android.database.Cursor;
import android.os.CancellationSignal;

import dao.WebVisitedDao;

import entities.VisitedEntry;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class VisitedQueryCallable implements Callable<List<VisitedEntry>> {
    private final WebVisitedDao dao;
    private final RoomSQLiteQuery query;
    private final CancellationSignal signal;

    public VisitedQueryCallable(WebVisitedDao dao, RoomSQLiteQuery query, CancellationSignal signal, int id) {
        // Only id 3 is accepted; any other value throws at construction.
        if (id != 3)
            throw new IllegalArgumentException("Unknown query " + id);
        this.dao = dao;
        this.query = query;
        this.signal = signal;
    }

    @Override
    public List<VisitedEntry> call() {
        List<VisitedEntry> rows = new ArrayList<>();
        // Try-with-resources closes the cursor and finally releases the query, so both happen even
        // when getColumnIndexOrThrow throws on a missing column; a query with no rows returns an
        // empty list.
        try (Cursor cursor = dao.database.query(query, signal)) {
            while (cursor.moveToNext()) {
                VisitedEntry entry = new VisitedEntry();
                entry.id = cursor.getInt(cursor.getColumnIndexOrThrow("uid"));
                entry.url = cursor.getString(cursor.getColumnIndexOrThrow("file_url"));
                entry.domain = cursor.getString(cursor.getColumnIndexOrThrow("file_domain"));
                entry.date = cursor.getLong(cursor.getColumnIndexOrThrow("file_date"));
                rows.add(entry);
            }
        } finally {
            // Releasing returns the RoomSQLiteQuery to Room's pool, so this callable must not be
            // run a second time.
            query.release();
        }
        return rows;
    }
}
