/*
 * Builds file locations for the photo editor and inspects app folders. It uses two storage areas:
 * private app folders made by Context.getDir, which hold downloaded sets listed by getFileList,
 * and the cache directory, where timestamped JPEG URIs are handed out and later cleared by
 * deleteCacheDirectory. A folder counts as present only when it holds at least one entry, because
 * getDir creates it empty on first access.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Class to handle all file operations: creating folders, checking for installed files, folders and images
 */
public class FileUtils {


    public static File createFolder(Context context, String folderName) {
        // getDir already creates the folder when it is missing, so in the usual case mkdirs has
        // nothing left to do, and its result is ignored.
        File folder = context.getDir(folderName, Context.MODE_PRIVATE);
        folder.mkdirs();
        return folder;
    }

    /* Method to create a unique Cache URI */
    @SuppressLint("SimpleDateFormat")
    public static Uri getUniqueCacheUri(Context context) {
        // Uniqueness rests on the millisecond clock: two calls within the same millisecond both
        // get cacheImage<millis>.jpg.
        String uniqueImageName = "cacheImage" +
                System.currentTimeMillis() + ".jpg";
        File destinationFile = new File(context.getCacheDir(), uniqueImageName);
        return Uri.fromFile(destinationFile);
    }

    /* Method to create a unique Cache URI */
    @SuppressLint("SimpleDateFormat")
    public static Uri getUniqueUriForFolder(Context context, String folderName) {
        String uniqueImageName = "cacheImage" +
                System.currentTimeMillis() + ".jpg";
        ContextWrapper cw = new ContextWrapper(context);
        // Creating the app folder named by the original-images constant is only a side effect; the
        // returned URI still points into the cache root, not that folder.
        cw.getDir(Constants.getCacheOriginalImagesDirectory(),
                Context.MODE_PRIVATE);
        File destinationFile = new File(context.getCacheDir(), uniqueImageName);
        return Uri.fromFile(destinationFile);
    }

    /* Method to create a unique Cache URI */
    @SuppressLint("SimpleDateFormat")
    public static Uri getCompressedCacheImageUri(Context context) {
        String uniqueImageName = "cacheImage" +
                System.currentTimeMillis() + ".jpg";
        ContextWrapper cw = new ContextWrapper(context);
        cw.getDir(Constants.getCacheOriginalImagesDirectory(),
                Context.MODE_PRIVATE);
        File destinationFile = new File(context.getCacheDir(), uniqueImageName);
        return Uri.fromFile(destinationFile);
    }

    /* Method to create a unique Cache URI */
    @SuppressLint("SimpleDateFormat")
    public static Uri getOriginalCacheImageUri(Context context) {
        String uniqueImageName = "cacheOriginalImage" +
                System.currentTimeMillis() + ".jpg";
        File directory = new File(context.getCacheDir(), Constants.getCacheOriginalImagesDirectory());
        // mkdir creates only this one level, which is enough because getCacheDir already exists;
        // its result is ignored, so an existing folder is fine.
        directory.mkdir();
        File destinationFile = new File(directory, uniqueImageName);
        return Uri.fromFile(destinationFile);
    }

    /* Method to create the compressed images cache folder and return its path */
    public static String getCompressedCacheImagePath(Context context) {
        File directory = new File(context.getCacheDir(), Constants.getCacheCompressedImagesDirectory());
        directory.mkdir();
        return directory.getPath();
    }

    /* Method to check whether a folder exists or not */
    public static boolean doesFolderExist(Context context, String folderName) {
        File folder = context.getDir(folderName, Context.MODE_PRIVATE);
        File[] fileList = folder.listFiles();
        /* Folder does not exist */
        if(fileList.length == 0) {
            // getDir has just created the folder if it was missing, so an empty folder means
            // nothing has been downloaded into it yet.
            return false;
        }
        else /* Folder exists */
            return true;
    }

    /* Method to return a list of all files present inside a folder */
    public static ArrayList<Uri> getFileList(Context context, String folderPath) {
        ArrayList<Uri> fileUriList = new ArrayList<>();
        File storageDirectory = context.getDir(folderPath, Context.MODE_PRIVATE);
        // listFiles gives no ordering guarantee, so the URI list follows whatever order the file
        // system returns.
        File[] recipeFileList = storageDirectory.listFiles();
        if(recipeFileList.length > 0) {
            for(int i = 0; i < recipeFileList.length; i++) {
                Uri uri = Uri.fromFile(recipeFileList[i]);
                fileUriList.add(uri);
                Logger.d("Uri is: " + uri);
            }

        }

        return fileUriList;
    }

    /* Method to return a list of all files present inside a folder */
    public static ArrayList<String> getFileListString(Context context, String folderPath) {
        ArrayList<String> fileUriList = new ArrayList<>();
        File storageDirectory = context.getDir(folderPath, Context.MODE_PRIVATE);
        File[] recipeFileList = storageDirectory.listFiles();
        if(recipeFileList.length > 0) {
            for(int i = 0; i < recipeFileList.length; i++) {
                Uri uri = Uri.fromFile(recipeFileList[i]);
                fileUriList.add(uri.toString());
            }

        }

        return fileUriList;
    }

    public static void deleteFolder(Context context, String folderPath) {

    }

    public static void deleteCacheDirectory(Context context) {
        File directory = new File(context.getCacheDir(), Constants.getCacheOriginalImagesDirectory());
        if(directory.exists()) {
            // Only the entries directly inside the original-images folder are removed; the folder
            // itself stays for the next getOriginalCacheImageUri call.
            String[] files = directory.list();
            for (int i = 0; i < files.length; i++) {
                File individualCacheFile = new File(directory, files[i]);
                individualCacheFile.delete();
            }
        }

        // The compressed image lives in the cache root under a fixed name plus .jpg, unlike the
        // timestamped names made above.
        File compressedCacheFile = new File(context.getCacheDir(), Constants.getCompressedImageName()+ ".jpg");
        if(compressedCacheFile.exists()) {
            compressedCacheFile.delete();
        }
    }
}
