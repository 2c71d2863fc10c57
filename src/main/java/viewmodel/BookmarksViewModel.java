/*
 * Exposes bookmark rows and the bookmark DAO from the shared BookmarkStoreProvider, so every
 * instance sees the same data. deleteAll and edit run through RoomExecutor on the DAO's database.
 */
package viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import dao.WebBookmarkDao;

import executors.RoomExecutor;

import java.util.List;

import providers.BookmarkStoreProvider;

public class BookmarksViewModel extends ViewModel {
    public final LiveData<List<Bundle>> rows = BookmarkStoreProvider.INSTANCE.bookmarks;

    public final WebBookmarkDao dao = BookmarkStoreProvider.INSTANCE.database.webBookmarkDao();

    public void deleteAll() {
        RoomExecutor.execute(dao.database, dao::deleteAll);
    }

    public void edit(int id, String url, String title) {
        RoomExecutor.execute(dao.database, () -> dao.edit(id, url, title));
    }
}
