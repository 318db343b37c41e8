/*
 * Runs a filter rule through the native CGE library on a worker thread, using either the bitmap
 * handed in or one decoded from a content uri with its orientation applied. doInBackground records
 * any decode failure in the exception field. onPostExecute then reads that field on the UI thread
 * to choose between onSuccess and onFailure. With the uri constructor, execute must be given an
 * Activity, because its content resolver opens the stream.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnEventListener;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.BitmapUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.ExifUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Decodes the image at uri (or takes the given bitmap), corrects its rotation, applies the filter
 * rule and delivers the result through the callback on the UI thread.
 */
public class ApplyFilterTask extends AsyncTask<Activity, Void, Bitmap> {

    private OnEventListener<Bitmap> callback;
    private Bitmap bitmap;
    private String imageRule;
    private Uri uri;
    /**
     * Written by doInBackground when decoding fails. Being non-null is what sends the result to
     * onFailure instead of onSuccess.
     */
    private Exception exception;

    public ApplyFilterTask(Bitmap bitmap, String rule, OnEventListener<Bitmap> callback) {
        this.bitmap = bitmap;
        this.imageRule = rule;
        this.callback = callback;
    }

    public ApplyFilterTask(Uri uri, String rule, OnEventListener<Bitmap> callback){
        this.uri = uri;
        this.imageRule = rule;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Activity... activities) {
        // Built with a bitmap: that bitmap is filtered as it is, and no activity is needed.
        if (uri == null) {
            return CGENativeLibrary.cgeFilterImage_MultipleEffects(bitmap, imageRule, 1.0f);
        }
        // Only the first activity is used. With the uri constructor, calling execute with no
        // activities throws ArrayIndexOutOfBoundsException here.
        Activity activity = activities[0];
        int orientation = ExifUtils.getPictureOrientation(activity, uri);
        try {
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // A zero orientation keeps the decoded bitmap. Any other value makes rotateImage
            // produce the bitmap that gets filtered.
            if (orientation != 0) {
                bitmap = BitmapUtils.rotateImage(bitmap, orientation);
            }
        } catch (IOException e) {
            exception = e;
            e.printStackTrace();
            Logger.e("File not found exception" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            exception = e;
            Logger.e("Null pointer exception" + e.getLocalizedMessage());
        }
        // Also runs after a caught failure, so the filter gets whatever bitmap holds at that
        // point. The failure still reaches onFailure through exception.
        return CGENativeLibrary.cgeFilterImage_MultipleEffects(bitmap, imageRule, 1.0f);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (callback != null) {
            if (exception == null) {
                callback.onSuccess(bitmap);
            } else {
                callback.onFailure(exception);
            }
        }
    }
}
