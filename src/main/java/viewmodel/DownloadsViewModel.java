/*
 * Lists downloads from the download database and re-queries whenever the sort order changes. It
 * runs rename and delete through RoomExecutor on that database.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.belvetia.firedown.manager.RunnableManager;

import data.DataHandler;
import di.ServiceLocator;
import entity.DownloadEntity;
import executors.RoomExecutor;
import settings.DownloadSettings;

import java.io.File;
import java.util.List;

public class DownloadsViewModel extends ViewModel {
    public final DataHandler data = ServiceLocator.dataHandler;

    public final MutableLiveData<Integer> sort = new MutableLiveData<>(DownloadSettings.sortSettings.getSortOrder());

    /**
     * switchMap drops the previous query's LiveData and observes a new getAll for each order set
     * on sort.
     */
    public final LiveData<List<DownloadEntity>> rows = Transformations.switchMap(sort, order -> data.dao().getAll(order));

    public int cancelTarget;

    public void rename(DownloadEntity row, String name) {
        RoomExecutor.execute(data.downloadDatabase, () -> {
            File file = new File(row.filePath), renamed = new File(file.getParentFile(), name);
            // The rename is skipped if the target exists or renameTo fails. The row is updated
            // only after the file move succeeds, so path and record stay in step.
            if (!renamed.exists() && file.renameTo(renamed)) {
                row.fileName = name;
                row.filePath = renamed.getPath();
                data.update(row);
            }
        });
    }

    public void delete(List<DownloadEntity> rows) {
        RoomExecutor.execute(data.downloadDatabase, () -> {
            for (DownloadEntity row : rows) {
                // Rows with fileStatus 0 are added to RunnableManager.cancelled by uid before
                // their file and record are removed.
                if (row.fileStatus == 0)
                    RunnableManager.cancelled.add(row.uid);
                if (row.filePath != null)
                    new File(row.filePath).delete();
                data.dao().delete(row.uid);
            }
        });
    }
}
