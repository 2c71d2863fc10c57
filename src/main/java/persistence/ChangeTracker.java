package persistence;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Map;
import java.util.Set;

/**
 * InvalidationTracker that keeps the names of the tables it watches, so that
 * BaseDatabase.clearAllTables() knows what to empty.
 */
public class ChangeTracker extends InvalidationTracker {

    public final String[] tableNames;

    public ChangeTracker(RoomDatabase database, Map<String, String> shadowTablesMap,
            Map<String, Set<String>> viewTables, String... tableNames) {
        super(database, shadowTablesMap, viewTables, tableNames);
        this.tableNames = tableNames;
    }
}
