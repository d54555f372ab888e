/*
 * Checks that the Room database implementation builds an invalidation tracker bound to that same
 * database which watches only the users_offline table, giving it table id 0.
 */
package com.garletor.tuner.data.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import androidx.room.InvalidationTracker;

public class AppDatabaseTest {
    @Test
    public void trackerCoversUsersOffline() {
        AppDatabase database = new AppDatabase_Impl();
        InvalidationTracker tracker = database.createInvalidationTracker();
        assertEquals(database, tracker.database);
        assertArrayEquals(new String[]{"users_offline"}, tracker.tableNames);
        assertEquals(Integer.valueOf(0), tracker.tableIds.get("users_offline"));
    }
}
