package data;

import android.content.Context;

import androidx.room.Room;

import com.belvetia.firedown.database.DownloadDatabase;

import dao.DownloadDao;

import entity.DownloadEntity;

/** The download database, read and written off the main thread. */
public class DataHandler {

    public final DownloadDatabase downloadDatabase;

    public DataHandler(Context context) {
        downloadDatabase = Room.databaseBuilder(context, DownloadDatabase.class, "download.db")
                .addMigrations(DownloadDatabase.MIGRATION_1_2, DownloadDatabase.MIGRATION_2_3, DownloadDatabase.MIGRATION_3_4,
                        DownloadDatabase.MIGRATION_4_5, DownloadDatabase.MIGRATION_5_6, DownloadDatabase.MIGRATION_6_7)
                .build();
    }

    public DownloadDao dao() {
        return downloadDatabase.downloadDao();
    }

    public long insert(DownloadEntity entity) {
        return dao().insert(entity);
    }

    public int update(DownloadEntity entity) {
        return dao().update(entity);
    }
}
