package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import data.InsertAdapter;
import data.UpdateAdapter;

import entity.DownloadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the download table. The list is read with "SELECT * FROM download ORDER BY file_date
 * DESC" on the database itself.
 */
public class DownloadDao {

    public final RoomDatabase database;

    public final InsertAdapter insertAdapter;

    public final UpdateAdapter updateAdapter;

    public DownloadDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database, 7);
        this.updateAdapter = new UpdateAdapter(database, 1);
    }

    /** Stores a new download (uid 0 gets the next free uid) and returns its uid. */
    public long insert(DownloadEntity entity) {
        database.assertNotSuspendingTransaction();
        return database.runInTransaction(() -> insertAdapter.insertAndReturnId(entity));
    }

    /** Writes every field of the row with the entity's uid; returns the rows changed. */
    public int update(DownloadEntity entity) {
        database.assertNotSuspendingTransaction();
        return database.runInTransaction(() -> updateAdapter.handle(entity));
    }

    public int delete(int uid) {
        return WebHistoryDao.execute(database, "DELETE FROM download WHERE uid = ?", uid);
    }

    /** The rows in a sort order of the sort sheet (0 oldest first, 1 newest first, 2 by name), read again on change. */
    public LiveData<List<DownloadEntity>> getAll(int sortOrder) {
        String order = sortOrder == 0 ? "file_date ASC" : sortOrder == 2 ? "file_name COLLATE NOCASE ASC" : "file_date DESC";
        return database.getInvalidationTracker().createLiveData(new String[]{"download"}, false, () -> {
            List<DownloadEntity> rows = new ArrayList<>();
            try (Cursor c = database.query("SELECT * FROM download ORDER BY " + order, null)) {
                while (c.moveToNext()) {
                    DownloadEntity e = new DownloadEntity();
                    e.uid = c.getInt(c.getColumnIndexOrThrow("uid"));
                    e.fileParentId = c.getInt(c.getColumnIndexOrThrow("file_parent_id"));
                    e.fileHeaders = c.getString(c.getColumnIndexOrThrow("file_headers"));
                    e.fileType = c.getInt(c.getColumnIndexOrThrow("file_type"));
                    e.fileUrl = c.getString(c.getColumnIndexOrThrow("file_url"));
                    e.fileName = c.getString(c.getColumnIndexOrThrow("file_name"));
                    e.fileImg = c.getString(c.getColumnIndexOrThrow("file_img"));
                    e.fileDesc = c.getString(c.getColumnIndexOrThrow("file_desc"));
                    e.filePath = c.getString(c.getColumnIndexOrThrow("file_path"));
                    e.fileMimeType = c.getString(c.getColumnIndexOrThrow("file_mime_type"));
                    e.fileOriginUrl = c.getString(c.getColumnIndexOrThrow("file_origin_url"));
                    e.fileProgress = c.getInt(c.getColumnIndexOrThrow("file_progress"));
                    e.fileDate = c.getLong(c.getColumnIndexOrThrow("file_date"));
                    e.fileSize = c.getLong(c.getColumnIndexOrThrow("file_size"));
                    e.fileLive = c.getInt(c.getColumnIndexOrThrow("file_live")) != 0;
                    e.fileErrorMessage = c.getInt(c.getColumnIndexOrThrow("file_error_message"));
                    e.fileStatus = c.getInt(c.getColumnIndexOrThrow("file_status"));
                    e.fileEncrypted = c.getInt(c.getColumnIndexOrThrow("file_encrypted")) != 0;
                    e.fileThumbnailDuration = c.getLong(c.getColumnIndexOrThrow("file_thumbnail_duration"));
                    e.fileDuration = c.getLong(c.getColumnIndexOrThrow("file_duration"));
                    e.fileDurationFormatted = c.getString(c.getColumnIndexOrThrow("file_duration_formatted"));
                    rows.add(e);
                }
            }
            return rows;
        });
    }
}
