/*
 * Room open-helper delegate that serves one table, chosen by a numeric id, from a fixed list of
 * column definitions. The constructor fixes the schema version and the table. Room then calls
 * createAllTables, dropAllTables, onValidateSchema and the open and migrate hooks, and these
 * forward events to the owning BaseDatabase. The same column strings are used both to write the
 * CREATE statement and to rebuild the expected TableInfo, so the two cannot drift apart.
 */
package schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

import persistence.BaseDatabase;

public class OpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * Layout shared by all the table arrays: index 0 is the table name, index 1 the entity name
     * (used only in the validation message), and index 2 onward one column definition each. Every
     * definition must be a backtick-quoted name, one space, a type word, then optional
     * constraints, because onValidateSchema parses it that way.
     */
    private static final String[] DOWNLOAD = {"download", "entity.DownloadEntity",
            "`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            "`file_parent_id` INTEGER NOT NULL",
            "`file_headers` TEXT",
            "`file_type` INTEGER NOT NULL",
            "`file_url` TEXT",
            "`file_name` TEXT",
            "`file_img` TEXT",
            "`file_desc` TEXT",
            "`file_path` TEXT",
            "`file_mime_type` TEXT",
            "`file_origin_url` TEXT",
            "`file_progress` INTEGER NOT NULL",
            "`file_date` INTEGER NOT NULL",
            "`file_size` INTEGER NOT NULL",
            "`file_live` INTEGER NOT NULL",
            "`file_error_message` INTEGER NOT NULL",
            "`file_status` INTEGER NOT NULL",
            "`file_encrypted` INTEGER NOT NULL",
            "`file_thumbnail_duration` INTEGER NOT NULL",
            "`file_duration` INTEGER NOT NULL",
            "`file_duration_formatted` TEXT"};

    private static final String[] LOGINS = {"logins", "entities.LoginEntry",
            "`uid` INTEGER PRIMARY KEY NOT NULL",
            "`file_origin` TEXT",
            "`file_form_action_origin` TEXT",
            "`file_http_realm` TEXT",
            "`file_guid` TEXT",
            "`file_username` TEXT",
            "`file_password` TEXT",
            "`file_url` TEXT",
            "`file_exception` INTEGER NOT NULL",
            "`file_date` INTEGER NOT NULL"};

    private static final String[] TABSTATE = {"tabstate", "models.ArchivedTabState",
            "`file_session_id` TEXT PRIMARY KEY NOT NULL",
            "`file_title` TEXT",
            "`file_url` TEXT",
            "`file_date` INTEGER NOT NULL"};

    private static final String[] TRACKING = {"tracking", "entities.TrackingPermission",
            "`uid` INTEGER PRIMARY KEY NOT NULL",
            "`file_uri` TEXT",
            "`file_date` INTEGER NOT NULL"};

    private static final String[] WEBBOOKMARK = {"webbookmark", "entities.BookmarkEntry",
            "`uid` INTEGER PRIMARY KEY NOT NULL",
            "`file_url` TEXT",
            "`file_title` TEXT",
            "`file_date` INTEGER NOT NULL"};

    private static final String[] WEBHISTORY = {"webhistory", "entities.HistoryEntry",
            "`uid` INTEGER PRIMARY KEY NOT NULL",
            "`file_url` TEXT",
            "`file_title` TEXT",
            "`file_date` INTEGER NOT NULL"};

    private static final String[] WEBVISITED = {"webvisited", "entities.VisitedEntry",
            "`uid` INTEGER PRIMARY KEY NOT NULL",
            "`file_url` TEXT",
            "`file_domain` TEXT",
            "`file_date` INTEGER NOT NULL"};

    private final BaseDatabase database;

    private final String[] table;

    public OpenDelegate(BaseDatabase database) {
        this(database, 1);
    }

    public OpenDelegate(BaseDatabase database, int id) {
        // Chooses the version passed to Room. Id 1 gives 7, ids 2 to 4 give 1, and ids 5 and above
        // give 2. The version is computed before table(id) runs, so an unknown id still throws,
        // just after super().
        super(id == 1 ? 7 : id >= 5 ? 2 : 1);
        this.database = database;
        this.table = table(id);
    }

    /**
     * The boolean is ignored. This constructor behaves exactly like the two-argument form.
     */
    public OpenDelegate(BaseDatabase database, int id, boolean unused) {
        this(database, id);
    }

    /**
     * Maps ids 1 to 7 to their table arrays. Any other id, including 0 and negatives, throws
     * IllegalArgumentException.
     */
    private static String[] table(int id) {
        switch (id) {
            case 1:
                return DOWNLOAD;
            case 2:
                return LOGINS;
            case 3:
                return TABSTATE;
            case 4:
                return TRACKING;
            case 5:
                return WEBBOOKMARK;
            case 6:
                return WEBHISTORY;
            case 7:
                return WEBVISITED;
            default:
                throw new IllegalArgumentException("Unknown schema " + id);
        }
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Joins the columns in array order with comma separators. For the tracking table this
        // yields CREATE TABLE IF NOT EXISTS `tracking` (`uid` INTEGER PRIMARY KEY NOT NULL,
        // `file_uri` TEXT, `file_date` INTEGER NOT NULL).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(table[0]).append("` (");
        for (int i = 2; i < table.length; i++) {
            sql.append(i > 2 ? ", " : "").append(table[i]);
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Only this delegate's one table is dropped. The database callbacks are told about the
        // destructive migration afterwards.
        db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
        database.dispatchDestructiveMigration(db);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        database.dispatchCreate(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.dispatchOpen(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Rebuilds the expected schema from the same definitions used for CREATE, so validation
        // checks exactly what createAllTables would make.
        HashMap<String, TableInfo.Column> columns = new HashMap<>();
        for (int i = 2; i < table.length; i++) {
            String column = table[i];
            // Searches from index 1 to skip the opening backtick. For "`file_date` INTEGER NOT
            // NULL" the closing backtick is at 10, the name is file_date, and skipping the
            // backtick and space leaves "INTEGER NOT NULL".
            int end = column.indexOf('`', 1);
            String name = column.substring(1, end);
            // Splits at most once: the first word is the type and the rest is constraints. "TEXT"
            // alone gives one element, so constraints become empty, which means nullable and not a
            // key.
            String[] rest = column.substring(end + 2).split(" ", 2);
            String constraints = rest.length > 1 ? rest[1] : "";
            // NOT NULL and PRIMARY KEY are found by substring anywhere in the constraints. A
            // primary key always gets position 1, which holds only for single-column keys like
            // these.
            columns.put(name, new TableInfo.Column(name, rest[0], constraints.contains("NOT NULL"),
                    constraints.contains("PRIMARY KEY") ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        // Expects no foreign keys and no indices, so any extra index or key on the real table
        // fails validation.
        TableInfo expected = new TableInfo(table[0], columns, new HashSet<>(0), new HashSet<>(0));
        TableInfo found = TableInfo.read(db, table[0]);
        // On mismatch, the message names the table and its entity and prints both schemas for
        // comparison.
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, table[0] + "(" + table[1]
                    + ").\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
