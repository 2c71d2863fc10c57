/*
 * Runs a prepared Room query on the logins DAO's database and maps each row into a LoginEntry, in
 * cursor order. Values are read by position, not by name, so the query must return its columns in
 * the fixed order read below.
 */
package v4;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import dao.LoginsDao;

import entities.LoginEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LoginsCallable implements Callable<List<LoginEntry>> {
    private final LoginsDao dao;

    private final RoomSQLiteQuery query;

    public final int id;

    public LoginsCallable(LoginsDao dao, RoomSQLiteQuery query, int id) {
        this.dao = dao;
        this.query = query;
        this.id = id;
    }

    @Override
    public List<LoginEntry> call() {
        List<LoginEntry> logins = new ArrayList<>();
        // try-with-resources closes the cursor even if a column read throws.
        try (Cursor c = DBUtil.query(dao.database, query, false, null)) {
            while (c.moveToNext()) {
                LoginEntry login = new LoginEntry();
                login.id = c.getInt(0);
                login.origin = c.getString(1);
                login.formActionOrigin = c.getString(2);
                login.httpRealm = c.getString(3);
                login.guid = c.getString(4);
                login.username = c.getString(5);
                login.password = c.getString(6);
                login.url = c.getString(7);
                // neverSave is stored as an integer, and any non-zero value reads as true.
                login.neverSave = c.getInt(8) != 0;
                login.date = c.getLong(9);
                logins.add(login);
            }
        }
        return logins;
    }

    @Override
    protected void finalize() {
        query.release();
    }
}
