package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Returns a new bitmap turned clockwise by the given degrees, e.g. the value from
     * ExifUtils.getPictureOrientation.
     */
    public static Bitmap rotateImage(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
