/*
 * Supplies fixed lookup data for black-and-white editing: per-film lists of grain texture paths
 * chosen by position, and the default look-up-table rule string. The grain table is rebuilt on
 * every call, so each returned array is new and a caller may change it without affecting later
 * calls.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import java.util.ArrayList;

/**
 * This class contains the lists of grain textures to be used for each different grain
 */
public class FilterRulesList {

    /**
     * Valid positions run from 0 to 11, in the order the arrays are added below; any other
     * position makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public static String[] getGrainList(int position) {
        ArrayList<String[]> grainList = new ArrayList<>();
        // The lists differ in length, from 3 entries (ilfordFP4) to 13 (kodakPlusX), so callers
        // must index the returned array by its own length rather than a shared count.
        String ilford50[] = {"wheat/ISO400.png",
                "wheat/ISO400.png", "wheat/ISO100.png", "wheat/ISO3200.png", "wheat/ISO400.png",
                "wheat/ISO200.png", "wheat/ISO25.png"};
        String ilfordCustom[] = {"wheat/ISO400.png",
                "wheat/ilfordfp4grain.png", "wheat/ilfordhp5grain.png", "wheat/ISO100.png",
                "wheat/ISO50.png", "wheat/ISO400.png", "wheat/kodakplusxgrain.png", "wheat/ISO400.png",
                "wheat/ISO400.png"};
        String ilford400[] = {"wheat/ISO3000.png",
                "wheat/ISO100.png", "wheat/ISO100.png", "wheat/ISO3000.png", "wheat/ISO400.png",
                "wheat/ISO100.png","wheat/ISO100.png","wheat/ISO100.png","wheat/ISO100.png",
                "wheat/ISO400.png", "wheat/ISO40.png"};
        String ilford126[] = {"wheat/ISO200.png",
                "wheat/ISO100.png", "wheat/ISO100.png", "wheat/ISO800.png", "wheat/ISO400.png",
                "wheat/ISO200.png"};
        // Identical in content to ilford400, so positions 2 and 4 return equal arrays.
        String ilfordADox[] = {"wheat/ISO3000.png",
                "wheat/ISO100.png", "wheat/ISO100.png", "wheat/ISO3000.png", "wheat/ISO400.png",
                "wheat/ISO100.png","wheat/ISO100.png","wheat/ISO100.png","wheat/ISO100.png",
                "wheat/ISO400.png", "wheat/ISO40.png"};
        String ilfordDelta[] = {"wheat/ISO100.png",
                "wheat/ISO100.png", "wheat/ISO100.png", "wheat/ISO200.png", "wheat/ISO25.png",
                "wheat/ISO32.png","wheat/ISO25.png","wheat/ISO25.png","wheat/ISO100.png"};
        String ilfordElsewhere[] = {"wheat/ISO25.png",
                "wheat/ISO100.png", "wheat/ISO100.png", "wheat/ISO400.png", "wheat/ISO1600.png",
                "wheat/ISO100.png", "wheat/ISO3200.png", "wheat/ISO400.png"};
        String ilfordFP4[] = {"wheat/ISO400.png",
                "wheat/ISO1600.png", "wheat/ISO400.png" };
        String ilfordPan[] = {"wheat/ISO100.png",
                "wheat/ISO400.png", "wheat/ISO100.png", "wheat/ISO400.png", "wheat/ISO100.png"};
        String kodakPlusX[] = {"wheat/ISO200.png",
                "wheat/ISO3000.png", "wheat/ISO1600.png", "wheat/ISO100.png", "wheat/ISO400.png",
                "wheat/ISO3200.png", "wheat/ISO400.png", "wheat/ISO400.png", "wheat/ISO200.png",
                "wheat/ISO400.png", "wheat/ISO400.png", "wheat/ISO400.png", "wheat/ISO400.png"};
        String orwo[] = {"wheat/ISO400.png",
                "wheat/ISO200.png", "wheat/ISO100.png", "wheat/ISO3200.png"};
        String rollei[] = {"wheat/ISO100.png",
                "wheat/ISO20.png", "wheat/ISO100.png", "wheat/ISO100.png", "wheat/ISO100.png"};

        // The add order sets the position mapping, with 0 as ilford50, 9 as kodakPlusX and 11 as
        // rollei; reordering these lines changes which grains every position returns.
        grainList.add(ilford50);
        grainList.add(ilfordCustom);
        grainList.add(ilford400);
        grainList.add(ilford126);
        grainList.add(ilfordADox);
        grainList.add(ilfordDelta);
        grainList.add(ilfordElsewhere);
        grainList.add(ilfordFP4);
        grainList.add(ilfordPan);
        grainList.add(kodakPlusX);
        grainList.add(orwo);
        grainList.add(rollei);

        return grainList.get(position);
    }

    public static String getDefaultBWFilter() {
        // Always returns the same LUT rule text, with no value slot to fill in.
        return "@adjust lut default/defaultfilter.JPG";
    }
}
