/*
 * Opens the Room logins database stored as logins.db, with no migrations added, and keeps it in a
 * final field.
 */
package data;

import android.content.Context;

import androidx.room.Room;

import com.belvetia.firedown.database.LoginsDatabase;

public class LoginsRepository {
    public final LoginsDatabase database;

    public LoginsRepository(Context context) {
        database = Room.databaseBuilder(context, LoginsDatabase.class, "logins.db").build();
    }
}
