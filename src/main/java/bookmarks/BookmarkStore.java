/*
 * Keeps the app's web bookmarks in a Room database, along with an in-memory set of bookmark ids
 * for fast "is this bookmarked" checks. The constructor opens the database with the 1-to-2
 * migration and observes all rows for as long as the store exists, rebuilding the id set on each
 * change. add and remove update the set at once and write to the database in the background
 * through RoomExecutor, so the set leads the database briefly.
 */
package bookmarks;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.belvetia.firedown.database.WebBookmarkDatabase;

import entities.BookmarkEntry;

import executors.RoomExecutor;

import gecko.GeckoTab;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookmarkStore {
    public final WebBookmarkDatabase database;

    public final LiveData<List<Bundle>> bookmarks;

    /**
     * Mirrors the item-id values of the observed rows. Between a local change and the next
     * database emission, it also reflects the pending add or remove.
     */
    public final Set<Integer> ids = new HashSet<>();

    public BookmarkStore(Context context) {
        database = Room.databaseBuilder(context, WebBookmarkDatabase.class, "webbookmark.db")
                .addMigrations(WebBookmarkDatabase.MIGRATION_1_2)
                .build();
        bookmarks = database.webBookmarkDao().getAll();
        // observeForever has no lifecycle owner, and this observer is never removed. Each emission
        // clears and refills the set from the full row list.
        bookmarks.observeForever(rows -> {
            ids.clear();
            for (Bundle row : rows)
                ids.add(row.getInt("com.mom.firedown.item.id"));
        });
    }

    public void add(GeckoTab tab) {
        BookmarkEntry entry = new BookmarkEntry();
        entry.url = tab.info.getUrl();
        // The id is the URL's hash code, so bookmarking the same URL again produces the same id.
        entry.id = entry.url.hashCode();
        entry.title = tab.info.title;
        entry.date = System.currentTimeMillis();
        // The id is added before the insert runs, so a check straight after add already sees the
        // bookmark.
        ids.add(entry.id);
        RoomExecutor.execute(database, () -> database.webBookmarkDao().insert(entry));
    }

    public void remove(int id) {
        ids.remove(id);
        RoomExecutor.execute(database, () -> database.webBookmarkDao().delete(id));
    }
}
