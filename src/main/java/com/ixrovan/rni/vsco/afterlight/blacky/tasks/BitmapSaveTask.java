/*
 * Decodes the image at a uri string, applies the configuration rules with the native CGE library
 * and saves the result as a timestamped JPEG in a BWPhoto folder under external storage. On
 * success the saved file is posted to the application's event bus as a file uri. A FileProvider
 * content uri for the same file is kept in finalURI, and onPostExecute hands it to onSuccess. A
 * failure in decoding, in the storage check or in writing is stored in exception, which makes
 * onPostExecute call onFailure. The Boolean result is not consulted there.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.tasks;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnBitmapSaved;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnEventListener;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.wysaid.nativePort.CGENativeLibrary;

public class BitmapSaveTask extends AsyncTask<Void, Void, Boolean> {

    private String originalBitmapPath;
    private OnEventListener<Uri> callback;
    private Exception exception;
    private String configurationRules;
    private Bus bus;
    /**
     * Set only by this task's successful save; onPostExecute reports null otherwise.
     */
    private Uri finalURI;
    /**
     * Static, so it holds the file uri of the most recent save made by any instance of this task.
     */
    private static Uri normalizedUri;

    public BitmapSaveTask(String originalBitmapPath, String configurationRules, OnEventListener<Uri> callback) {
        this.originalBitmapPath = originalBitmapPath;
        this.configurationRules = configurationRules;
        this.callback = callback;
        this.bus = BlackyApplication.bus;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // convert to Bitmap
        Uri uri = Uri.parse(originalBitmapPath);
        Bitmap bitmap;
        try {
            InputStream inputStream = BlackyApplication.get().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            Bitmap newBitmap = CGENativeLibrary.cgeFilterImage_MultipleEffects(bitmap, configurationRules, 1.0f);
            // Writing requires mounted external storage; otherwise the task records an exception
            // and returns false.
            if (isExternalStorageWritable()){
                return saveImageBitmap(newBitmap);
            } else {
                Logger.d("SD Card not writable");
                exception = new IOException("SD Card not writable");
                return false;
            }
        } catch (IOException e) {
            exception = e;
            e.printStackTrace();
        } catch (NullPointerException e){
            exception = e;
            Logger.e("Null pointer exception");
        }
        // Reached only after a caught exception, so a false result returned from this line always
        // comes with exception set.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            if (exception == null) {
                callback.onSuccess(finalURI);
            } else {
                callback.onFailure(exception);
            }
        }
    }

    private boolean saveImageBitmap(Bitmap bitmapFinal) {
        String path = Environment.getExternalStorageDirectory().toString();
        OutputStream fOutputStream = null;
        File fileFolder = new File(path+"/BWPhoto");
        // The result of mkdirs is ignored. A folder that cannot be created surfaces later, when
        // opening the output stream fails.
        fileFolder.mkdirs();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Names have one-second resolution, so two saves within the same second share a name. The
        // existing file is deleted first, so the newer save replaces it.
        String fileName = "BWPhoto_" + s.format(new Date()) +".jpg";

        File file = new File(fileFolder, fileName);
        if(file.exists ()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete ();
        }
        try {
            fOutputStream = new FileOutputStream(file);
            bitmapFinal.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
            normalizedUri = Uri.fromFile(file);
            // Subscribers on the bus receive the file: uri, not the content uri.
            bus.post(new OnBitmapSaved(normalizedUri));
            // The authority is the package name plus a fixed suffix and must match the app's
            // declared provider. Otherwise getUriForFile throws IllegalArgumentException, which
            // the catch records even though the file has already been written and announced.
            finalURI = FileProvider.getUriForFile(BlackyApplication.get(),
                    BlackyApplication.get().getPackageName() + ".com.ixrovan.rni.vsco.afterlight.blacky.provider",
                            file);
            return true;
        } catch (Exception e){
            e.printStackTrace();
            exception = e;
        } finally {
            // Also closes the stream when compress or flush threw before the close above.
            try {
                if (fOutputStream != null) {
                    fOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only the mounted state counts as writable. A read-only mount or absent storage both return
     * false.
     */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
