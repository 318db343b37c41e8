/*
 * Room entity describing one filter, keyed by filterName, with two rule strings and three floats
 * for a minimum, maximum and default value. FilterDAO_Impl reads rows back through the only
 * constructor, passing the columns in their declared order. It writes rows by reading each getter.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class Filter {

    /**
     * Primary key: an insert with an existing name replaces that row, and updates locate rows by
     * this value.
     */
    @PrimaryKey
    @NonNull
    private String filterName;
    private String filterRule;
    private String filterPostFixRule;
    /**
     * The three floats are stored as given; the class does not enforce any ordering among minimum,
     * default and maximum.
     */
    private float minimumValue;
    private float maximumValue;
    private float defaultValue;

    /**
     * This is the only constructor, so Room and callers must supply all six fields.
     */
    public Filter(@NonNull String filterName, String filterRule, String filterPostFixRule, float minimumValue, float maximumValue, float defaultValue) {
        this.filterName = filterName;
        this.filterRule = filterRule;
        this.filterPostFixRule = filterPostFixRule;
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
        this.defaultValue = defaultValue;
    }

    @NonNull
    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(@NonNull String filterName) {
        this.filterName = filterName;
    }

    public String getFilterRule() {
        return filterRule;
    }

    public void setFilterRule(String filterRule) {
        this.filterRule = filterRule;
    }

    public String getFilterPostFixRule() {
        return filterPostFixRule;
    }

    public void setFilterPostFixRule(String filterPostFixRule) {
        this.filterPostFixRule = filterPostFixRule;
    }

    public float getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(float minimumValue) {
        this.minimumValue = minimumValue;
    }

    public float getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(float maximumValue) {
        this.maximumValue = maximumValue;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
    }
}
