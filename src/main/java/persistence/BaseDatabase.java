/*
 * Room database base class that routes Room's framework hooks to app-specific types. The open
 * helper is built from a wrapped DatabaseConfig, the invalidation tracker is a ChangeTracker kept
 * in a field, and auto-migration specs are handed over as a LinkedHashMap. Subclasses implement
 * the typed abstract versions, while the final overrides only convert arguments. It also clears
 * all tables and dispatches create, open and destructive-migration events to registered callbacks.
 */
package persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sqlite.OpenHelper;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseDatabase extends RoomDatabase {
    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return createOpenHelper(new DatabaseConfig(config));
    }

    public abstract OpenHelper createOpenHelper(DatabaseConfig configuration);

    public ChangeTracker tracker;

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Stores the tracker as it is created, so the tracker field and getInvalidationTracker
        // refer to the same ChangeTracker.
        return tracker = createChangeTracker();
    }

    public abstract ChangeTracker createChangeTracker();

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        // Copies the specs into an insertion-ordered map before passing them to the subclass.
        return getAutoMigrations(new LinkedHashMap<>(specs));
    }

    public abstract List getAutoMigrations(LinkedHashMap<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map);

    @Override
    public void clearAllTables() {
        // Must be called off the main thread; assertNotMainThread throws otherwise.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // Deletes from every table the ChangeTracker was built with inside one transaction, so
            // either all the deletes commit or none do.
            for (String table : ((ChangeTracker) getInvalidationTracker()).tableNames) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // After the transaction ends, a full WAL checkpoint and then VACUUM reclaim disk
            // space; VACUUM is skipped while an outer transaction is still open, since SQLite
            // refuses to vacuum inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    public final void dispatchCreate(SupportSQLiteDatabase db) {
        // mCallbacks is null when no callbacks were registered, so each dispatch method guards its
        // loop.
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onCreate(db);
            }
        }
    }

    public final void dispatchOpen(SupportSQLiteDatabase db) {
        // mDatabase and invalidation tracking are set up before any onOpen callback runs, so
        // callbacks see a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    public final void dispatchDestructiveMigration(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }
}
