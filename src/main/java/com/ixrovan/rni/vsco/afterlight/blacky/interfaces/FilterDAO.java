/*
 * Room data-access contract for the Filter table. Two reads return every row, or the rows whose
 * filterName matches a LIKE pattern. Two batch writes insert or update filters, resolving
 * primary-key conflicts by replacing the row.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.interfaces;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.ixrovan.rni.vsco.afterlight.blacky.models.Filter;

import java.util.List;

@Dao
public interface FilterDAO {

    @Query("SELECT * FROM filter")
    List<Filter> getAllFilters();

    @Query("SELECT * FROM filter WHERE filterName LIKE :filterName")
    List<Filter> getFilterByName(String filterName);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Filter... filters);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateFilter(Filter... filters);
}
