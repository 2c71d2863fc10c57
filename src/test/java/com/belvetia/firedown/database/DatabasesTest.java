/*
 * Exercises each Room database and DAO against a real SQLite file under Robolectric. open builds a
 * database and records it in db, so the @After method can close it. on and run execute DAO calls
 * on Room's query executor and block until they finish, because Room refuses queries on the test's
 * main thread unless allowMainThreadQueries is set. Results are checked with raw SQL through
 * column, which returns one column as strings.
 */
package com.belvetia.firedown.database;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import dao.*;
import entities.*;
import entity.DownloadEntity;
import models.ArchivedTabState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {
    /**
     * Every download migration in order, so a file at version 1 has an unbroken path up to version
     * 7.
     */
    private static final Migration[] DOWNLOAD_STEPS = {DownloadDatabase.MIGRATION_1_2, DownloadDatabase.MIGRATION_2_3,
            DownloadDatabase.MIGRATION_3_4, DownloadDatabase.MIGRATION_4_5, DownloadDatabase.MIGRATION_5_6,
            DownloadDatabase.MIGRATION_6_7};

    /**
     * The database opened by the current test; close uses it without a null check, so every test
     * must open one.
     */
    private RoomDatabase db;

    @After
    public void close() {
        db.close();
    }

    /**
     * Room opens the file lazily at the first query, so missing-migration errors surface inside on
     * rather than here.
     */
    private <T extends RoomDatabase> T open(Class<T> type, String name, Migration... migrations) {
        T database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), type, name)
                .addMigrations(migrations).build();
        db = database;
        return database;
    }

    /**
     * task.get rethrows any failure from work wrapped in ExecutionException, whose cause is the
     * original exception; downloadsFromVersionOne relies on that.
     */
    private <T> T on(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        db.getQueryExecutor().execute(task);
        return task.get();
    }

    private void run(Runnable work) throws Exception {
        on(() -> { work.run(); return null; });
    }

    /**
     * Values are read as strings whatever the column type, so an INTEGER -1 comes back as "-1"; a
     * column name the query lacks throws.
     */
    private List<String> column(String column, String sql, Object... args) throws Exception {
        return on(() -> {
            List<String> values = new ArrayList<>();
            try (Cursor cursor = db.query(sql, args)) {
                while (cursor.moveToNext()) {
                    values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
                }
            }
            return values;
        });
    }

    @Test
    public void downloads() throws Exception {
        DownloadDao dao = open(DownloadDatabase.class, "download.db", DOWNLOAD_STEPS).downloadDao();
        DownloadEntity old = new DownloadEntity();
        old.fileName = "a.mp4";
        old.fileDate = 1;
        // insert returns the new row id as a long; keeping it in uid lets the later update find
        // this row.
        old.uid = on(() -> (int) dao.insert(old));
        // Copies old, then resets uid to 0 so the insert gets a newly generated id instead of
        // reusing old's.
        DownloadEntity recent = new DownloadEntity(old);
        recent.uid = 0;
        recent.fileName = "b.mp4";
        recent.fileDate = 2;
        run(() -> dao.insert(recent));
        old.fileStatus = -1;
        // update returns the number of rows changed: 1, because old's uid matches a stored row.
        assertEquals(1, (int) on(() -> dao.update(old)));
        String sql = "SELECT * FROM download ORDER BY file_date DESC";
        // Sorted by date descending, so b.mp4 (date 2) comes before a.mp4 (date 1), and only a.mp4
        // carries the -1 status.
        assertEquals(asList("b.mp4", "a.mp4"), column("file_name", sql));
        assertEquals(asList("0", "-1"), column("file_status", sql));
    }

    @Test
    public void downloadsFromVersionOne() throws Exception {
        // Creates a version-1 download table by hand, outside Room, so the migrations have a real
        // old file to upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("download.db"), null);
        old.execSQL("CREATE TABLE download (uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, file_type INTEGER NOT NULL,"
                + " file_url TEXT, file_name TEXT, file_img TEXT, file_desc TEXT, file_path TEXT, file_mime_type TEXT,"
                + " file_progress INTEGER NOT NULL, file_date INTEGER NOT NULL, file_size INTEGER NOT NULL,"
                + " file_status INTEGER NOT NULL)");
        old.execSQL("INSERT INTO download VALUES (1, 0, NULL, 'old.mp4', NULL, NULL, NULL, NULL, 100, 5, 10, 1)");
        old.setVersion(1);
        old.close();
        // Opened without migrations: at the first query Room finds version 1 with no path to the
        // current version and throws IllegalStateException, which reaches the test as the cause.
        open(DownloadDatabase.class, "download.db");
        assertEquals(IllegalStateException.class,
                assertThrows(Exception.class, () -> column("uid", "SELECT * FROM download")).getCause().getClass());
        // Closed here because the next open replaces db, and @After closes only the last one.
        db.close();
        open(DownloadDatabase.class, "download.db", DOWNLOAD_STEPS);
        // The row written at version 1 survives all six migrations.
        assertEquals(asList("old.mp4"), column("file_name", "SELECT * FROM download ORDER BY file_date DESC"));
    }

    /**
     * Uses the id as the date too, so a higher id sorts first under ORDER BY file_date DESC.
     */
    private static LoginEntry login(int id, String username, boolean neverSave) {
        LoginEntry entry = new LoginEntry();
        entry.id = id;
        entry.username = username;
        entry.neverSave = neverSave;
        entry.date = id;
        return entry;
    }

    @Test
    public void logins() throws Exception {
        LoginsDao dao = open(LoginsDatabase.class, "logins.db").loginsDao();
        LoginEntry edited = login(1, "ann", false);
        run(() -> {
            dao.insert(edited);
            dao.insert(login(2, "bob", false));
            dao.insert(login(3, null, true));
            edited.username = "anna";
            // Inserting the same id again replaces the row: the query below finds "anna" once, not
            // "ann" and not two rows.
            dao.insert(edited);
        });
        // neverSave false is stored as file_exception 0; by date descending, bob (date 2) comes
        // before anna (date 1).
        assertEquals(asList("bob", "anna"), column("file_username",
                "SELECT * FROM logins WHERE file_exception = 0 ORDER BY file_date DESC"));
        // The neverSave entry, with no username, is the only row stored with file_exception 1.
        assertEquals(asList("3"), column("uid", "SELECT * FROM logins WHERE file_exception = 1 ORDER BY file_date DESC"));
        assertEquals(1, (int) on(() -> dao.delete(edited)));
        // Deleting a row that is already gone affects 0 rows rather than throwing.
        assertEquals(0, (int) on(() -> dao.delete(edited)));
    }

    @Test
    public void archivedTabs() throws Exception {
        // Built with allowMainThreadQueries, so this test calls the DAO directly on the test
        // thread; it still assigns db, so @After closes it.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), TabStateArchivedDatabase.class, "tabstate.db")
                .allowMainThreadQueries().build();
        TabStateArchivedDao dao = ((TabStateArchivedDatabase) db).tabStateArchivedDao();
        ArchivedTabState first = new ArchivedTabState("s1");
        ArchivedTabState second = new ArchivedTabState("s2");
        second.url = "https://example.com";
        second.date = 10;
        dao.insert(first);
        dao.insert(second);
        assertEquals(1, dao.delete(first));
        assertEquals(0, dao.delete(first));
        assertEquals(asList("https://example.com"), column("file_url", "SELECT * FROM tabstate"));
        // Removes the one remaining row, whose date of 10 is below 11.
        assertEquals(1, dao.deleteOlderThan(11));
    }

    @Test
    public void trackingPermissions() throws Exception {
        TrackingPermissionDao dao = open(TrackingPermissionDatabase.class, "tracking.db").trackingPermissionDao();
        for (String uri : asList("https://a.org", "https://b.org")) {
            TrackingPermission permission = new TrackingPermission();
            // The uri's hash is the primary key, so delete finds the row by that same hash.
            permission.id = uri.hashCode();
            permission.uri = uri;
            run(() -> dao.insert(permission));
        }
        assertEquals(1, (int) on(() -> dao.delete("https://a.org".hashCode())));
        assertEquals(asList("https://b.org"), column("file_uri", "SELECT * FROM tracking"));
        // A hash that was never inserted deletes nothing and returns 0.
        assertEquals(0, (int) on(() -> dao.delete("https://c.org".hashCode())));
    }

    @Test
    public void bookmarks() throws Exception {
        WebBookmarkDao dao = open(WebBookmarkDatabase.class, "webbookmark.db", WebBookmarkDatabase.MIGRATION_1_2)
                .webBookmarkDao();
        for (String url : asList("https://a.org", "https://b.org")) {
            BookmarkEntry bookmark = new BookmarkEntry();
            bookmark.id = url.hashCode();
            bookmark.url = url;
            run(() -> dao.insert(bookmark));
        }
        assertEquals(1, (int) on(() -> dao.delete("https://a.org".hashCode())));
        // A second delete of the same key finds no row and returns 0.
        assertEquals(0, (int) on(() -> dao.delete("https://a.org".hashCode())));
        assertEquals(asList("https://b.org"), column("file_url", "SELECT * FROM webbookmark"));
    }

    @Test
    public void history() throws Exception {
        WebHistoryDao dao = open(WebHistoryDatabase.class, "webhistory.db", WebHistoryDatabase.MIGRATION_1_2)
                .webHistoryDao();
        HistoryEntry page = new HistoryEntry();
        page.id = 1;
        HistoryEntry other = new HistoryEntry();
        other.id = 2;
        run(() -> {
            dao.insert(page);
            // Inserting the same id twice still leaves one row for it, as the two-row result below
            // shows.
            dao.insert(page);
            dao.insert(other);
            page.title = "A";
            dao.update(page);
        });
        // Ordered by uid: page with its updated title, then other with none.
        assertEquals(asList("A", null), column("file_title", "SELECT * FROM webhistory ORDER BY uid"));
        assertEquals(1, (int) on(() -> dao.delete(1)));
        // deleteAll reports 1 because only other is left after id 1 was deleted.
        assertEquals(1, (int) on(dao::deleteAll));
    }

    @Test
    public void visitedPages() throws Exception {
        WebVisitedDao dao = open(WebVisitedDatabase.class, "webvisited.db", WebVisitedDatabase.MIGRATION_1_2)
                .webVisitedDao();
        for (String url : asList("https://example.com/a", "https://other.org/")) {
            VisitedEntry entry = new VisitedEntry();
            entry.id = url.hashCode();
            entry.url = url;
            entry.domain = url.split("/")[2];
            run(() -> dao.insert(entry));
        }
        String sql = "SELECT * FROM webvisited WHERE file_url LIKE ? OR file_domain LIKE ?";
        // A row matches if either LIKE pattern does, with % as the wildcard; "http%://exa%"
        // matches only the first url.
        assertEquals(asList("https://example.com/a"), column("file_url", sql, "http%://exa%", "exa%"));
        // "oth" has no wildcard, so it only matches the exact text "oth" and misses the url;
        // "oth%" still matches the domain "other.org".
        assertEquals(asList("https://other.org/"), column("file_url", sql, "oth", "oth%"));
        // Patterns that fit neither row give an empty list, not null.
        assertEquals(asList(), column("file_url", sql, "http%://zzz%", "zzz%"));
    }
}
