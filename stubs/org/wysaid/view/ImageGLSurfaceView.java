// Stand-in for gpuimage-plus's ImageGLSurfaceView (org.wysaid.view, a native GL renderer not served
// by Maven Central): an ImageView that shows the bitmap it is given, unfiltered. The filter config
// is kept and logged (tag "ImageGLSurfaceView", message = the config). The "surface" counts as
// created whenever the view is attached and visible; the surface-created callback runs then.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class ImageGLSurfaceView extends ImageView {
    private static final String TAG = "ImageGLSurfaceView";

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private String filterConfig;
    private boolean surfaceUp;

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(DisplayMode mode) {
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Runs now if the surface is up, and again each time it comes up. */
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (surfaceUp && callback != null) {
            callback.surfaceCreated();
        }
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
        Log.d(TAG, String.valueOf(config));
    }

    public void requestRender() {
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateSurface();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSurface();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        surfaceUp = false;
    }

    private void updateSurface() {
        boolean up = isAttachedToWindow() && getVisibility() == VISIBLE;
        if (up && !surfaceUp) {
            surfaceUp = true;
            if (surfaceCreatedCallback != null) {
                surfaceCreatedCallback.surfaceCreated();
            }
        } else if (!up) {
            surfaceUp = false;
        }
    }
}
