/*
 * Launches the uCrop image-cropping screen for a source image, writing the result either to a
 * named file in the app cache or to a URI the caller supplies. Both entry points build the same
 * options from getCropperConfiguration, which reads colours and the toolbar title from the app
 * resources, and uCrop returns the outcome to the source activity's onActivityResult.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Class to handle all the Cropper Operations
 */
public class CropperUtils {

    public static void startCropperScreen(Activity sourceActivity, Context context, Uri sourceUri, String fileName) {
        // The name is used as given inside the cache root, so two calls with the same name target
        // the same file.
        File croppedFile = new File(context.getCacheDir(), fileName);
        Uri destinationUri = Uri.fromFile(croppedFile);
        UCrop uCropInterface = UCrop.of(sourceUri, destinationUri)
                .withOptions(getCropperConfiguration(context));
        uCropInterface.start(sourceActivity);
    }

    public static void startCropperScreen(Activity sourceActivity, Context context, Uri sourceUri, Uri destinationUri) {
        UCrop uCropInterface = UCrop.of(sourceUri, destinationUri)
                .withOptions(getCropperConfiguration(context));
        uCropInterface.start(sourceActivity);
    }

    /**
     * Method to create an options object for the cropper screen
     *
     * @return  options object
     */
    private static UCrop.Options getCropperConfiguration(Context context) {
        UCrop.Options ucropOptions = new UCrop.Options();
        // 100 is the top of the JPEG quality scale, so the saved crop gets the least lossy
        // compression; 4000 caps the size uCrop decodes the bitmap to.
        ucropOptions.setCompressionQuality(100);
        ucropOptions.setMaxBitmapSize(4000);
        ucropOptions.setCropGridColumnCount(4);
        ucropOptions.setCropGridRowCount(4);
        ucropOptions.setToolbarColor(ContextCompat.getColor(context, R.color.main_background));
        ucropOptions.setToolbarTitle(context.getResources().getString(R.string.title_crop_screen));
        ucropOptions.setStatusBarColor(ContextCompat.getColor(context, R.color.main_background));
        ucropOptions.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.button_tint));
        ucropOptions.setActiveWidgetColor(ContextCompat.getColor(context, R.color.colorAccent));

        return ucropOptions;
    }
}
