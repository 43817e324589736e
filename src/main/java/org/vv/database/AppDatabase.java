/*
 * Room database over the single poem table, exposed as a process-wide singleton that is built on
 * first request.
 */
package org.vv.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {PoemData.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract PoemDao getPoemDao();

    public static AppDatabase getInstance(Context context) {
        // Double-checked locking; the volatile field publishes the built instance to other
        // threads, and the application context keeps an activity from being held.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "poem.db").build();
                }
            }
        }
        return instance;
    }
}
