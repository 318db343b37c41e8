/*
 * Seeds and reads the stored adjustment filters, each pairing a key with text placed before and
 * after its value, plus a minimum, maximum and default. addFiltersToDB inserts the full set on a
 * background AsyncTask and then snapshots every stored row into the static filterList, which
 * getAllFilters returns. Updates also run as background tasks, while getFilterByKey queries on the
 * calling thread. Until the insert task finishes, getAllFilters returns the initial empty list.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.os.AsyncTask;

import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilterDatabase;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to handle operations regarding Filters and preset Parameters to be stored in the Database
 */
public class FilterDBUtils {

    /**
     * Shared by all callers and replaced wholesale by addFiltersToList rather than appended to, so
     * each seeding pass leaves a single snapshot of the table.
     */
    private static ArrayList<Filter> filterList = new ArrayList<>();

    private static class AddFiltersToDBTask extends AsyncTask<Void, Void, Void> {

        private FilterDatabase filterDatabase;

        AddFiltersToDBTask(FilterDatabase filterDB) { this.filterDatabase = filterDB;}

        /**
         * Runs both the inserts and the list snapshot off the main thread; there is no result to
         * pass back.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            initializeFilters(filterDatabase);
            return null;
        }
    }

    private static class UpdateFilterInDBTask extends AsyncTask<Void, Void, Void> {

        private FilterDatabase filterDatabase;
        private Filter filter;

        UpdateFilterInDBTask(FilterDatabase filterDB, Filter filter) { this.filterDatabase = filterDB; this.filter = filter; }

        @Override
        protected Void doInBackground(Void... voids) {
            filterDatabase.getFilterDAO().updateFilter(filter);
            return null;
        }
    }

    private static class GetAllFiltersTask extends AsyncTask<Void, Void, ArrayList<Filter>> {

        private FilterDatabase filterDatabase;
        private ArrayList<Filter> filterArrayList;

        GetAllFiltersTask(FilterDatabase filterDB) { this.filterDatabase = filterDB; }

        @Override
        protected ArrayList<Filter> doInBackground(Void... voids) {
            // The cast needs the DAO to return an ArrayList; any other List type throws
            // ClassCastException here.
            filterArrayList = (ArrayList<Filter>) filterDatabase.getFilterDAO().getAllFilters();
            return filterArrayList;
        }
    }


    /**
     * Method to add all the different Filters to Database
     */
    public static void addFiltersToDB(FilterDatabase filterDatabase) {
        // AsyncTask.execute queues work on the default serial executor, so an update submitted
        // after this call runs only once seeding is done.
        new AddFiltersToDBTask(filterDatabase).execute();
    }

    public static void updateFilterInDB(FilterDatabase filterDatabase, Filter filter) {
        new UpdateFilterInDBTask(filterDatabase, filter).execute();
    }

    public static Filter getFilterByKey(FilterDatabase filterDB, String filterName) {
        // Runs the query on the caller's thread; when several rows share the name, only the first
        // is returned, and no match gives null.
        List<Filter> filter = filterDB.getFilterDAO().getFilterByName(filterName);
        if(filter.size() > 0) {
            return filter.get(0);
        }
        else {
            return null;
        }
    }

    /**
     * All the different filters that can be applied. Each filter consists of three parts:
     * {Filter rules before the value of the filter}{Value}{Filter rules after the value},
     * followed by the minimum, maximum and default value.
     * @param filterDatabase        the Filter Database instance to be used to add the filters to the database
     */
    private static void initializeFilters(FilterDatabase filterDatabase) {

        // Each of the fifteen filters is inserted with its own insertAll call, giving its key, its
        // rule text before and after the value, then its range and default; for example, contrast
        // spans 0.6 to 1.4 and starts at 1.
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getExposureKey(),
                "@adjust exposure ", "", -1.0f, 1.0f, 0f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getContrastKey(),
                "@adjust contrast ", "", 0.6f, 1.4f, 1f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getBrightnessKey(),
                "@adjust brightness ","", -0.5f, 0.5f, 0f));
        // Fade and Straighten carry no rule text; fade's 0 to 4 range matches the whole-number
        // cases of FilterUtils.getFadeRule.
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getFadeKey(),
                "","", 0f, 4f, 0f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getStraightenKey(),
                "","", 0f, 4f, 0f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getHueKey(),
                "@adjust brightness ","", 0f, 10f, 0f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getSharpenKey(),
                "@adjust sharpen ", "", 0f, 5f, 0f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getBlurKey(),
                "@blur lerp ", "", 0f, 1f, 0f));
        // Highlights and Shadows share one command but put the value in different slots: a value
        // of 40 gives 0 then 40 for highlights, and 40 then 0 for shadows, each after the common
        // prefix.
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getHighlightsKey(),
                "@adjust shadowhighlight 0 ", "", -100f, 100f, 0f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getShadowsKey(),
                "@adjust shadowhighlight ", " 0", -100f, 100f, 0f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getTemperatureKey(),
                "@adjust whitebalance ", " 1", -0.5f, 0.5f, 0f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getTintKey(),
                "@adjust whitebalance 0 ", "", 0.5f,  1.5f, 1f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getVignetteKey(),
                "@vigblend mix 0 0 0 255 100 ", " 0.5 0.5 0.5 3", 0f, 1f, 1f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getFilmKey(),
                "@tileblend hardlight grain/ISO100.png ", "", 0f, 100f, 50f));
        filterDatabase.getFilterDAO().insertAll(new Filter(Constants.getHazeKey(),
                "@style haze ", " 0 1 1 1",-0.5f, 0.5f, 0f));

        // Reads the table back only after all inserts, so filterList holds every row stored at
        // that moment, the seeded ones included.
        addFiltersToList(filterDatabase);
    }

    private static void addFiltersToList(FilterDatabase filterDatabase) {
        filterList = (ArrayList<Filter>) filterDatabase.getFilterDAO().getAllFilters();
    }

    public static ArrayList<Filter> getAllFilters(FilterDatabase filterDatabase) {
        return filterList;
    }
}
