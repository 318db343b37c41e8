/*
 * Decodes the image at a content uri, rotates it by its orientation, filters it with the native
 * CGE library and writes the result as a JPEG at quality 100. The file goes to the original-cache
 * location that FileUtils gives for the passed context. Decoding goes through the application
 * instance's content resolver, while only the destination path uses the context. The background
 * step returns a file uri for that location. onPostExecute hands the uri to onSuccess unless
 * exception was set along the way; otherwise onFailure gets the last recorded exception.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnEventListener;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.BitmapUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.ExifUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FileUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

public class ApplyFilterToCacheBitmapTask extends AsyncTask<Void, Void, Uri> {

    private OnEventListener<Uri> callback;
    private Bitmap bitmap;
    private String imageRule;
    private Uri uri;
    /**
     * Each catch block assigns this field, so a later failure overwrites an earlier one and only
     * the last error reaches onFailure.
     */
    private Exception exception;
    private Context context;

    public ApplyFilterToCacheBitmapTask(Context context, Uri uri, String rule, OnEventListener<Uri> callback) {
        this.uri = uri;
        this.imageRule = rule;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Uri doInBackground(Void ... params) {
        int orientation = ExifUtils.getPictureOrientation(BlackyApplication.get(), uri);
        try {
            InputStream inputStream = BlackyApplication.get().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // A nonzero orientation replaces the decoded bitmap with a rotated one; zero keeps it.
            if (orientation != 0){
                bitmap = BitmapUtils.rotateImage(bitmap, orientation);
            }
        } catch (IOException e) {
            exception = e;
            e.printStackTrace();
        } catch (NullPointerException e){
            exception = e;
            Logger.e("Null pointer exception");
        }
        final File originalCacheFile = new File(FileUtils.getOriginalCacheImageUri(context).getPath());
        // Filtering runs even after a decode failure, using whatever bitmap holds then.
        Bitmap newBitmap = CGENativeLibrary.cgeFilterImage_MultipleEffects(bitmap, imageRule, 1.0f);
        // Write file
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(originalCacheFile);
            // Write compressed JPEG Image to file
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when compress throws; a write or close
            // failure is recorded as the task's exception.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException | NullPointerException e) {
                exception = e;
                e.printStackTrace();
            }
        }
        // The file uri is returned whether or not writing succeeded. Callers learn of a failure
        // only through onFailure.
        return Uri.fromFile(originalCacheFile);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (callback != null) {
            if (exception == null) {
                callback.onSuccess(uri);
            } else {
                callback.onFailure(exception);
            }
        }
    }
}
