// Stand-in for androidx.room.InvalidationTracker (room-runtime AAR): the tables of a generated
// database.
package androidx.room;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The tables of one database, by lower-case name and id; a table with a shadow table is tracked
 * under the shadow's name.
 */
public class InvalidationTracker {
    public final RoomDatabase database;
    public final Map<String, Set<String>> viewTables;
    public final String[] tableNames;
    public final Map<String, Integer> tableIds = new HashMap<>();

    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTablesMap, Map<String, Set<String>> viewTables, String... tableNames) {
        this.database = database;
        this.viewTables = viewTables;
        this.tableNames = new String[tableNames.length];
        for (int i = 0; i < tableNames.length; i++) {
            String name = tableNames[i].toLowerCase(Locale.US);
            tableIds.put(name, i);
            String shadow = shadowTablesMap.get(tableNames[i]);
            this.tableNames[i] = shadow != null ? shadow.toLowerCase(Locale.US) : name;
        }
    }
}
