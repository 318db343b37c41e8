package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.media.ExifInterface;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and copies the EXIF data of photos.
 */
public class ExifUtils {

    /**
     * Tags copied from the original photo onto a saved file. Size, layout and thumbnail tags are
     * left out because they describe the file that holds them.
     */
    private static final String[] COPIED_TAGS = {
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_SUBSEC_TIME,
            ExifInterface.TAG_SUBSEC_TIME_ORIGINAL,
            ExifInterface.TAG_SUBSEC_TIME_DIGITIZED,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_ARTIST,
            ExifInterface.TAG_COPYRIGHT,
            ExifInterface.TAG_IMAGE_DESCRIPTION,
            ExifInterface.TAG_USER_COMMENT,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_EXPOSURE_PROGRAM,
            ExifInterface.TAG_EXPOSURE_MODE,
            ExifInterface.TAG_EXPOSURE_BIAS_VALUE,
            ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_APERTURE_VALUE,
            ExifInterface.TAG_MAX_APERTURE_VALUE,
            ExifInterface.TAG_SHUTTER_SPEED_VALUE,
            ExifInterface.TAG_BRIGHTNESS_VALUE,
            ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_METERING_MODE,
            ExifInterface.TAG_LIGHT_SOURCE,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_DIGITAL_ZOOM_RATIO,
            ExifInterface.TAG_SCENE_CAPTURE_TYPE,
            ExifInterface.TAG_SUBJECT_DISTANCE,
            ExifInterface.TAG_LENS_MAKE,
            ExifInterface.TAG_LENS_MODEL,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD,
            ExifInterface.TAG_GPS_IMG_DIRECTION,
            ExifInterface.TAG_GPS_IMG_DIRECTION_REF
    };

    /**
     * Returns the rotation the photo's EXIF orientation asks for: 0, 90, 180 or 270 degrees. A
     * photo without EXIF data, or one that cannot be read, gives 0.
     */
    public static int getPictureOrientation(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        try {
            ExifInterface exifInterface = readExif(context, uri);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            Logger.e("Could not read the orientation of " + uri + ": " + e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * Copies the EXIF tags of the photo at from onto the file at to, which is a plain file path
     * or a file: uri. Tags the original does not have are left as they are.
     */
    public static void copyExif(Uri from, Uri to) throws IOException {
        ExifInterface original = readExif(BlackyApplication.get(), from);
        ExifInterface saved = new ExifInterface(to.getPath());
        for (String tag : COPIED_TAGS) {
            String value = original.getAttribute(tag);
            if (value != null) {
                saved.setAttribute(tag, value);
            }
        }
        saved.saveAttributes();
    }

    /**
     * File uris and plain paths are read by their path; other uris, such as content: ones,
     * through the content resolver.
     */
    private static ExifInterface readExif(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new ExifInterface(uri.getPath());
        }
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("Could not open " + uri);
        }
        try {
            return new ExifInterface(inputStream);
        } finally {
            inputStream.close();
        }
    }
}
