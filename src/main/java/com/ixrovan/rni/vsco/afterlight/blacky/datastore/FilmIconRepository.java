/*
 * Supplies fixed display data for the film-pack icons: six two-line labels, six drawable ids in
 * the same order, and a text colour looked up by position.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.datastore;

import com.ixrovan.rni.vsco.afterlight.blacky.R;

import java.util.ArrayList;

public class FilmIconRepository {
    public static ArrayList<String> getFilmIconList(){
        ArrayList<String> stringList = new ArrayList<>();
        // The \n splits each label over two lines; label i pairs with getIconPaths()[i].
        stringList.add("FILM\nESSENTIALS");
        stringList.add("INSTANT\nFILMS");
        stringList.add("COLLECTORS\nEDITION");
        stringList.add("IR\nFILMS");
        stringList.add("EXPIRED\nPACK");
        stringList.add("SCAPE\nPACK");
        return stringList;
    }
    public static int[] getIconPaths(){
        int [] filmIconPaths= {R.drawable.filmessentials, R.drawable.instantfilm,
                R.drawable.collectorspack, R.drawable.irpack,
                R.drawable.expiredpack, R.drawable.landscape};
        return filmIconPaths;
    }
    /**
     * Only positions 0 and 1 exist. Position 0 gives a hex colour, 1 gives an empty string, and
     * any other position throws IndexOutOfBoundsException.
     */
    public static String getTextColor(int position){
        ArrayList<String>textColors = new ArrayList<>();
        textColors.add("#b2bbc2");
        textColors.add("");
        return textColors.get(position);
    }
}
