package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import java.util.ArrayList;

/**
 * This class contains static methods to handle different operations on the Films screen
 */
public class FilmUtils {

    /**
     * Method to provide text color which will be applied on a film to make the text
     * visible on the picker preview list
     * @param position  the position of the film to which the text color will be applied
     * @return          the color value of the text
     */
    public static String getFilmPreviewTextColor(int position) {
        // Entry i is the text color for film i, picked to stay readable on
        // getFilmPreviewBackgroundColor(i). For example, position 2 gives black text on white.
        // Both lists have 14 entries, so positions 0 to 13 are valid and any other throws
        // IndexOutOfBoundsException.
        ArrayList<String> colorList = new ArrayList<>();
        colorList.add("#FFFFFF");
        colorList.add("#FFFFFF");
        colorList.add("#000000");
        colorList.add("#FFFFFF");
        colorList.add("#FFFFFF");
        colorList.add("#FFFFFF");
        colorList.add("#000000");
        colorList.add("#CC2131");
        colorList.add("#FFFFFF");
        colorList.add("#FFFFFF");
        colorList.add("#000A5E");
        colorList.add("#FFFFFF");
        colorList.add("#000000");
        colorList.add("#000000");

        return colorList.get(position);
    }

    /**
     * Method to provide background color which will be applied on a film list
     * @param position  the position of the film to which the background color will be applied
     * @return          the color value of the background
     */
    public static String getFilmPreviewBackgroundColor(int position) {
        // This list must stay index-aligned with the text color list. Adding or reordering a film
        // means editing both.
        ArrayList<String> colorList = new ArrayList<>();
        colorList.add("#002aea");
        colorList.add("#ECB73A");
        colorList.add("#FFFFFF");
        colorList.add("#33499A");
        colorList.add("#cc2229");
        colorList.add("#4EAA55");
        colorList.add("#FFFFFF");
        colorList.add("#ECB73A");
        colorList.add("#3B73B8");
        colorList.add("#CC5C48");
        colorList.add("#FFFFFF");
        colorList.add("#ADABB6");
        colorList.add("#FFFFFF");
        colorList.add("#FFFFFF");

        return colorList.get(position);
    }


}
