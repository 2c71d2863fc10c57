/*
 * Prepares update and delete statements for several tables in one EntityDeletionOrUpdateAdapter,
 * with the constructor's id choosing the SQL and the matching bind. Ids 1 and 6 rewrite whole
 * download and webhistory rows, while ids 2 and 3 delete a login by uid and a tab state by session
 * id. Binding reuses InsertAdapter's helpers for the SET part and then adds the key for WHERE.
 * handle returns the number of rows affected.
 */
package data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entities.HistoryEntry;
import entities.LoginEntry;

import entity.DownloadEntity;

import models.ArchivedTabState;

public class UpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * Accepted values are 1, 2, 3 and 6; any other value throws IllegalStateException once the
     * query or a bind is needed.
     */
    public final int id;

    public UpdateAdapter(RoomDatabase database, int id) {
        super(database);
        this.id = id;
    }

    @Override
    protected String createQuery() {
        switch (id) {
            case 1:
                // With OR ABORT, a key clash fails the statement. The 21 SET placeholders are
                // followed by the WHERE uid as number 22.
                return "UPDATE OR ABORT `download` SET `uid` = ?,`file_parent_id` = ?,`file_headers` = ?,`file_type` = ?,"
                        + "`file_url` = ?,`file_name` = ?,`file_img` = ?,`file_desc` = ?,`file_path` = ?,"
                        + "`file_mime_type` = ?,`file_origin_url` = ?,`file_progress` = ?,`file_date` = ?,"
                        + "`file_size` = ?,`file_live` = ?,`file_error_message` = ?,`file_status` = ?,"
                        + "`file_encrypted` = ?,`file_thumbnail_duration` = ?,`file_duration` = ?,"
                        + "`file_duration_formatted` = ? WHERE `uid` = ?";
            case 2:
                return "DELETE FROM `logins` WHERE `uid` = ?";
            case 3:
                return "DELETE FROM `tabstate` WHERE `file_session_id` = ?";
            case 6:
                return "UPDATE OR ABORT `webhistory` SET `uid` = ?,`file_url` = ?,`file_title` = ?,`file_date` = ? "
                        + "WHERE `uid` = ?";
            default:
                throw new IllegalStateException("Unknown update " + id);
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        switch (id) {
            case 1:
                DownloadEntity download = (DownloadEntity) entity;
                InsertAdapter.bindDownload(statement, download);
                // WHERE uses the same uid as the SET, so the key cannot be changed through this
                // update.
                statement.bindLong(22, download.uid);
                break;
            case 2:
                statement.bindLong(1, ((LoginEntry) entity).id);
                break;
            case 3:
                InsertAdapter.bindText(statement, 1, ((ArchivedTabState) entity).getSessionId());
                break;
            case 6:
                HistoryEntry entry = (HistoryEntry) entity;
                InsertAdapter.bindHistory(statement, entry);
                // Placeholder 5 repeats the id from placeholder 1, so the row is matched by its
                // current uid.
                statement.bindLong(5, entry.id);
                break;
            default:
                throw new IllegalStateException("Unknown update " + id);
        }
    }
}
