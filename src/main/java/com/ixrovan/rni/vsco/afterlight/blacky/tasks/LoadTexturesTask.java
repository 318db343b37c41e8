/*
 * Applies a filter rule to a given bitmap with the native CGE library on a worker thread. The
 * filtered bitmap is handed to the callback on the UI thread.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnEventListener;

import org.wysaid.nativePort.CGENativeLibrary;

public class LoadTexturesTask extends AsyncTask<Void, Void, Bitmap> {

    private Bitmap bitmap;

    private String rule;
    private OnEventListener<Bitmap> callBack;
    private Exception exception;

    public LoadTexturesTask(Bitmap bitmap, String rule, OnEventListener<Bitmap> callBack) {
        this.bitmap = bitmap;
        this.rule = rule;
        this.callBack = callBack;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return CGENativeLibrary.cgeFilterImage_MultipleEffects(bitmap, rule, 1.0f);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // With no callback, the filtered bitmap is dropped without notice.
        if (callBack != null) {
            if (exception == null) {
                callBack.onSuccess(bitmap);
            } else {
                callBack.onFailure(exception);
            }
        }
    }
}
