package dao;

import androidx.room.RoomDatabase;

import data.SharedStatement;

/**
 * Reusable webhistory statement: id 0 deletes one row by id, id 1 deletes every row.
 */
public class HistoryStatement extends SharedStatement {

    public HistoryStatement(RoomDatabase database, int id) {
        super(database, id);
    }

    @Override
    protected String createQuery() {
        return id == 0 ? "DELETE FROM webhistory WHERE uid = ?" : "DELETE FROM webhistory";
    }
}
