/*
 * Static lookup of category data: `getFrameIconList` returns text labels with embedded newlines,
 * and `getIconPath` returns drawable resource ids in a fixed order.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.datastore;

import com.ixrovan.rni.vsco.afterlight.blacky.R;

import java.util.ArrayList;

public class FrameIconRepository {
    /**
     * A new list is built on each call, so callers may change it freely, and each label is split
     * into two lines by `\n`.
     */
    public static ArrayList<String> getFrameIconList(){
        ArrayList<String> framesList = new ArrayList<>();
        framesList.add("FILM\nESSENTIALS");
        framesList.add("COLLECTORS\nEDITION");
        framesList.add("INSTANT\nFILMS");
        framesList.add("IR\nFILMS");
        framesList.add("EXPIRED\nPACK");
        framesList.add("SCAPE\nPACK");
        return framesList;
    }

    /**
     * Returns a fresh array of five drawable ids in category order.
     */
    public static int[] getIconPath() {
        int[] icon_path = {R.drawable.analogframes,R.drawable.minimalborders,R.drawable.instantframes,
                R.drawable.grungeborders,R.drawable.bwborders};
        return icon_path;
    }
}
