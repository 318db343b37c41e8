package com.ixrovan.rni.vsco.afterlight.blacky.events;

import android.net.Uri;

/**
 * Posted when a filtered image has been written; the uri is the saved file's plain path.
 */
public class OnBitmapSaved {

    private Uri uri;

    public OnBitmapSaved(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

}
