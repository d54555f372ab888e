/*
 * Abstract Room database base; it declares no DAOs, entities or other members.
 */
package com.garletor.tuner.data.db;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

}
