package v4;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import dao.LoginsDao;

import entities.LoginEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Reads logins rows: 0 the saved logins, 1 the exceptions (the query says which). */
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
        try (Cursor c = DBUtil.query(dao.database, query, false, null)) {
            while (c.moveToNext()) {
                LoginEntry login = new LoginEntry();
                login.id = c.getInt(c.getColumnIndexOrThrow("uid"));
                login.origin = c.getString(c.getColumnIndexOrThrow("file_origin"));
                login.formActionOrigin = c.getString(c.getColumnIndexOrThrow("file_form_action_origin"));
                login.httpRealm = c.getString(c.getColumnIndexOrThrow("file_http_realm"));
                login.guid = c.getString(c.getColumnIndexOrThrow("file_guid"));
                login.username = c.getString(c.getColumnIndexOrThrow("file_username"));
                login.password = c.getString(c.getColumnIndexOrThrow("file_password"));
                login.url = c.getString(c.getColumnIndexOrThrow("file_url"));
                login.neverSave = c.getInt(c.getColumnIndexOrThrow("file_exception")) != 0;
                login.date = c.getLong(c.getColumnIndexOrThrow("file_date"));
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
