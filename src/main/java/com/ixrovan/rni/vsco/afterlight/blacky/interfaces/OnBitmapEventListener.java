package com.ixrovan.rni.vsco.afterlight.blacky.interfaces;

import android.graphics.Bitmap;

/**
 * Interface definition for a callback to be invoked
 * when an operations is performed.
 */
public interface OnBitmapEventListener {

    void onSuccess(Bitmap bitmap);
    /**
     * Receives the exception in place of a bitmap result.
     */
    void onFailure(Exception e);

}
