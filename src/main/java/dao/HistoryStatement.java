/*
 * Supplies the SQL for a shared webhistory delete: id 0 deletes one row by uid, and any other id
 * deletes every row.
 */
package dao;

import androidx.room.RoomDatabase;

import data.SharedStatement;

public class HistoryStatement extends SharedStatement {
    public HistoryStatement(RoomDatabase database, int id) {
        super(database, id);
    }

    @Override
    protected String createQuery() {
        return id == 0 ? "DELETE FROM webhistory WHERE uid = ?" : "DELETE FROM webhistory";
    }
}
