/*
 * Inserts tracking permissions inside a transaction and deletes them by id through a shared
 * prepared statement, both tied to the given Room database.
 */
package dao;

import androidx.room.RoomDatabase;

import data.InsertAdapter;
import data.SharedStatement;

import entities.TrackingPermission;

public class TrackingPermissionDao {
    public final RoomDatabase database;

    public final InsertAdapter insertAdapter;

    public final SharedStatement deleteStatement;

    public TrackingPermissionDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database, 10);
        this.deleteStatement = new SharedStatement(database, 26);
    }

    public void insert(TrackingPermission permission) {
        database.assertNotSuspendingTransaction();
        database.runInTransaction(() -> insertAdapter.insert(permission));
    }

    public int delete(int id) {
        // Returns the number of rows the statement removed.
        return deleteStatement.execute(id);
    }
}
