/*
 * Builds the Room database webhistory.db with the migration from version 1 to 2; build() does not
 * open it, so the file is opened on first use.
 */
package core;

import android.content.Context;

import androidx.room.Room;

import com.belvetia.firedown.database.WebHistoryDatabase;

public class HistoryStore {
    public final WebHistoryDatabase database;

    public HistoryStore(Context context) {
        database = Room.databaseBuilder(context, WebHistoryDatabase.class, "webhistory.db")
                .addMigrations(WebHistoryDatabase.MIGRATION_1_2)
                .build();
    }
}
