/*
 * Wraps Room's SharedSQLiteStatement so that one compiled delete statement per id is reused across
 * calls. The id chooses among three deletes: tab states older than a date, and tracking or
 * bookmark rows by uid. Each call acquires the statement, binds it if needed, runs it in a
 * transaction and releases it, returning the number of rows deleted.
 */
package data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public class SharedStatement extends SharedSQLiteStatement {
    public final RoomDatabase database;

    public final int id;

    public SharedStatement(RoomDatabase database, int id) {
        super(database);
        this.database = database;
        this.id = id;
    }

    @Override
    protected String createQuery() {
        switch (id) {
            case 25:
                return "DELETE FROM tabstate WHERE file_date < ?";
            case 26:
                return "DELETE FROM tracking WHERE uid = ?";
            case 27:
                return "DELETE FROM webbookmark WHERE uid = ?";
            default:
                throw new IllegalStateException("No statement " + id);
        }
    }

    /**
     * Binds the single placeholder: for id 25 the value is a file_date cutoff, and for 26 and 27
     * it is a uid.
     */
    public int execute(long value) {
        SupportSQLiteStatement statement = acquire();
        statement.bindLong(1, value);
        return execute(statement);
    }

    public int execute() {
        return execute(acquire());
    }

    private int execute(SupportSQLiteStatement statement) {
        database.assertNotSuspendingTransaction();
        try {
            return database.runInTransaction(statement::executeUpdateDelete);
        } finally {
            release(statement);
        }
    }
}
