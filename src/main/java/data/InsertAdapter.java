/*
 * Builds and binds insert statements for seven tables in one EntityInsertionAdapter, with the
 * constructor's id choosing the table. Room calls createQuery to prepare the statement and calls
 * bind for each entity, so both switches must agree on the id and on the column order. The entity
 * is typed as Object and cast in each case, so passing the wrong entity type for an id fails with
 * ClassCastException. UpdateAdapter also uses the static helpers and depends on their exact
 * placeholder layout.
 */
package data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entities.BookmarkEntry;
import entities.HistoryEntry;
import entities.LoginEntry;
import entities.TrackingPermission;
import entities.VisitedEntry;

import entity.DownloadEntity;

import models.ArchivedTabState;

public class InsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Table selector: 7 download, 8 logins, 9 tabstate, 10 tracking, 11 webbookmark, 12
     * webhistory, 13 webvisited. Any other value is accepted here but throws IllegalStateException
     * when the query or a bind is first needed.
     */
    public final int id;

    public InsertAdapter(RoomDatabase database, int id) {
        super(database);
        this.id = id;
    }

    @Override
    protected String createQuery() {
        switch (id) {
            case 7:
                // nullif binds a uid of 0 as NULL, so a new download with no key lets SQLite
                // assign an integer primary key. OR ABORT makes a duplicate key fail instead of
                // replacing the row.
                return "INSERT OR ABORT INTO `download` (`uid`,`file_parent_id`,`file_headers`,`file_type`,`file_url`,"
                        + "`file_name`,`file_img`,`file_desc`,`file_path`,`file_mime_type`,`file_origin_url`,"
                        + "`file_progress`,`file_date`,`file_size`,`file_live`,`file_error_message`,`file_status`,"
                        + "`file_encrypted`,`file_thumbnail_duration`,`file_duration`,`file_duration_formatted`) "
                        + "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 8:
                // From here on every table uses OR REPLACE, so inserting an existing key
                // overwrites the stored row instead of failing.
                return "INSERT OR REPLACE INTO `logins` (`uid`,`file_origin`,`file_form_action_origin`,`file_http_realm`,"
                        + "`file_guid`,`file_username`,`file_password`,`file_url`,`file_exception`,`file_date`) "
                        + "VALUES (?,?,?,?,?,?,?,?,?,?)";
            case 9:
                // tabstate has no uid column; file_session_id is the first value, and bind reads
                // it through getSessionId.
                return "INSERT OR REPLACE INTO `tabstate` (`file_session_id`,`file_title`,`file_url`,`file_date`) "
                        + "VALUES (?,?,?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `tracking` (`uid`,`file_uri`,`file_date`) VALUES (?,?,?)";
            case 11:
                return "INSERT OR REPLACE INTO `webbookmark` (`uid`,`file_url`,`file_title`,`file_date`) VALUES (?,?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `webhistory` (`uid`,`file_url`,`file_title`,`file_date`) VALUES (?,?,?,?)";
            case 13:
                return "INSERT OR REPLACE INTO `webvisited` (`uid`,`file_url`,`file_domain`,`file_date`) VALUES (?,?,?,?)";
            default:
                throw new IllegalStateException("Unknown insert " + id);
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        // Placeholders are 1-based and follow the column order of the matching createQuery string.
        switch (id) {
            case 7:
                bindDownload(statement, (DownloadEntity) entity);
                break;
            case 8:
                LoginEntry login = (LoginEntry) entity;
                statement.bindLong(1, login.id);
                bindText(statement, 2, login.origin);
                bindText(statement, 3, login.formActionOrigin);
                bindText(statement, 4, login.httpRealm);
                bindText(statement, 5, login.guid);
                bindText(statement, 6, login.username);
                bindText(statement, 7, login.password);
                bindText(statement, 8, login.url);
                // neverSave is stored in file_exception as 1 or 0, because SQLite has no boolean
                // type.
                statement.bindLong(9, login.neverSave ? 1 : 0);
                statement.bindLong(10, login.date);
                break;
            case 9:
                ArchivedTabState tab = (ArchivedTabState) entity;
                bindText(statement, 1, tab.getSessionId());
                bindText(statement, 2, tab.title);
                bindText(statement, 3, tab.url);
                statement.bindLong(4, tab.date);
                break;
            case 10:
                TrackingPermission permission = (TrackingPermission) entity;
                statement.bindLong(1, permission.id);
                bindText(statement, 2, permission.uri);
                statement.bindLong(3, permission.date);
                break;
            case 11:
                BookmarkEntry bookmark = (BookmarkEntry) entity;
                statement.bindLong(1, bookmark.id);
                bindText(statement, 2, bookmark.url);
                bindText(statement, 3, bookmark.title);
                statement.bindLong(4, bookmark.date);
                break;
            case 12:
                bindHistory(statement, (HistoryEntry) entity);
                break;
            case 13:
                VisitedEntry visited = (VisitedEntry) entity;
                statement.bindLong(1, visited.id);
                bindText(statement, 2, visited.url);
                bindText(statement, 3, visited.domain);
                statement.bindLong(4, visited.date);
                break;
            default:
                throw new IllegalStateException("Unknown insert " + id);
        }
    }

    /**
     * bindString does not accept null, so null text is written as SQL NULL instead.
     */
    public static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Binds the 21 download columns to placeholders 1 through 21 in createQuery's order.
     * UpdateAdapter reuses this method and adds placeholder 22 for its WHERE clause, so adding a
     * column here shifts that index too.
     */
    public static void bindDownload(SupportSQLiteStatement statement, DownloadEntity entity) {
        int index = 1;
        statement.bindLong(index, entity.uid);
        statement.bindLong(index + 1, entity.fileParentId);
        bindText(statement, index + 2, entity.fileHeaders);
        statement.bindLong(index + 3, entity.fileType);
        bindText(statement, index + 4, entity.fileUrl);
        bindText(statement, index + 5, entity.fileName);
        bindText(statement, index + 6, entity.fileImg);
        bindText(statement, index + 7, entity.fileDesc);
        bindText(statement, index + 8, entity.filePath);
        bindText(statement, index + 9, entity.fileMimeType);
        bindText(statement, index + 10, entity.fileOriginUrl);
        statement.bindLong(index + 11, entity.fileProgress);
        statement.bindLong(index + 12, entity.fileDate);
        statement.bindLong(index + 13, entity.fileSize);
        // Booleans become 1 or 0, here and at index + 17.
        statement.bindLong(index + 14, entity.fileLive ? 1 : 0);
        statement.bindLong(index + 15, entity.fileErrorMessage);
        statement.bindLong(index + 16, entity.fileStatus);
        statement.bindLong(index + 17, entity.fileEncrypted ? 1 : 0);
        statement.bindLong(index + 18, entity.fileThumbnailDuration);
        statement.bindLong(index + 19, entity.fileDuration);
        bindText(statement, index + 20, entity.fileDurationFormatted);
    }

    /**
     * Fixed indices 1 to 4 match the webhistory insert; UpdateAdapter case 6 calls this and then
     * binds placeholder 5 itself.
     */
    public static void bindHistory(SupportSQLiteStatement statement, HistoryEntry entry) {
        statement.bindLong(1, entry.id);
        bindText(statement, 2, entry.url);
        bindText(statement, 3, entry.title);
        statement.bindLong(4, entry.date);
    }
}
