/*
 * InvalidationTracker that also keeps the table names it was given, so BaseDatabase.clearAllTables
 * can delete from each of them.
 */
package persistence;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Map;
import java.util.Set;

public class ChangeTracker extends InvalidationTracker {
    public final String[] tableNames;

    public ChangeTracker(RoomDatabase database, Map<String, String> shadowTablesMap,
            Map<String, Set<String>> viewTables, String... tableNames) {
        super(database, shadowTablesMap, viewTables, tableNames);
        // The array is stored as passed, without a copy.
        this.tableNames = tableNames;
    }
}
