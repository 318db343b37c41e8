package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.content.Context;

/**
 * Screen measurement helpers.
 */
public class DisplayUtils {

    /**
     * Converts a size in dp to pixels on this screen, rounded to the nearest pixel.
     */
    public static int getPixelFromDP(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
