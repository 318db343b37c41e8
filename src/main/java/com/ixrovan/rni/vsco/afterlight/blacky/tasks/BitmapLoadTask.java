/*
 * Loads an image from a uri string through the application's content resolver and shrinks it so
 * that neither side exceeds 2048 pixels, keeping the aspect ratio. doInBackground decodes and
 * scales on a worker thread and stores any failure in exception. onPostExecute then routes either
 * the bitmap or that exception to the listener on the UI thread.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnBitmapEventListener;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.ExifUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

    private String imageURI;
    private OnBitmapEventListener onBitmapEventListener;
    private Exception exception;
    private Context context;
    private Bitmap bitmap;

    public BitmapLoadTask(String imageURI, OnBitmapEventListener onBitmapEventListener) {
        this.imageURI = imageURI;
        this.onBitmapEventListener = onBitmapEventListener;
    }

    @Override
    protected Bitmap doInBackground(String ... strings) {
        Uri uri = Uri.parse(imageURI);
        Logger.d("Asking to load bitmap");
        ExifUtils.getPictureOrientation(BlackyApplication.get(), uri);
        try {
            InputStream inputStream = BlackyApplication.get().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // If decodeStream returned null, getWidth throws here, and the NullPointerException
            // catch turns that into a reported failure.
            int outWidth = bitmap.getWidth();
            int outHeight = bitmap.getHeight();
            int requiredSize = 2048;
            // The larger side ratio decides the scale. A 4096x3072 image gives max(2.0, 1.5) = 2.0
            // and is scaled to 2048x1536.
            float ratio = Math.max(
                    outWidth / (float) requiredSize,
                    outHeight / (float) requiredSize);
            // A ratio of 1 or less means the image already fits and is returned unscaled. The
            // false argument turns off bilinear filtering while scaling.
            if (ratio > 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int)(outWidth / ratio),
                        (int)(outHeight / ratio),
                        false);
            }
        } catch (IOException e) {
            exception = e;
            e.printStackTrace();
        } catch (NullPointerException e){
            exception = e;
            Logger.e("Null pointer exception");
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (onBitmapEventListener != null) {
            if (exception == null) {
                onBitmapEventListener.onSuccess(bitmap);
            } else {
                onBitmapEventListener.onFailure(exception);
            }
        }
    }
}
