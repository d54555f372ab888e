// Stand-in for androidx.room.RoomDatabase (room-runtime AAR): the base of the database class that
// Room generates, with the member the generated class fills in.
package androidx.room;

/**
 * A database whose generated subclass names its tables.
 */
public abstract class RoomDatabase {
    public abstract InvalidationTracker createInvalidationTracker();
}
