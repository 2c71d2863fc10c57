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

/** The download rows in the chosen order, and their rename and delete. */
public class DownloadsViewModel extends ViewModel {

    public final DataHandler data = ServiceLocator.dataHandler;

    public final MutableLiveData<Integer> sort = new MutableLiveData<>(DownloadSettings.sortSettings.getSortOrder());

    public final LiveData<List<DownloadEntity>> rows = Transformations.switchMap(sort, order -> data.dao().getAll(order));

    // The running download the cancel dialog asks about.
    public int cancelTarget;

    /** Renames the file and its row; a name taken in the folder leaves both. */
    public void rename(DownloadEntity row, String name) {
        RoomExecutor.execute(data.downloadDatabase, () -> {
            File file = new File(row.filePath), renamed = new File(file.getParentFile(), name);
            if (!renamed.exists() && file.renameTo(renamed)) {
                row.fileName = name;
                row.filePath = renamed.getPath();
                data.update(row);
            }
        });
    }

    /** Deletes the rows and their files; a running one is stopped first. */
    public void delete(List<DownloadEntity> rows) {
        RoomExecutor.execute(data.downloadDatabase, () -> {
            for (DownloadEntity row : rows) {
                if (row.fileStatus == 0)
                    RunnableManager.cancelled.add(row.uid);
                if (row.filePath != null)
                    new File(row.filePath).delete();
                data.dao().delete(row.uid);
            }
        });
    }
}
