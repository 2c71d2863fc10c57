package H1;

import androidx.room.RoomSQLiteQuery;

import java.util.TreeMap;

public final class z_2 {
    public static TreeMap s = RoomSQLiteQuery.queryPool;

    public final RoomSQLiteQuery query;

    public z_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    public void l(int index) {
        query.bindNull(index);
    }

    public void f(int index, String value) {
        query.bindString(index, value);
    }
}
