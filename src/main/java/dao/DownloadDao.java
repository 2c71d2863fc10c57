package dao;

import androidx.room.RoomDatabase;

import data.InsertAdapter;
import data.UpdateAdapter;

import entity.DownloadEntity;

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
}
