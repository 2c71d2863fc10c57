package H1;

import androidx.room.RoomSQLiteQuery;

import java.util.TreeMap;

import persistence.PooledQuery;

public final class z_2 extends PooledQuery {
    public static TreeMap s = RoomSQLiteQuery.queryPool;

    public z_2(RoomSQLiteQuery query) {
        super(query);
    }

    public void l(int index) {
        query.bindNull(index);
    }

    public void f(int index, String value) {
        query.bindString(index, value);
    }
}
