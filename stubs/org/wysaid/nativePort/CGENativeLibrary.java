// Stand-in for gpuimage-plus's CGENativeLibrary (org.wysaid.nativePort, a native renderer not
// served by Maven Central): filtering returns an unchanged copy of the bitmap and logs the rule it
// was given (tag "CGENativeLibrary", message = the rule).
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.util.Log;

public class CGENativeLibrary {
    private static final String TAG = "CGENativeLibrary";

    private static LoadImageCallback loadImageCallback;
    private static Object loadImageCallbackArg;

    private CGENativeLibrary() {
    }

    /** Loads the images (textures) that rules name; kept, never called by the stand-in. */
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageCallbackArg = arg;
    }

    /** A mutable copy of the bitmap (null for null); the rule is only logged. */
    public static Bitmap cgeFilterImage_MultipleEffects(Bitmap bitmap, String rule, float intensity) {
        Log.d(TAG, String.valueOf(rule));
        if (bitmap == null) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, true);
    }
}
