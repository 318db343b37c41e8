/*
 * Room database for the Filter entity, kept as one process-wide instance that getAppDatabase
 * builds on first use under the name from Constants.getDBName(). getFilterDAO gives the generated
 * DAO, and destroyInstance clears the reference so the next call builds a fresh one.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.datastore;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.FilterDAO;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Filter;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;

@Database(entities = Filter.class, version = 1, exportSchema = false)
public abstract class FilterDatabase extends RoomDatabase {
    private static FilterDatabase INSTANCE;


    public static FilterDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            // Using the application context keeps the long-lived instance from holding on to a
            // passed-in Activity.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), FilterDatabase.class, Constants.getDBName())
                    .build();
        }

        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    public abstract FilterDAO getFilterDAO();
}
