package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Class consisting of static methods to perform operations on different data structures
 */
public class DataStructureUtils {

    /**
     * Method to convert a String[] to ArrayList<String>
     * @param rawArray  an array of strings
     * @return          an ArrayList of strings
     */
    public static ArrayList<String> convertStringArrayToArrayList(String[] rawArray) {
        // Returns a new mutable list in array order. An empty array gives an empty list, and a
        // null array throws.
        ArrayList<String> filterList = new ArrayList<>();
        Collections.addAll(filterList, rawArray);
        return filterList;
    }
}
