package data;

import android.content.Context;

import androidx.room.Room;

import com.belvetia.firedown.database.LoginsDatabase;

/** PLACEHOLDER for issue4's class: the saved-logins database. */
public class LoginsRepository {

    public final LoginsDatabase database;

    public LoginsRepository(Context context) {
        database = Room.databaseBuilder(context, LoginsDatabase.class, "logins.db").build();
    }
}
