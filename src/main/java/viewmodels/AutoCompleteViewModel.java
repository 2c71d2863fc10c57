/*
 * Filters browsing history into autocomplete suggestions and exposes a separate visitedResults
 * channel for domain completions. It keeps an empty observer on HistoryManager.instance for its
 * whole lifetime, so that source stays active. onCleared removes the observer and shuts down the
 * background executor.
 */
package viewmodels;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.belvetia.firedown.database.WebVisitedDatabase;

import data.HistoryManager;
import entities.VisitedEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.common.util.concurrent.ListenableFuture;

public class AutoCompleteViewModel extends ViewModel {
    public static class Repository {
        public static WebVisitedDatabase visited;

        /**
         * This is copied from the static visited field when a Repository is built, so open must
         * run before this view model is created.
         */
        public final RoomDatabase database = visited;

        public static void open(Context context) {
            // MIGRATION_1_2 lets an existing version 1 database upgrade instead of failing to
            // open.
            visited = Room.databaseBuilder(context, WebVisitedDatabase.class, "webvisited.db")
                    .addMigrations(WebVisitedDatabase.MIGRATION_1_2)
                    .build();
        }
    }

    public static class BackgroundExecutors {
        public final ExecutorService background = Executors.newSingleThreadExecutor();
    }

    public final MediatorLiveData<List<Bundle>> suggestions = new MediatorLiveData<>();

    public final MediatorLiveData<String> visitedResults = new MediatorLiveData<>();

    public final Repository repository = new Repository();

    public final BackgroundExecutors executors = new BackgroundExecutors();

    public ListenableFuture<List<VisitedEntry>> visitedFuture;

    private final androidx.lifecycle.Observer<List<Bundle>> follow = rows -> { };

    public AutoCompleteViewModel() {
        HistoryManager.instance.observeForever(follow);
    }

    public void setQuery(String text) {
        List<Bundle> found = new ArrayList<>();
        List<Bundle> rows = HistoryManager.instance.getValue();
        // Null or empty text, or history not yet loaded, gives an empty suggestion list rather
        // than leaving the previous one.
        if (text != null && !text.isEmpty() && rows != null) {
            String term = text.toLowerCase(Locale.ROOT);
            for (Bundle row : rows) {
                String url = row.getString("com.mom.firedown.keys.share.url", "");
                String title = row.getString("com.mom.firedown.item.title", "");
                // Matching is case-insensitive on url or title using Locale.ROOT. For example,
                // text "News" matches the title "Daily news".
                if (url.toLowerCase(Locale.ROOT).contains(term) || title.toLowerCase(Locale.ROOT).contains(term))
                    found.add(row);
            }
        }
        // setValue must be called on the main thread.
        suggestions.setValue(found);
    }

    @Override
    protected void onCleared() {
        HistoryManager.instance.removeObserver(follow);
        executors.background.shutdown();
    }
}
