/*
 * A Room migration whose id picks which ALTER TABLE statements run, adding columns to the
 * download, webbookmark, webhistory or webvisited tables. The version range comes from the
 * constructor and is not tied to id, so callers must pair the two.
 */
package dao;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class DatabaseMigration extends Migration {
    public final int id;

    public DatabaseMigration(int startVersion, int endVersion, int id) {
        super(startVersion, endVersion);
        this.id = id;
    }

    /**
     * The no-argument form migrates version 6 to 7 using case 6.
     */
    public DatabaseMigration() {
        this(6, 7, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        switch (id) {
            case 0:
                db.execSQL("ALTER TABLE `download` ADD COLUMN `file_origin_url` TEXT");
                break;
            case 1:
                db.execSQL("ALTER TABLE `download` ADD COLUMN `file_headers` TEXT");
                break;
            case 2:
                // SQLite adds a NOT NULL column only when a non-null default is given, so existing
                // rows get 0.
                db.execSQL("ALTER TABLE `download` ADD COLUMN `file_parent_id` INTEGER NOT NULL DEFAULT 0");
                break;
            case 3:
                db.execSQL("ALTER TABLE `download` ADD COLUMN `file_live` INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE `download` ADD COLUMN `file_error_message` INTEGER NOT NULL DEFAULT 0");
                break;
            case 4:
                db.execSQL("ALTER TABLE `download` ADD COLUMN `file_encrypted` INTEGER NOT NULL DEFAULT 0");
                break;
            case 5:
            // Ids 5 and 6 run the same three statements.
            case 6:
                db.execSQL("ALTER TABLE `download` ADD COLUMN `file_thumbnail_duration` INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE `download` ADD COLUMN `file_duration` INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE `download` ADD COLUMN `file_duration_formatted` TEXT");
                break;
            case 7:
                db.execSQL("ALTER TABLE `webbookmark` ADD COLUMN `file_date` INTEGER NOT NULL DEFAULT 0");
                break;
            case 8:
                db.execSQL("ALTER TABLE `webhistory` ADD COLUMN `file_title` TEXT");
                break;
            case 9:
                db.execSQL("ALTER TABLE `webvisited` ADD COLUMN `file_domain` TEXT");
                break;
            default:
                // An unknown id fails the migration instead of leaving the schema unchanged.
                throw new IllegalStateException("Unknown migration " + id);
        }
    }
}
