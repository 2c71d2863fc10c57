package data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * One reusable statement, picked by the id: 25 deletes the archived tabs older than a date,
 * 26 deletes a tracking row and 27 a webbookmark row by id. The _Impl files also build 22, 23
 * (logins) and 24 (tabstate), which nothing runs.
 */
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

    /** Runs the statement with the value bound to its parameter; returns the rows changed. */
    public int execute(long value) {
        SupportSQLiteStatement statement = acquire();
        statement.bindLong(1, value);
        return execute(statement);
    }

    /** Runs a statement that takes no parameter; returns the rows changed. */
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
