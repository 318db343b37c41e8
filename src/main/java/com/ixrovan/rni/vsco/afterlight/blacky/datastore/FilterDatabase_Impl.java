/*
 * Opens the SQLite database behind the Room layer, which holds a single `Filter` table, and hands
 * out the data access object for it. A `RoomOpenHelper` delegate creates the schema on first open
 * and drops it when needed. On a migrated database it compares the table it finds against the
 * expected layout. On every open it stores the database handle and starts change tracking before
 * the registered callbacks run. `getFilterDAO` builds one `FilterDAO_Impl` lazily and reuses it on
 * every later call.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.datastore;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.FilterDAO;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.FilterDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class FilterDatabase_Impl extends FilterDatabase {
  /**
   * Marked volatile so the unlocked read in `getFilterDAO` sees an instance only after it is fully
   * constructed by another thread.
   */
  private volatile FilterDAO _filterDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1, plus an identity hash that must match the value written into
    // `room_master_table`, lets the helper detect a schema that differs from this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Filter` (`filterName` TEXT NOT NULL, `filterRule` TEXT, `filterPostFixRule` TEXT, `minimumValue` REAL NOT NULL, `maximumValue` REAL NOT NULL, `defaultValue` REAL NOT NULL, PRIMARY KEY(`filterName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 and INSERT OR REPLACE keep exactly one hash row, and that hash must
        // equal the one passed to `RoomOpenHelper` below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b9f884b4bca17ce90114420a7dc837ab\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the `Filter` table is dropped, and the master table with its hash row is left in
        // place.
        _db.execSQL("DROP TABLE IF EXISTS `Filter`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is set up and the user callbacks
        // run, because both may use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected columns: `filterName` has primary key position 1 and every other column has 0,
        // and the three REAL columns are not-null, matching the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsFilter = new HashMap<String, TableInfo.Column>(6);
        _columnsFilter.put("filterName", new TableInfo.Column("filterName", "TEXT", true, 1));
        _columnsFilter.put("filterRule", new TableInfo.Column("filterRule", "TEXT", false, 0));
        _columnsFilter.put("filterPostFixRule", new TableInfo.Column("filterPostFixRule", "TEXT", false, 0));
        _columnsFilter.put("minimumValue", new TableInfo.Column("minimumValue", "REAL", true, 0));
        _columnsFilter.put("maximumValue", new TableInfo.Column("maximumValue", "REAL", true, 0));
        _columnsFilter.put("defaultValue", new TableInfo.Column("defaultValue", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilter = new TableInfo("Filter", _columnsFilter, _foreignKeysFilter, _indicesFilter);
        final TableInfo _existingFilter = TableInfo.read(_db, "Filter");
        // Any difference in columns, foreign keys or indices fails the open with both layouts in
        // the message, instead of running against a mismatched table.
        if (! _infoFilter.equals(_existingFilter)) {
          throw new IllegalStateException("Migration didn't properly handle Filter(com.ixrovan.rni.vsco.afterlight.blacky.models.Filter).\n"
                  + " Expected:\n" + _infoFilter + "\n"
                  + " Found:\n" + _existingFilter);
        }
      }
    }, "b9f884b4bca17ce90114420a7dc837ab");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only `Filter` is observed for changes, since it is the only entity table.
    return new InvalidationTracker(this, "Filter");
  }

  @Override
  public FilterDAO getFilterDAO() {
    // The fast path skips the lock, and the re-check inside the synchronized block makes two
    // racing threads still share one instance.
    if (_filterDAO != null) {
      return _filterDAO;
    } else {
      synchronized(this) {
        if(_filterDAO == null) {
          _filterDAO = new FilterDAO_Impl(this);
        }
        return _filterDAO;
      }
    }
  }
}
