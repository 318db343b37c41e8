/*
 * Scales a bitmap to a thumbnail with a fixed width and proportional height, writes it as a JPEG
 * into an app-private directory and returns that directory's path to the listener. The directory
 * and file name come from Constants, so BitmapLoadThumbnailTask, given the returned path, reads
 * the same file back. Failures are stored in exception, which onPostExecute checks to choose
 * onFailure over onSuccess.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.tasks;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnEventListener;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaveThumbnailTask extends AsyncTask<Bitmap, Void, String> {

    private Bitmap bitmap;
    private Exception exception;
    private OnEventListener<String> onEventListener;

    public BitmapSaveThumbnailTask(Bitmap bitmap, OnEventListener<String> onEventListener) {
        this.bitmap = bitmap;
        this.onEventListener = onEventListener;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        // Uses the bitmap from the constructor; arguments passed to execute are ignored.
        return saveToInternalStorage(bitmap);
    }

    @Override
    protected void onPostExecute(String path) {
        if (onEventListener != null) {
            if (exception == null) {
                onEventListener.onSuccess(path);
            } else {
                onEventListener.onFailure(exception);
            }
        }
    }

    private String saveToInternalStorage(Bitmap mBitmap){
        ContextWrapper cw = new ContextWrapper(BlackyApplication.get());
        // app-private directory for the cached thumbnail, created if missing
        File directory = cw.getDir(Constants.getCacheThumbnailImageDir(), Context.MODE_PRIVATE);
        File mypath = new File(directory, Constants.getCacheThumbnailImageName());

        FileOutputStream fOutputStream = null;
        try {
            fOutputStream = new FileOutputStream(mypath);
            int size[] = getThumbnailDimensions(mBitmap);
            // create thumbnail
            Bitmap thumbImage = ThumbnailUtils.extractThumbnail(mBitmap, size[0], size[1]);
            // write thumbnail image to file
            thumbImage.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
        } catch (Exception e) {
            // Errors while opening, writing or closing reach onFailure.
            exception = e;
            e.printStackTrace();
        } finally {
            try {
                if (fOutputStream != null) {
                    fOutputStream.close();
                }
            } catch (IOException | NullPointerException e) {
                exception = e;
                e.printStackTrace();
            }
        }
        // The directory path is returned even when writing failed; only exception signals the
        // failure.
        return directory.getAbsolutePath();
    }

    private int[] getThumbnailDimensions(Bitmap newBitmap) {
        // Fixed thumbnail width; height keeps the aspect ratio
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();
        int[] dim = {0, 0};
        dim[0] =  Constants.getThumbnailWidth();
        // Integer arithmetic truncates the height. With a width constant of 200, a 4000x3001
        // bitmap gives 3001*200/4000 = 150.
        dim[1] = height * dim[0] / width;
        return dim;
    }
}
