/*
 * Room entity for a film, keyed by a non-null filmName. It also holds two location strings, an
 * integer iso and an optional recipe. The three constructors cover the four-field case where
 * recipe stays null, the full five-field case, and an empty one.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class Film {

    /**
     * filmName is the primary key, so two films with the same name map to one row.
     */
    @PrimaryKey
    @NonNull
    private String filmName;
    private String filmLocation;
    private String grainLocation;
    private int iso;
    private String recipe;

    /**
     * recipe is not set here and stays null.
     */
    public Film(@NonNull String filmName, String filmLocation, String grainLocation, int iso) {
        this.filmName = filmName;
        this.filmLocation = filmLocation;
        this.grainLocation = grainLocation;
        this.iso = iso;
    }

    public Film(@NonNull String filmName, String filmLocation, String grainLocation, int iso, String recipe) {
        this.filmName = filmName;
        this.filmLocation = filmLocation;
        this.grainLocation = grainLocation;
        this.iso = iso;
        this.recipe = recipe;
    }

    /**
     * Leaves every field at its default: strings null and iso 0.
     */
    public Film() {

    }

    public String getFilmName() {
        return filmName;
    }

    public void setFilmName(@NonNull String filmName) {
        this.filmName = filmName;
    }

    public String getFilmLocation() {
        return filmLocation;
    }

    public void setFilmLocation(String filmLocation) {
        this.filmLocation = filmLocation;
    }

    public String getGrainLocation() {
        return grainLocation;
    }

    public void setGrainLocation(String grainLocation) {
        this.grainLocation = grainLocation;
    }

    public int getIso() {
        return iso;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    public String getRecipe() {
        return recipe;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }
}
