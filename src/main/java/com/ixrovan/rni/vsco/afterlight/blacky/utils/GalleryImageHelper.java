/*
 * Queries the shared external image store for every image's file path in date-added order, skips
 * any path containing "Screenshots", then reverses the list so the newest images come first. A
 * null cursor gives an empty list.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;

public class GalleryImageHelper {


    public static ArrayList<String> getAllShownImagesPath(Context context) {
        ArrayList<String> listOfAllImages = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};


        String sortOrder = MediaStore.Images.Media.DATE_ADDED;

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);

        if (cursor != null) {
            int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            while (cursor.moveToNext()) {
                String absolutePathOfImage;
                absolutePathOfImage = cursor.getString(columnIndexData);
                // The check is a case-sensitive substring match anywhere in the path, so both
                // folders and file names containing the word are excluded.
                if(!absolutePathOfImage.contains("Screenshots"))
                listOfAllImages.add(absolutePathOfImage);
            }
            // Newest images first
            Collections.reverse(listOfAllImages);
            cursor.close();

        }
        return listOfAllImages;
    }
}
