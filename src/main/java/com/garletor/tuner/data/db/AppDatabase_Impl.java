/*
 * Supplies the Room invalidation tracker for AppDatabase, observing only the table users_offline
 * with empty shadow-table and view maps, so change notifications cover just that table.
 */
package com.garletor.tuner.data.db;

import java.util.HashMap;
import java.util.Set;

import androidx.room.InvalidationTracker;

public final class AppDatabase_Impl extends AppDatabase {
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "users_offline");
    }
}
