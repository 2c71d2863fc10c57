/*
 * Background job that checks the stored downloads against the file system. It reads every row of
 * the download table, newest first, into DownloadEntity objects. Then, for each entry whose status
 * is 1 and whose file no longer exists, it sets status -1 and error code 12 and writes the entity
 * back through the shared DataHandler. The cursor is closed and the query released before any
 * update runs. The job returns success however many rows it changed.
 */
package com.belvetia.firedown;

import dbutil.CursorColumns;

import persistence.BaseDatabase;
import androidx.room.RoomSQLiteQuery;

import sqlquery.QueryRunner;

import android.content.Context;
import android.database.Cursor;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.belvetia.firedown.database.DownloadDatabase;
import com.belvetia.firedown.database.DownloadDatabase_Impl;

import androidx.work.ListenableWorker.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import data.DataHandler;

import dao.DownloadDao;

import di.ServiceLocator;

import entity.DownloadEntity;

public class MediaListenerWorker extends Worker {

    /**
     * Read from ServiceLocator when the worker is constructed, so the locator must be set up
     * before WorkManager creates this worker. doWork reaches both the DAO and update through this
     * handler.
     */
    public final DataHandler database = ServiceLocator.dataHandler;

    public MediaListenerWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    /**
     * Runs on WorkManager's background thread. The whole table is loaded into memory first, so no
     * update happens while the cursor is open.
     */
    @Override
    public final Result doWork() {
        DataHandler database = this.database;
        // The handler's downloadDatabase field is cast to DownloadDatabase to reach its DAO.
        // Below, the DAO's database field is cast again so the query can run directly on it.
        DownloadDao dao = ((DownloadDatabase) database.downloadDatabase).downloadDao();
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        // Zero bind arguments, because the SQL has no placeholders. Rows come back sorted by
        // file_date descending, so the first item in the list is the newest download.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM download ORDER BY file_date DESC", 0);
        BaseDatabase db = (DownloadDatabase_Impl) dao.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = QueryRunner.run(db, query, null);
        ArrayList<DownloadEntity> items;
        try {
            // Column indexes are resolved once before the loop, and each row is then read by
            // position. All 21 columns that the entity maps are looked up here.
            int uidIndex = CursorColumns.requireIndex(cursor, "uid");
            int parentIdIndex = CursorColumns.requireIndex(cursor, "file_parent_id");
            int headersIndex = CursorColumns.requireIndex(cursor, "file_headers");
            int typeIndex = CursorColumns.requireIndex(cursor, "file_type");
            int urlIndex = CursorColumns.requireIndex(cursor, "file_url");
            int nameIndex = CursorColumns.requireIndex(cursor, "file_name");
            int imgIndex = CursorColumns.requireIndex(cursor, "file_img");
            int descIndex = CursorColumns.requireIndex(cursor, "file_desc");
            int pathIndex = CursorColumns.requireIndex(cursor, "file_path");
            int mimeTypeIndex = CursorColumns.requireIndex(cursor, "file_mime_type");
            int originUrlIndex = CursorColumns.requireIndex(cursor, "file_origin_url");
            int progressIndex = CursorColumns.requireIndex(cursor, "file_progress");
            int dateIndex = CursorColumns.requireIndex(cursor, "file_date");
            int sizeIndex = CursorColumns.requireIndex(cursor, "file_size");
            int liveIndex = CursorColumns.requireIndex(cursor, "file_live");
            int errorMessageIndex = CursorColumns.requireIndex(cursor, "file_error_message");
            int statusIndex = CursorColumns.requireIndex(cursor, "file_status");
            int encryptedIndex = CursorColumns.requireIndex(cursor, "file_encrypted");
            int thumbnailDurationIndex = CursorColumns.requireIndex(cursor, "file_thumbnail_duration");
            int durationIndex = CursorColumns.requireIndex(cursor, "file_duration");
            int durationFormattedIndex = CursorColumns.requireIndex(cursor, "file_duration_formatted");
            // Presized to the row count so the list never grows while it fills. An empty table
            // leaves it empty, and the check loop below then does nothing.
            items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DownloadEntity entity = new DownloadEntity();
                entity.uid = cursor.getInt(uidIndex);
                entity.fileParentId = cursor.getInt(parentIdIndex);
                // Text columns go through isNull, which turns a SQL NULL into a Java null. Numeric
                // columns have no such check and are read straight from the cursor.
                if (cursor.isNull(headersIndex)) {
                    entity.fileHeaders = null;
                } else {
                    entity.fileHeaders = cursor.getString(headersIndex);
                }
                entity.fileType = cursor.getInt(typeIndex);
                if (cursor.isNull(urlIndex)) {
                    entity.fileUrl = null;
                } else {
                    entity.fileUrl = cursor.getString(urlIndex);
                }
                if (cursor.isNull(nameIndex)) {
                    entity.fileName = null;
                } else {
                    entity.fileName = cursor.getString(nameIndex);
                }
                if (cursor.isNull(imgIndex)) {
                    entity.fileImg = null;
                } else {
                    entity.fileImg = cursor.getString(imgIndex);
                }
                if (cursor.isNull(descIndex)) {
                    entity.fileDesc = null;
                } else {
                    entity.fileDesc = cursor.getString(descIndex);
                }
                if (cursor.isNull(pathIndex)) {
                    entity.filePath = null;
                } else {
                    entity.filePath = cursor.getString(pathIndex);
                }
                if (cursor.isNull(mimeTypeIndex)) {
                    entity.fileMimeType = null;
                } else {
                    entity.fileMimeType = cursor.getString(mimeTypeIndex);
                }
                if (cursor.isNull(originUrlIndex)) {
                    entity.fileOriginUrl = null;
                } else {
                    entity.fileOriginUrl = cursor.getString(originUrlIndex);
                }
                entity.fileProgress = cursor.getInt(progressIndex);
                entity.fileDate = cursor.getLong(dateIndex);
                entity.fileSize = cursor.getLong(sizeIndex);
                // Booleans are stored as integers, and any non-zero value reads as true. For
                // example, 1 gives true and 0 gives false.
                entity.fileLive = cursor.getInt(liveIndex) != 0;
                // This column holds an integer code rather than text; the check loop below writes
                // 12 into it.
                entity.fileErrorMessage = cursor.getInt(errorMessageIndex);
                entity.fileStatus = cursor.getInt(statusIndex);
                entity.fileEncrypted = cursor.getInt(encryptedIndex) != 0;
                entity.fileThumbnailDuration = cursor.getLong(thumbnailDurationIndex);
                entity.fileDuration = cursor.getLong(durationIndex);
                if (cursor.isNull(durationFormattedIndex)) {
                    entity.fileDurationFormatted = null;
                } else {
                    entity.fileDurationFormatted = cursor.getString(durationFormattedIndex);
                }
                items.add(entity);
            }
        } finally {
            // The cursor is closed and the pooled query is released on normal exit and when a read
            // throws, so each acquire is paired with one release.
            cursor.close();
            query.release();
        }
        // Finished downloads whose file is gone are flagged as failed.
        for(DownloadEntity item : items){
            // Only status 1 is inspected; entries with any other status stay as they are even if
            // their file is missing. Example: three rows with statuses 1, 0 and 1, where only the
            // first row's file is gone, lead to exactly one update call.
            if(item.fileStatus == 1){
                File f = new File(item.filePath);
                if(!f.exists()){
                    // Both fields change on the in-memory entity before update is called, so the
                    // stored row receives status -1 and error 12 in the same write.
                    item.fileStatus = -1;
                    item.fileErrorMessage = 12;
                    database.update(item);
                }
            }
        }
        // Success is returned whether zero or many rows were updated. An exception from the query
        // or from an update leaves doWork instead of reaching this line.
        return Result.success();
    }
}
