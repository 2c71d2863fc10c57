package v4;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;

import com.belvetia.firedown.database.TrackingPermissionDatabase;

import java.util.HashSet;

/** The sites whose tracking protection is off, by uri hash: the tracking table, kept in memory too. */
public class TrackingPermissionsCache {

    public final HashSet<Integer> blockedIds = new HashSet<>();

    public final TrackingPermissionDatabase database;

    public TrackingPermissionsCache(Context context) {
        database = Room.databaseBuilder(context, TrackingPermissionDatabase.class, "tracking.db").build();
        // The rows stored in earlier runs.
        database.getQueryExecutor().execute(() -> {
            try (Cursor cursor = database.query("SELECT uid FROM tracking", null)) {
                while (cursor.moveToNext())
                    synchronized (blockedIds) {
                        blockedIds.add(cursor.getInt(0));
                    }
            }
        });
    }
}
