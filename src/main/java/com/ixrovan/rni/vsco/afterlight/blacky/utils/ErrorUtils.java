/*
 * Shows a given message as a short Snackbar attached to the given view.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class ErrorUtils {

    public static void showSimpleError(String message, View rootView) {
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }
}
