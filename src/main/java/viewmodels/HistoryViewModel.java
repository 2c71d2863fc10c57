/*
 * Gives the history screen the shared history rows and an in-memory list of search terms. History
 * writes are handed to RoomExecutor together with the DAO's database.
 */
package viewmodels;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import dao.WebHistoryDao;

import data.HistoryHolder;
import data.HistoryManager;

import executors.RoomExecutor;

import java.util.ArrayList;
import java.util.List;

public class HistoryViewModel extends ViewModel {
    public final List<String> searchHistory = new ArrayList<>();

    public final LiveData<List<Bundle>> rows = HistoryManager.instance;

    public final WebHistoryDao dao = HistoryHolder.instance.database.webHistoryDao();

    public void deleteAll() {
        RoomExecutor.execute(dao.database, dao::deleteAll);
    }

    /**
     * Rewrites the url and title of the row with this id.
     */
    public void edit(int id, String url, String title) {
        RoomExecutor.execute(dao.database, () -> dao.edit(id, url, title));
    }
}
