/*
 * Reads the cached thumbnail file, named by Constants, from the directory given as imagePath, and
 * hands the decoded bitmap to the listener. The file is read on a worker thread. An IOException
 * there is stored in exception, which onPostExecute checks to call onFailure instead of onSuccess.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnEventListener;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapLoadThumbnailTask extends AsyncTask<String, Void, Bitmap> {

    private String imagePath;
    private Exception exception;
    private OnEventListener<Bitmap> onEventListener;

    public BitmapLoadThumbnailTask(String imagePath, OnEventListener<Bitmap> onEventListener) {
        this.imagePath = imagePath;
        this.onEventListener = onEventListener;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        // Arguments passed to execute are ignored; the path comes from the constructor.
        return loadThumbnailFromInternalStorage(imagePath);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (onEventListener != null) {
            if (exception == null) {
                onEventListener.onSuccess(bitmap);
            } else {
                onEventListener.onFailure(exception);
            }
        }
    }

    /**
     * Returns null when opening or reading fails. A missing file throws FileNotFoundException,
     * which is an IOException and is caught below.
     */
    private Bitmap loadThumbnailFromInternalStorage(String path){
        Bitmap bitmap = null;
        try {
            File f = new File(path, Constants.getCacheThumbnailImageName());
            FileInputStream inputStream = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            exception = e;
        }
        return bitmap;
    }
}
