/*
 * Implements FilterDAO against a RoomDatabase by writing out the SQL and the mapping between
 * Filter objects and table rows. The constructor builds two reusable adapters, one for inserts and
 * one for updates; each binds a Filter's six fields to statement parameters in column order.
 * insertAll and updateFilter run those adapters inside a transaction. The two query methods share
 * the same cursor-to-Filter loop and differ only in the bound LIKE argument.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.interfaces;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ixrovan.rni.vsco.afterlight.blacky.models.Filter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class FilterDAO_Impl implements FilterDAO {
  /**
   * Database that every adapter and query runs against; it also owns the transactions opened by
   * the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertAll call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFilter;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFilter;

  public FilterDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the SQL from createQuery and calls bind once per Filter. Placeholder
    // positions 1 to 6 must stay in the same order as the column list in the SQL.
    this.__insertionAdapterOfFilter = new EntityInsertionAdapter<Filter>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a Filter whose filterName already exists deletes and replaces
        // the stored row instead of failing. Inserting name "A" twice leaves one row holding the
        // second set of values.
        return "INSERT OR REPLACE INTO `Filter`(`filterName`,`filterRule`,`filterPostFixRule`,`minimumValue`,`maximumValue`,`defaultValue`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Filter value) {
        // A null String field needs bindNull, since bindString takes a value. The three floats are
        // primitives and are always bound directly.
        if (value.getFilterName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilterName());
        }
        if (value.getFilterRule() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilterRule());
        }
        if (value.getFilterPostFixRule() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilterPostFixRule());
        }
        stmt.bindDouble(4, value.getMinimumValue());
        stmt.bindDouble(5, value.getMaximumValue());
        stmt.bindDouble(6, value.getDefaultValue());
      }
    };
    // The update adapter binds the same six columns, then binds the name again as the WHERE key at
    // position 7.
    this.__updateAdapterOfFilter = new EntityDeletionOrUpdateAdapter<Filter>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `Filter` SET `filterName` = ?,`filterRule` = ?,`filterPostFixRule` = ?,`minimumValue` = ?,`maximumValue` = ?,`defaultValue` = ? WHERE `filterName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Filter value) {
        if (value.getFilterName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilterName());
        }
        if (value.getFilterRule() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilterRule());
        }
        if (value.getFilterPostFixRule() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilterPostFixRule());
        }
        stmt.bindDouble(4, value.getMinimumValue());
        stmt.bindDouble(5, value.getMaximumValue());
        stmt.bindDouble(6, value.getDefaultValue());
        // Position 7 repeats the current filterName, so the row is located by the name the object
        // holds now. If setFilterName is called before updateFilter, the row is matched under the
        // new name, not the old one.
        if (value.getFilterName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFilterName());
        }
      }
    };
  }

  @Override
  public void insertAll(Filter... filters) {
    // The transaction makes the batch all-or-nothing. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row from this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilter.insert(filters);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on an exception, so the transaction is always closed.
      __db.endTransaction();
    }
  }

  @Override
  public void updateFilter(Filter... filter) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update statement once per filter. A Filter with no matching name
      // changes nothing and raises no error.
      __updateAdapterOfFilter.handleMultiple(filter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Filter> getAllFilters() {
    final String _sql = "SELECT * FROM filter";
    // There are no arguments to bind, so the query is acquired with zero parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws if the
      // table lacks a column, for example after a schema change.
      final int _cursorIndexOfFilterName = _cursor.getColumnIndexOrThrow("filterName");
      final int _cursorIndexOfFilterRule = _cursor.getColumnIndexOrThrow("filterRule");
      final int _cursorIndexOfFilterPostFixRule = _cursor.getColumnIndexOrThrow("filterPostFixRule");
      final int _cursorIndexOfMinimumValue = _cursor.getColumnIndexOrThrow("minimumValue");
      final int _cursorIndexOfMaximumValue = _cursor.getColumnIndexOrThrow("maximumValue");
      final int _cursorIndexOfDefaultValue = _cursor.getColumnIndexOrThrow("defaultValue");
      // The list is sized from the row count so it does not grow while filling.
      final List<Filter> _result = new ArrayList<Filter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Filter _item;
        final String _tmpFilterName;
        _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
        final String _tmpFilterRule;
        _tmpFilterRule = _cursor.getString(_cursorIndexOfFilterRule);
        final String _tmpFilterPostFixRule;
        _tmpFilterPostFixRule = _cursor.getString(_cursorIndexOfFilterPostFixRule);
        final float _tmpMinimumValue;
        _tmpMinimumValue = _cursor.getFloat(_cursorIndexOfMinimumValue);
        final float _tmpMaximumValue;
        _tmpMaximumValue = _cursor.getFloat(_cursorIndexOfMaximumValue);
        final float _tmpDefaultValue;
        _tmpDefaultValue = _cursor.getFloat(_cursorIndexOfDefaultValue);
        // Each row is rebuilt through Filter's six-argument constructor, with the fields in the
        // same order as the entity declares them.
        _item = new Filter(_tmpFilterName,_tmpFilterRule,_tmpFilterPostFixRule,_tmpMinimumValue,_tmpMaximumValue,_tmpDefaultValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping throws. Releasing lets
      // RoomSQLiteQuery.acquire reuse the statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Filter> getFilterByName(String filterName) {
    // LIKE treats the argument as a pattern: "%" matches any run of characters and "_" matches one
    // character. So "Vin%" returns every filter whose name starts with Vin. With no wildcards, it
    // matches the exact name, ignoring ASCII case.
    final String _sql = "SELECT * FROM filter WHERE filterName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and LIKE NULL is never true, so the result is an empty list.
    if (filterName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filterName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFilterName = _cursor.getColumnIndexOrThrow("filterName");
      final int _cursorIndexOfFilterRule = _cursor.getColumnIndexOrThrow("filterRule");
      final int _cursorIndexOfFilterPostFixRule = _cursor.getColumnIndexOrThrow("filterPostFixRule");
      final int _cursorIndexOfMinimumValue = _cursor.getColumnIndexOrThrow("minimumValue");
      final int _cursorIndexOfMaximumValue = _cursor.getColumnIndexOrThrow("maximumValue");
      final int _cursorIndexOfDefaultValue = _cursor.getColumnIndexOrThrow("defaultValue");
      final List<Filter> _result = new ArrayList<Filter>(_cursor.getCount());
      // Same mapping as getAllFilters. Zero matches yield an empty list, never null.
      while(_cursor.moveToNext()) {
        final Filter _item;
        final String _tmpFilterName;
        _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
        final String _tmpFilterRule;
        _tmpFilterRule = _cursor.getString(_cursorIndexOfFilterRule);
        final String _tmpFilterPostFixRule;
        _tmpFilterPostFixRule = _cursor.getString(_cursorIndexOfFilterPostFixRule);
        final float _tmpMinimumValue;
        _tmpMinimumValue = _cursor.getFloat(_cursorIndexOfMinimumValue);
        final float _tmpMaximumValue;
        _tmpMaximumValue = _cursor.getFloat(_cursorIndexOfMaximumValue);
        final float _tmpDefaultValue;
        _tmpDefaultValue = _cursor.getFloat(_cursorIndexOfDefaultValue);
        _item = new Filter(_tmpFilterName,_tmpFilterRule,_tmpFilterPostFixRule,_tmpMinimumValue,_tmpMaximumValue,_tmpDefaultValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
